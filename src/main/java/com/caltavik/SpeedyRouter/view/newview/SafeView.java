/*
 * Draws a square scanning widget in three states, all driven by one shared progress value.
 * startAnimation() runs a one-shot 1800 ms animation whose applyTransformation writes progress
 * (0..1) and invalidates. onDraw reads state and progress: in state 1 it fades the shield and
 * spins the ring, then switches itself to state 2, an endless 1700 ms spin. disPlayProgress or
 * showPercent move to state 3, where onDraw draws 36 gray dots on a circle, fills mark percent of
 * them white and calls the end listener once progress reaches 1. startAnimation() must run before
 * disPlayProgress or setDuring, because it creates the shared animation.
 */
package com.caltavik.SpeedyRouter.view.newview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.caltavik.SpeedyRouter.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SafeView extends View {

    int viewWidth;

    int viewHeight;

    Bitmap rovalBitmap;

    /**
     * Half the smaller side of the ring bitmap, and also the radius of the dot circle in state 3.
     */
    float radius;

    Paint whitePaint;

    Paint grayPaint;

    /**
     * Interpolated animation time in 0..1, written by RotateAnimationc on each frame and read by
     * onDraw for rotation, shield alpha and dot count.
     */
    float progress;

    Animation rotateAnimation;

    // 1: intro rotation, 2: repeating rotation, 3: progress dots
    int state = 1;

    Bitmap shieldBitmap;

    Paint shieldPaint;

    Paint textPaint;

    /**
     * Percentage of the 36 dots drawn white in state 3.
     */
    private int mark = 65;

    private AnimationEndListener animationEndListener;

    final int dotSize = 8;

    int shieldWidth;

    int shieldHeight;
    /**
     * Only setDuring reads this; the other animation starters set their own durations.
     */
    int duration = 2333;

    float density;

    public SafeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        init();
    }

    public SafeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        init();
    }

    private float dip2PX(int dip) {
        return dip * density + 0.5f;
    }

    private void init() {
        rovalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.safe_icon_roval);
        // Integer division happens before widening to float, so an odd side such as 101 gives 50.
        radius = Math.min(rovalBitmap.getWidth(), rovalBitmap.getHeight()) / 2;
        shieldBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.safe_icon_shield);
        shieldWidth = shieldBitmap.getWidth();
        shieldHeight = shieldBitmap.getHeight();

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(getResources().getColor(R.color.white));
        grayPaint = new Paint();
        grayPaint.setColor(getResources().getColor(R.color.safe_gray));
        grayPaint.setAntiAlias(true);
        shieldPaint = new Paint();
        shieldPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(100);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }
    /**
     * Applies no transformation itself: it only copies the interpolated time into progress and
     * requests a redraw, so one instance serves all three states with different durations and
     * repeat counts.
     */
    public class RotateAnimationc extends Animation {
        public RotateAnimationc() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }
    }

    /**
     * Called from onDraw when the intro spin ends; progress restarts at 0 on each 1700 ms cycle,
     * so the ring keeps turning.
     */
    private void startAniamtion2() {
        rotateAnimation.setDuration(1700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        startAnimation(rotateAnimation);
    }

    /**
     * Clearing first stops the endless spin of state 2, so the single 800 ms run fills the dots
     * from 0 up to mark.
     */
    private void startAniamtion3() {
        clearAnimation();
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(0);
        startAnimation(rotateAnimation);
    }

    /**
     * After this both bitmaps are null until the next draw in state 1 or 2 reloads them. State
     * 3 uses no bitmaps.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        clearAnimation();
        if (rovalBitmap != null) {
            rovalBitmap.recycle();
        }
        rovalBitmap = null;
        if (shieldBitmap != null) {
            shieldBitmap.recycle();
        }
        shieldBitmap = null;
    }

    public void disPlayProgress(int delay, final int mark) {
        // Waits delay ms, then switches to state 3 on the main thread; timer errors are swallowed.
        Observable.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    SafeView.this.mark = mark;
                    state = 3;
                    startAniamtion3();
                }, throwable -> {
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (state != 3 && (rovalBitmap == null || shieldBitmap == null)) {
            init();
        }
        switch (state) {
            case 1:
                Matrix matrix2 = new Matrix();
                matrix2.setTranslate(viewWidth / 2 - shieldWidth / 2,
                        viewHeight / 2 - shieldHeight / 2);
                // Shield fade: progress 0.5 gives alpha 127; once 1 - progress is 0.2 or below,
                // alpha holds at 51 until the final frame, where progress 1 gives 0.
                double alphaf = 1f - progress;
                if (alphaf > 0.2) {
                    shieldPaint.setAlpha((int) (255 * alphaf));
                } else if (alphaf > 0) {
                    shieldPaint.setAlpha(51);
                } else {
                    shieldPaint.setAlpha(0);
                }
                canvas.drawBitmap(shieldBitmap, matrix2, shieldPaint);

                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postTranslate(getWidth() / 2 - rovalBitmap.getWidth() / 2, getHeight() / 2 - rovalBitmap.getHeight() / 2);
                // Rotation is applied after centring and is taken about the view centre, so the
                // ring turns in place by progress * 360 degrees.
                matrix.postRotate(progress * 360, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(rovalBitmap, matrix, null);
                canvas.save();
                canvas.restore();

                // The final frame of the 1800 ms run hands over to the repeating spin.
                if (progress == 1) {
                    state = 2;
                    startAniamtion2();
                }
                break;
            case 2:
                Matrix matrix1 = new Matrix();
                matrix1.reset();
                matrix1.postTranslate(getWidth() / 2 - rovalBitmap.getWidth() / 2, getHeight() / 2 - rovalBitmap.getHeight() / 2);
                matrix1.postRotate(progress * 360, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(rovalBitmap, matrix1, null);
                canvas.save();
                canvas.restore();
                break;
            case 3:
                // The origin moves to the horizontal centre. Each dot is drawn at the top of the
                // circle, then the canvas turns 10 degrees about the view centre, so 36 steps
                // cover 360 degrees and leave the canvas at its starting angle for the white pass.
                canvas.translate(viewWidth / 2, 0);
                for (int i = 0; i < 36; i++) {
                    canvas.drawCircle(0, viewHeight / 2 - radius, dotSize, grayPaint);
                    canvas.rotate(10, 0, viewHeight / 2);
                }
                canvas.save();
                canvas.restore();
                // The float bound is not rounded: mark 65 at progress 1 gives 23.4, so 24 white
                // dots (i = 0..23) are drawn over the gray ones.
                for (int i = 0; i < 36 * progress * mark / 100; i++) {
                    canvas.drawCircle(0, viewHeight / 2 - radius, dotSize, whitePaint);
                    canvas.rotate(10, 0, viewHeight / 2);
                }
                canvas.save();
                // Fires on every redraw made while progress is 1, including redraws after
                // showPercent.
                if (progress == 1) {
                    if (animationEndListener != null) {
                        animationEndListener.call();
                    }
                }
                break;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are ignored; the view is always a square whose side is the smaller of the two
        // offered sizes.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int ten;
        if (viewWidth < viewHeight) {
            ten = viewWidth;
        } else {
            ten = viewHeight;
        }
        setMeasuredDimension(ten, ten);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public interface AnimationEndListener {
        void call();
    }

    /**
     * Restarts the shared animation with the new duration, without changing state or repeat count.
     */
    public void setDuring(int during) {
        this.duration = during;
        rotateAnimation.setDuration(duration);
        clearAnimation();
        startAnimation(rotateAnimation);
    }

    /**
     * Shows the final dot ring at once with no animation; because progress is 1, the next draw
     * also calls the end listener.
     */
    public void showPercent(int mark) {
        state = 3;
        progress = 1;
        this.mark = mark;
        clearAnimation();
        invalidate();
    }

    /**
     * Creates the shared animation on first use; later calls reuse it and reset it to a single
     * 1800 ms linear run in state 1.
     */
    public void startAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimationc();
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        rotateAnimation.setDuration(1800);
        rotateAnimation.setRepeatCount(0);
        state = 1;
        startAnimation(rotateAnimation);
    }

}
