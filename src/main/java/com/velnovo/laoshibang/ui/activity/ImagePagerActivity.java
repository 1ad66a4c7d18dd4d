/*
 * Shows a list of image URLs as swipeable full-screen pages. Universal Image Loader loads each
 * into a fresh ImageView, and the title tracks the current page as position/count.
 */
package com.velnovo.laoshibang.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;

import java.util.ArrayList;

/**
 * 查看图片: pages through the "image_urls" pictures, starting at "image_index".
 */
public class ImagePagerActivity extends BaseActivity {

    private ArrayList<String> urls;

    @Override
    protected PageInfo trackPage() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing list becomes empty, which gives the pager no pages and shows the plain title.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra("image_index", 0);

        setMenuLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(urls.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages it no longer keeps near the current
                // one; a later visit builds a new view and calls displayImage again.
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // ViewPager clamps the index to the page range, so an index of 7 with 3 images lands on
        // the last page.
        pager.setCurrentItem(index);
        // Called directly because moving to the page that is already current, such as index 0,
        // fires no onPageSelected, and the title would otherwise stay unset.
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int position) {
        // Positions count from 0, so position 0 of 5 images shows "1/5".
        setMenuTitle(urls.isEmpty() ? "查看图片" : (position + 1) + "/" + urls.size());
    }
}
