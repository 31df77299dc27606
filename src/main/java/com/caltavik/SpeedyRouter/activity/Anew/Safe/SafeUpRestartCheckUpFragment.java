package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

/**
 * Top half of the safety check: the score, counted down from 100 while the check runs, and the
 * step being checked.
 */
public class SafeUpRestartCheckUpFragment extends BaseFragment {

    private ValueAnimator animator;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_safe_up_restart_check;
    }

    /**
     * Counts the score from 100 down to percent over duration milliseconds.
     */
    public void StartProgress(int duration, int percent) {
        if (animator != null) {
            animator.cancel();
        }
        final TextView score = (TextView) getRootView().findViewById(R.id.id_safe_up_score);
        animator = ValueAnimator.ofInt(100, percent);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> score.setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }

    public void setmProgressbText(String text) {
        if (getRootView() != null) {
            ((TextView) getRootView().findViewById(R.id.id_safe_up_step)).setText(text);
        }
    }

    /**
     * Shows the final score at once.
     */
    public void showScore(int percent) {
        if (animator != null) {
            animator.cancel();
        }
        ((TextView) getRootView().findViewById(R.id.id_safe_up_score)).setText(String.valueOf(percent));
    }

    @Override
    public void onDestroyView() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroyView();
    }
}
