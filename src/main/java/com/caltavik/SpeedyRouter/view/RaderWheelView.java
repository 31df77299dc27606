/*
 * Draws a ring of twelve 15-degree dashes with 15-degree gaps and spins the whole view once every
 * three seconds while it is attached to a window. The spin is a property animation on the view's
 * rotation, built fresh on each attach. stop() or detaching cancels it, leaving the wheel at
 * whatever angle it had reached.
 */
package com.caltavik.SpeedyRouter.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A dashed wheel that turns around the radar while the check runs; stop() halts it.
 */
public class RaderWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator animator;

    public RaderWheelView(Context context) {
        this(context, null);
    }

    public RaderWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotating the view itself means onDraw never changes; the framework turns the drawn
        // dashes.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 4 px inset leaves room for the 3 px stroke.
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        if (r <= 0) return;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // Starting every 30 degrees from 0 gives 12 dashes: 0–15, 30–45, up to 330–345.
        for (int a = 0; a < 360; a += 30) canvas.drawArc(oval, a, 15, false, paint);
    }
}
