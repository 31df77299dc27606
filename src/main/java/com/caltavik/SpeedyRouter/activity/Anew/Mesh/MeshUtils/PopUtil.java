/*
 * Shows a full-screen, non-focusable save-progress popup with a spinning image and a message. It
 * then lets callers swap the icon and text and close the popup after a delay. Methods other than
 * showSavePop act on the current popup and return early when there is none. Each delayed close
 * keeps the window it was scheduled for and closes only that window, so an older timer cannot
 * close a newer popup.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.util.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * All state is static, so one save popup exists at a time. A new showSavePop dismisses the earlier
 * window before replacing the stored references.
 */
public class PopUtil {

    /**
     * Set to null after a timed close; the methods below use it as the test for whether a popup
     * exists.
     */
    private static PopupWindow mSaveWindow;
    private static View mContent;
    /**
     * The context of the last showSavePop, cast to Activity; the isFinishing checks below read it
     * and are reached only after mSaveWindow was found non-null.
     */
    private static Activity activity;
    private static ImageView mSaveImg;
    private static TextView mSaveInfo;

    /**
     * The context must be an Activity, or the cast throws. v only anchors the window, and resId is
     * the message string. The window is stored and returned even when showing it fails.
     */
    public static PopupWindow showSavePop(Context context, View v, int resId) {
        if (mSaveWindow != null && mSaveWindow.isShowing()) {
            try{
                mSaveWindow.dismiss();
            }catch (IllegalArgumentException e){
                LogUtil.e("-----","activity消失了");
            }
        }
        activity = (Activity) context;
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.ms_bottom_pop_layout, null, false);
        mContent = mMenuView.findViewById(R.id.pop_content_layout);
        mSaveImg = mMenuView.findViewById(R.id.pop_img);
        mSaveInfo = mMenuView.findViewById(R.id.pop_info);
        // Slides the content up from a 100-pixel offset to its place over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mContent, "translationY", 100F, 0);
        objectAnimator.setDuration(300).start();
        // A linear interpolator keeps the spin speed even across each loop of the rotation.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.ms_rotate_anime);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mSaveImg.startAnimation(operatingAnim);
        mSaveInfo.setText(resId);

        mSaveWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSaveWindow.setFocusable(false);
        mSaveWindow.setOutsideTouchable(false);
        mSaveWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try{
            // A failed show, for example when the activity's window is gone, is logged, and the
            // caller still gets the window back.
            mSaveWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }catch (IllegalArgumentException e){
            LogUtil.e("-----","pop显示异常");
        }
        return mSaveWindow;
    }

    /**
     * Stops the spin, switches to the saved icon with message resId, and closes the popup after
     * delay ms on the main thread. For example, delayHide(2000, id) shows the check mark and
     * closes 2 s later unless a newer popup replaced this one.
     */
    public static void delayHide(int delay, int resId){
        if (mSaveWindow == null || !mSaveWindow.isShowing()) return;
        mSaveImg.clearAnimation();
        mSaveImg.setImageResource(R.mipmap.ic_saved);
        mSaveInfo.setText(resId);
        // Kept for an identity check when the timer fires, since mSaveWindow may point to a newer
        // popup by then.
        final PopupWindow window = mSaveWindow;
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mSaveWindow == window && !activity.isFinishing() && mSaveWindow.isShowing()) {
                            try{
                                mSaveWindow.dismiss();
                            }catch (IllegalArgumentException e){
                                LogUtil.e("-----","activity消失了");
                            }
                            mSaveWindow = null;
                        }
                    }
                });
    }

    /**
     * Waits 1000 ms, slides the content down 100 pixels over 200 ms, and closes the popup when
     * that slide ends, about 1.2 s after the call.
     */
    public static void hideSavePop() {
        if (mSaveWindow != null && mSaveWindow.isShowing() && !activity.isFinishing()) {
            final PopupWindow window = mSaveWindow;
            final View content = mContent;
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            content.clearAnimation();
                            ObjectAnimator animator = ObjectAnimator.ofFloat(content, "translationY", 0, 100);
                            animator.setDuration(200);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The same identity check as in delayHide, made after the
                                    // animation, because a new popup may have appeared during the
                                    // wait.
                                    if (mSaveWindow == window && !activity.isFinishing() && mSaveWindow.isShowing()) {
                                        try{
                                            mSaveWindow.dismiss();
                                        }catch (IllegalArgumentException e){
                                            LogUtil.e("-----","activity消失了");
                                        }
                                        mSaveWindow = null;
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animator.start();
                        }
                    });
        }
    }

    /**
     * Optionally switches to the saved icon and message resId, then runs the same delayed
     * slide-out and close as hideSavePop().
     */
    public static void hideSavePop(boolean showInfo, int resId) {
        if (mSaveWindow != null && mSaveWindow.isShowing()) {
            if (showInfo){
                mSaveImg.clearAnimation();
                mSaveImg.setImageResource(R.mipmap.ic_saved);
                mSaveInfo.setText(resId);
            }
            hideSavePop();
        }
    }

    /**
     * isImg false stops the spin and shows the saved icon, while true only makes the image visible
     * and leaves the current animation as it is. The text changes in both cases, and unlike the
     * hide methods this does not require the popup to be showing.
     */
    public static void changPopContent(boolean isImg, int content) {
        if (mSaveWindow == null || activity.isFinishing()) return;
        if (!isImg){
            mSaveImg.clearAnimation();
            mSaveImg.setImageResource(R.mipmap.ic_saved);
        }else {
            mSaveImg.setVisibility(View.VISIBLE);
        }
        mSaveInfo.setText(content);
    }

    /**
     * Restarts the spinning saving icon with a new message, for example when a save is retried on
     * the popup that is still open.
     */
    public static void reconncetPop(Context context, int resId) {
        if (mSaveWindow == null || activity.isFinishing()) return;
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.ms_rotate_anime);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (mSaveImg == null || mSaveInfo == null) return;
        mSaveImg.setImageResource(R.mipmap.ic_saving);
        mSaveImg.startAnimation(operatingAnim);
        mSaveInfo.setText(resId);
    }
}
