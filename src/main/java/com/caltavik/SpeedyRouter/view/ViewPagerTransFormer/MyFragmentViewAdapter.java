/*
 * Serves a fixed list of fragments to a pager, one page per entry, in list order.
 */
package com.caltavik.SpeedyRouter.view.ViewPagerTransFormer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages the given fragments in order. */
public class MyFragmentViewAdapter extends FragmentPagerAdapter {
    /**
     * The caller's own list, not a copy; an empty list gives zero pages.
     */
    private final ArrayList<Fragment> fragments;

    public MyFragmentViewAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
