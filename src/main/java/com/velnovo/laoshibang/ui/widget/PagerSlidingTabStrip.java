/*
 * A horizontally scrolling row of text tabs tied to a ViewPager. setViewPager reads the pager's
 * adapter once and builds one equal-width TextView per page title inside mTabs. Each tab's click
 * calls pager.setCurrentItem. The pager's page-change listener and one initial call both go
 * through select, which recolours every tab so that only the current page's tab has the highlight
 * colour.
 */
package com.velnovo.laoshibang.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovo.laoshibang.R;

/**
 * Tab titles of a ViewPager: one tab per page title; a tap selects the page and the tab of the
 * current page is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. select casts every child to TextView, which holds because
     * setViewPager adds nothing else.
     */
    private final LinearLayout mTabs;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches mTabs to at least the strip's width, so the weighted tabs share
        // the full width when their titles fit, and wider content scrolls.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp is converted to pixels once and used as every tab's left and right padding; at
        // density 2 this is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A per-iteration copy of i for the anonymous click listener, which can only capture a
            // final local.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row: three tabs on a 900
            // px strip get 300 px each.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // This single-listener setter replaces any page-change listener already on the pager, so
        // swipes now drive the highlight.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Colours the tabs for the page already showing, because onPageSelected fires only on
        // later changes.
        select(pager.getCurrentItem());
    }

    /**
     * Gives the tab at position the colour R.color.orange_x and every other tab grey 0xff666666; a
     * position outside the range leaves all tabs grey.
     */
    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? getResources().getColor(R.color.orange_x) : 0xff666666);
        }
    }
}
