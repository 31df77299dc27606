/*
 * Paints three blue arcs whose start angles come from the uptime clock, so each draw() call shows
 * the next frame without any stored state. Arc i turns once every 1333·(i+1) ms and spans 90−20i
 * degrees.
 */
package com.caltavik.SpeedyRouter.view.loadingprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * Draws three arcs of different shades turning at different speeds (a waiting mark).
 */
public class LevelLoadingRenderer {
    private static final int[] LEVEL_COLORS = {0xFF1E88E5, 0xFF64B5F6, 0xFFBBDEFB};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;

    public LevelLoadingRenderer(Context context) {
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    void draw(Canvas canvas, Rect bounds) {
        arcBounds.set(bounds);
        // Insetting by the stroke width keeps the round-capped strokes inside the bounds.
        arcBounds.inset(strokeWidth, strokeWidth);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < LEVEL_COLORS.length; i++) {
            paint.setColor(LEVEL_COLORS[i]);
            // For example, at t = 2000 ms, arc 0 gives 2000 mod 1333 = 667 and 667·360/1333 ≈ 180
            // degrees; arc 1 gives 2000 mod 2666 = 2000, about 270 degrees.
            float start = (t % (1333L * (i + 1))) * 360f / (1333f * (i + 1));
            canvas.drawArc(arcBounds, start, 90 - i * 20, false, paint);
        }
    }
}
