/*
 * Serves a fixed list of fragments as pager pages in list order, with optional titles matched by
 * the same position. The lists are stored as given, not copied, so later changes to them change
 * what the adapter serves.
 */
package com.velnovo.laoshibang.ui.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentsAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public FragmentsAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentsAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the list needs an entry for every page position; without titles,
        // every page title is null.
        return mTitles == null ? null : mTitles.get(position);
    }
}
