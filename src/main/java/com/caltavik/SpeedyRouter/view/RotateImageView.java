/*
 * Spins its image clockwise once a second, without end, from the moment it is attached to a window
 * until it is detached or StopAnimator() is called.
 */
package com.caltavik.SpeedyRouter.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * An image that spins while it is shown (a progress mark).
 */
public class RotateImageView extends AppCompatImageView {
    private ObjectAnimator animator;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on each attach, so a view that is detached and attached again
        // spins again from 0 degrees.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        StopAnimator();
        super.onDetachedFromWindow();
    }

    /**
     * Cancelling leaves the image at its current angle; nothing here sets the rotation back to 0.
     */
    public void StopAnimator() {
        if (animator != null) animator.cancel();
    }
}
