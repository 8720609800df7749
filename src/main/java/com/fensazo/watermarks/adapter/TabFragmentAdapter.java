/*
 * Serves a list of fragments to a ViewPager by index; the page count is the list size.
 */
package com.fensazo.watermarks.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager pages made of the given fragments, in list order.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behavior only the page on screen reaches the resumed state. The others stay at
        // started, so a page's onResume runs only when it is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
