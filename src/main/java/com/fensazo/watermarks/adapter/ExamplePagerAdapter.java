/*
 * Adds tab titles to the fragment pager. titles must hold at least as many entries as the fragment
 * list, because the pager asks for a title at every page position.
 */
package com.fensazo.watermarks.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with a title each: titles.get(i) names fragments.get(i).
 */
public class ExamplePagerAdapter extends TabFragmentAdapter {

    public List<String> titles;

    public ExamplePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
