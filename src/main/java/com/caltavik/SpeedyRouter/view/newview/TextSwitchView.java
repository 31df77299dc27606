/*
 * Animates a single character cell of a counter. Each start method returns an Observable that,
 * after startDelay ms, steps through a sequence of strings at one step per switchDelay ms and
 * emits 1 when the step count reaches end. delayAction schedules each step on the main thread and
 * then schedules the next one recursively, attaching every timer to the caller's subscriber so
 * that unsubscribing cancels the remaining steps. The shared state field, set when startOne or
 * startTen is called, changes the timing and blanking of steps, and a listener is told the safety
 * level as particular digits appear.
 */
package com.caltavik.SpeedyRouter.view.newview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.util.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    /**
     * Index 0 is "0" and indices 1..9 count down from "9"; step n shows the entry at index n % 10.
     */
    String[] resources = new String[]{"0", "9", "8", "7", "6", "5", "4", "3", "2", "1"};
    /**
     * Holds "one" or "ten", set by whichever start method was called last and read by every
     * running chain of this view.
     */
    private String state = "";
    String[] hunderdSources = new String[]{"1", " "};

    private AnimationSafeLevelListener animationSafeLevelListener;

    public interface AnimationSafeLevelListener {
        void setHRed();

        void setSRed();

        void setHOrange();

        void setSOrange();

        void setGreen();
    }

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
    }

    /**
     * Called after the first step, so the first setText appears without animation and later
     * switches fade in and out.
     */
    private void setAniamtionDuring(int duration) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.in_animation);
        setInAnimation(fadeInAnimation);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.out_animation);
        setOutAnimation(fadeOutAnimation);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setTextSize(50);
        t.setTextColor(getResources().getColor(R.color.white));
        t.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        t.setLayoutParams(layoutParams);
        return t;
    }

    /**
     * Example with startOne, switchDelay 100 and end 3: "0" after 100 ms, then "9" with setGreen
     * after 150 ms more, then "8" with setSOrange after 100 ms more, then onNext(1). The chain
     * stops only when start + 1 equals end, so end must be at least 1.
     */
    final void delayAction(final int switchDelay, final int start, final int end, final String[] sources, final Subscriber<? super Integer> subscriber) {
        long delayTime;
        // In "one" mode the second step waits half a delay longer.
        if (state.equals("one") && start == 1) {
            delayTime = switchDelay + switchDelay / 2;
        } else {
            delayTime = switchDelay;
        }
        subscriber.add(Observable.timer(delayTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // In "ten" mode step 10 blanks the cell instead of showing "0" again.
                    if (start == 10 && state.equals("ten")) {
                        setText(" ");
                    } else {
                        setText(sources[start % 10]);
                    }
                    if (animationSafeLevelListener != null && start <= 9) {
                        // The digit shown, not the step number, picks the level: 9 is green, 8 and
                        // 6 are orange, 5 and 4 are red; other digits leave the level unchanged.
                        switch (Integer.valueOf(sources[start])) {
                            case 9:
                                animationSafeLevelListener.setGreen();
                                break;
                            case 8:
                                animationSafeLevelListener.setSOrange();
                                break;
                            case 6:
                                animationSafeLevelListener.setHOrange();
                                break;
                            case 5:
                                animationSafeLevelListener.setSRed();
                                break;
                            case 4:
                                animationSafeLevelListener.setHRed();
                                break;
                        }
                    }
                    int newstart = start + 1;
                    if (newstart == end) {
                        // Emits 1 with no onCompleted, so callers react to the value itself.
                        subscriber.onNext(1);
                    } else {
                        delayAction(switchDelay, newstart, end, sources, subscriber);
                    }
                    if (start == 0) {
                        setAniamtionDuring(200);
                    }
                }, throwable -> {
                    // Errors also emit 1, so a caller gets the same signal as for a finished
                    // count.
                    subscriber.onNext(1);
                    LogUtil.e("ccccccccccccccccccccccc", throwable.toString());
                }, () -> {
                }));

    }

    public void setAnimationSafeLevelListener(AnimationSafeLevelListener animationSafeLevelListener) {
        this.animationSafeLevelListener = animationSafeLevelListener;
    }

    /**
     * Uses hunderdSources but leaves state as the last startOne or startTen call set it.
     */
    public Observable<Integer> startHanderd(final int startDelay, final int switchDelay, final int end) {
        return Observable.create(subscriber -> subscriber.add(Observable.timer(startDelay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    delayAction(switchDelay, 0, end, hunderdSources, subscriber);
                }, throwable -> subscriber.onNext(1)
                )));

    }

    public Observable<Integer> startOne(final int startDelay, final int switchDelay, final int end) {
        // State is set when this method is called, not when the Observable is subscribed.
        state = "one";
        return Observable.create(subscriber -> subscriber.add(Observable.timer(startDelay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    delayAction(switchDelay, 0, end, resources, subscriber);
                }, throwable -> subscriber.onNext(1)
                )));
    }

    public Observable<Integer> startTen(final int startDelay, final int switchDelay, final int end) {
        state = "ten";
        return Observable.create(subscriber -> subscriber.add(Observable.timer(startDelay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    delayAction(switchDelay, 0, end, resources, subscriber);
                }, throwable -> subscriber.onNext(1)
                )));
    }
}
