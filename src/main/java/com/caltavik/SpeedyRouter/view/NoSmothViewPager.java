/*
 * A ViewPager that ignores all touch, so only code changes the page, and whose one-argument
 * setCurrentItem jumps without animation.
 */
package com.caltavik.SpeedyRouter.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that the tabs switch without a swipe and without the sliding animation.
 */
public class NoSmothViewPager extends ViewPager {
    public NoSmothViewPager(Context context) {
        super(context);
    }

    public NoSmothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods leaves touches to the child views, so a swipe
        // never changes the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
