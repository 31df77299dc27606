/*
 * Replaces DefaultItemAnimator's add animation: the subclass offsets the new row in preAnimateAdd,
 * then the row's translation is animated back to zero with the given interpolator over the add
 * duration. Start and finish are reported to RecyclerView through dispatchAddStarting and
 * dispatchAddFinished. endAnimation snaps any row back to zero before the default handling.
 */
package com.caltavik.SpeedyRouter.view.recycleviewUtils.ItemAnimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Added rows slide in from an offset that the subclass sets; the rest is DefaultItemAnimator.
 */
abstract class BaseSlideInAnimator extends DefaultItemAnimator {
    private final Interpolator interpolator;

    BaseSlideInAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Moves the row to where it starts from. */
    abstract void preAnimateAdd(View view);

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Cancel any running property animation so its end values do not fight the new start
        // offset.
        view.animate().cancel();
        preAnimateAdd(view);
        dispatchAddStarting(holder);
        view.animate().translationX(0).translationY(0).setInterpolator(interpolator)
                .setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's ViewPropertyAnimator is shared, so the listener is cleared to
                        // keep it from firing for later animations on the same view.
                        view.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // Returns false because the animation has already started here and needs no
        // runPendingAnimations call.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        super.endAnimation(item);
    }
}
