package com.belbelor.music.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 首页轮播的ViewPager适配器: one page per fragment in the list.
 * A state adapter, so that setting a new adapter with new pages (on refresh) removes the old
 * pages instead of reusing them; only the current page is resumed.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
