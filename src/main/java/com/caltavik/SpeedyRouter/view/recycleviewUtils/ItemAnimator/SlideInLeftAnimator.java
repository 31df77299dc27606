/*
 * Starts an added row a full root-view width to the left, so it slides in from beyond the left
 * edge.
 */
package com.caltavik.SpeedyRouter.view.recycleviewUtils.ItemAnimator;

import android.view.View;
import android.view.animation.Interpolator;

/** Added rows slide in from the left. */
public class SlideInLeftAnimator extends BaseSlideInAnimator {
    public SlideInLeftAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    void preAnimateAdd(View view) {
        view.setTranslationX(-view.getRootView().getWidth());
    }
}
