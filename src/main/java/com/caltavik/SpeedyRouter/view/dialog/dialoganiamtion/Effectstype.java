package com.caltavik.SpeedyRouter.view.dialog.dialoganiamtion;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The ways a CustomDialog can appear.
 */
public enum Effectstype {
    /** Fades in. */
    Fadein,
    /** Shakes from side to side, to ask for attention. */
    Shake;

    /** Runs this effect on the dialog's content view. */
    public void start(View view) {
        ObjectAnimator a = this == Shake
                ? ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                : ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        a.setDuration(this == Shake ? 700 : 300);
        a.start();
    }
}
