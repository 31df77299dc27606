/*
 * Draws a ring made of equal arc segments, one per colour in the array, within a 270-degree span.
 * start() animates progress from 0 to 1 over 800 ms, and each frame redraws with more segments
 * shown. Before any call to start(), progress is 1, so every segment is drawn.
 */
package com.caltavik.SpeedyRouter.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The signal-strength wheel: one ring segment per colour (ARGB colour values), filled in one
 * after the other by start().
 */
public class wheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Empty until setColors; onDraw draws nothing while it is empty.
     */
    private int[] colors = new int[0];
    /**
     * The fraction of segments to draw, from 0 to 1.
     */
    private float progress = 1f;

    public wheelView(Context context) {
        this(context, null);
    }

    public wheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColors(int[] colorValues) {
        // A null argument is turned into an empty array, so onDraw never reads a null array.
        colors = colorValues == null ? new int[0] : colorValues;
        invalidate();
    }

    public void start() {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(800);
        a.addUpdateListener(v -> {
            progress = (float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by 12 px so the 20 px stroke stays inside the view; for a 200×100
        // view, r = 50 − 12 = 38.
        float r = Math.min(getWidth(), getHeight()) / 2f - 12;
        if (r <= 0 || colors.length == 0) return;
        paint.setStrokeWidth(20);
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // For 3 colours, sweep = 90, so the arcs start at 135, 225 and 315 degrees and each is
        // drawn 86 degrees long, leaving 4-degree gaps.
        float sweep = 270f / colors.length;
        // The count is rounded up, so any progress above 0 shows at least one segment; for 3
        // colours at progress 0.5, ceil(1.5) = 2 segments.
        int shown = (int) Math.ceil(colors.length * progress);
        for (int i = 0; i < shown; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, 135 + i * sweep, sweep - 4, false, paint);
        }
    }
}
