/*
 * Starts an added row one row height above its place, so it slides down into position.
 */
package com.caltavik.SpeedyRouter.view.recycleviewUtils.ItemAnimator;

import android.view.View;
import android.view.animation.Interpolator;

/** Added rows drop in from above. */
public class SlideInDownAnimator extends BaseSlideInAnimator {
    public SlideInDownAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    void preAnimateAdd(View view) {
        view.setTranslationY(-view.getHeight());
    }
}
