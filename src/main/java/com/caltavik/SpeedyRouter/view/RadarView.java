/*
 * Draws a radar dial: a white ring, a translucent 45-degree wedge that sweeps once every two
 * seconds while start() runs its animator, and a thicker arc from the top whose sweep comes from
 * setCodeangel. The animator only writes the shared start angle and asks for a redraw, and onDraw
 * reads start, stopRoate and codeAngel to decide what to paint. setStopRoate(true) freezes the
 * angle and hides the wedge without stopping the animator, while stop() cancels it; stopThread()
 * also drops it, so a later start() builds a new one.
 */
package com.caltavik.SpeedyRouter.view;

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
 * The Wi-Fi check radar: a ring with a sweeping beam while checking, and the score drawn as an
 * arc (setCodeangel, in degrees) when done.
 */
public class RadarView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private int start;
    private int codeAngel;
    private boolean stopRoate;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
        ringPaint.setColor(Color.WHITE);
        beamPaint.setColor(0x66FFFFFF);
        scorePaint.setStyle(Paint.Style.STROKE);
        scorePaint.setStrokeWidth(8);
        scorePaint.setColor(Color.WHITE);
    }

    /** Starts (or resumes) the sweep. */
    public void start() {
        // If a sweep is already running, return so a second animator and listener are not stacked.
        // After stop() the old animator is no longer running, so a fresh one is built.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            // While frozen, the angle keeps its last value, but the view still redraws on every
            // frame.
            if (!stopRoate) start = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
        invalidate();
    }

    /** Stops all animation for good (the screen is closing). */
    public void stopThread() {
        stop();
        animator = null;
    }

    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    public void setStopRoate(boolean stopRoate) {
        this.stopRoate = stopRoate;
    }

    public void setCodeangel(int codeAngel) {
        this.codeAngel = codeAngel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is inset by 8 px, the score stroke width, so the strokes stay inside the
        // view. For example, a 200x100 view gives r = 42, and a view too small for that draws
        // nothing.
        float r = Math.min(getWidth(), getHeight()) / 2f - 8;
        if (r <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, ringPaint);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Subtracting 90 puts angle 0 at 12 o'clock. The wedge is filled to the centre.
        if (!stopRoate) canvas.drawArc(oval, start - 90, 45, true, beamPaint);
        if (codeAngel > 0) canvas.drawArc(oval, -90, codeAngel, false, scorePaint);
    }
}
