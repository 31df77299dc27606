/*
 * Delegates painting to a LevelLoadingRenderer. While visible, it schedules its own invalidation
 * about 16 ms after each draw, which drives the animation frame by frame.
 */
package com.caltavik.SpeedyRouter.view.loadingprogressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that keeps redrawing its renderer, so it animates while it is shown.
 */
public class LoadingDrawable extends Drawable {
    private final LevelLoadingRenderer renderer;

    public LoadingDrawable(LevelLoadingRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas) {
        renderer.draw(canvas, getBounds());
        // Each draw posts the next redraw, so once the drawable is not visible the chain stops
        // after the current frame. Scheduling needs a Drawable.Callback, usually the hosting view.
        if (isVisible()) scheduleSelf(this::invalidateSelf, android.os.SystemClock.uptimeMillis() + 16);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
