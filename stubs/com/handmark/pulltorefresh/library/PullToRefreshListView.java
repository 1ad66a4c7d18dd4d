// Stand-in for the Android-PullToRefresh library's list (com.handmark.pulltorefresh.library), plus the
// "more" footer (registerMoreData/noData) that the app's callers use.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView moreView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** Adds a "加载更多" footer that calls the listener when tapped. */
	public void registerMoreData(View.OnClickListener listener) {
		moreView = new TextView(getContext());
		moreView.setText("加载更多");
		moreView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		moreView.setPadding(pad, pad, pad, pad);
		// Wrapped so that hiding the text leaves no empty row behind.
		FrameLayout footer = new FrameLayout(getContext());
		footer.addView(moreView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		getRefreshableView().addFooterView(footer, null, false);
		moreView.setOnClickListener(listener);
	}

	/** true hides the "more" footer (no further data), false shows it. */
	public void noData(boolean noData) {
		moreView.setVisibility(noData ? GONE : VISIBLE);
	}
}
