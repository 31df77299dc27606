/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter, which
 * asks getCount for the page count and getItem for the fragment at each index.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, one page each, in list order.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept as the caller's own list, so getCount and getItem always read its current contents.
     */
    private ArrayList<BaseFragment> fragments;

    public ViewPagerFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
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
