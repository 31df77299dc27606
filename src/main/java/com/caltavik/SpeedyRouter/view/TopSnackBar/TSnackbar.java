/*
 * Builds a red bar in code, with an optional spinner and a text that takes the rest of the width,
 * and adds it to a given container when shown. make() creates it with a text and duration, the
 * chained setters adjust it, and show() attaches the bar once and arms one delayed dismissal;
 * dismiss() detaches it and calls the listener. The bar counts as shown only while it has a
 * parent. The single autoDismiss runnable is removed before each re-post, so repeated show() calls
 * restart the timer rather than stack it.
 */
package com.caltavik.SpeedyRouter.view.TopSnackBar;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.util.Utils;

/**
 * A message bar at the top of a container. Duration: -2 stays until dismissed, -1 short, 0 long,
 * or a time in ms. Setters return the bar so they can be chained.
 */
public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    public interface DismissListener {
        void onDismiss();
    }

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final TextView text;
    private final ProgressBar loading;
    private int duration;
    private DismissListener dismissListener;
    /**
     * One runnable instance, so removeCallbacks can find and cancel the pending timeout.
     */
    private final Runnable autoDismiss = this::dismiss;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        bar = new LinearLayout(parent.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFE53935);
        int pad = Utils.dip2px(parent.getContext(), 10);
        bar.setPadding(pad, pad, pad, pad);
        loading = new ProgressBar(parent.getContext());
        loading.setVisibility(View.GONE);
        bar.addView(loading, new LinearLayout.LayoutParams(Utils.dip2px(parent.getContext(), 20), Utils.dip2px(parent.getContext(), 20)));
        text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the text fill whatever the 20 dp spinner leaves.
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static TSnackbar make(View parent, int textRes, int duration) {
        // The cast requires the view to be a ViewGroup; any other view throws ClassCastException.
        TSnackbar s = new TSnackbar((ViewGroup) parent);
        s.setText(textRes);
        s.duration = duration;
        return s;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TSnackbar setText(int textRes) {
        text.setText(textRes);
        // Setting a text also hides the spinner, so setIsLoadingVisible() must come after setText.
        loading.setVisibility(View.GONE);
        return this;
    }

    /** An icon (0 = none) at the right end of the text, sizeDp square. */
    public TSnackbar setIconRight(int drawableRes, int sizeDp) {
        Drawable d = null;
        if (drawableRes != 0) {
            d = ContextCompat.getDrawable(parent.getContext(), drawableRes);
            int px = Utils.dip2px(parent.getContext(), sizeDp);
            // setCompoundDrawables draws only with bounds set. A resource of 0 passes null and
            // clears the icon.
            if (d != null) d.setBounds(0, 0, px, px);
        }
        text.setCompoundDrawables(null, null, d, null);
        return this;
    }

    /** Shows the spinner in front of the text. */
    public TSnackbar setIsLoadingVisible() {
        loading.setVisibility(View.VISIBLE);
        return this;
    }

    public TSnackbar setOnClickListener(View.OnClickListener listener) {
        bar.setOnClickListener(listener);
        return this;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        if (bar.getParent() == null) {
            parent.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bar.removeCallbacks(autoDismiss);
        if (duration != LENGTH_INDEFINITE) {
            // For example, LENGTH_SHORT waits 1500 ms, LENGTH_LONG waits 2750 ms and 4000 waits
            // 4000 ms.
            bar.postDelayed(autoDismiss, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public boolean isShown() {
        return bar.getParent() != null;
    }

    public void dismiss() {
        bar.removeCallbacks(autoDismiss);
        // The listener runs only when the bar was actually removed, so a second dismiss() is
        // silent.
        if (bar.getParent() != null) {
            parent.removeView(bar);
            if (dismissListener != null) dismissListener.onDismiss();
        }
    }
}
