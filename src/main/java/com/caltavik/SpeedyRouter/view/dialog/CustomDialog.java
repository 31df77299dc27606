/*
 * Shows a themed dialog whose title, message and button labels are string resource ids fixed at
 * construction and applied in onCreate, with an appear effect played on each show(). Both public
 * constructors go through the private one, which turns a null button array into an empty one; the
 * Context constructor always uses Fadein and is cancelable. Each button click goes through
 * click(), which hands the dialog and its DialogInterface button code to the matching listener, or
 * dismisses when no listener is set. A listener must therefore dismiss the dialog itself if it
 * should close.
 */
package com.caltavik.SpeedyRouter.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.dialog.dialoganiamtion.Effectstype;

/**
 * A dialog with a title, an optional message (0 = none) and one or two buttons. With one button
 * text it is the positive button; with two they are {negative, positive}. A button runs its
 * listener, which decides whether the dialog closes; a button without a listener closes it.
 */
public class CustomDialog extends Dialog {
    private final int titleRes;
    private final int msgRes;
    private final int[] buttonRes;
    private final Effectstype effect;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public CustomDialog(Context context, int titleRes, int msgRes, int[] buttonRes) {
        this(context, titleRes, msgRes, buttonRes, Effectstype.Fadein);
        setCancelable(true);
    }

    public CustomDialog(Activity activity, int titleRes, int msgRes, int[] buttonRes, boolean cancelable, Effectstype effect) {
        this(activity, titleRes, msgRes, buttonRes, effect);
        setCancelable(cancelable);
    }

    private CustomDialog(Context context, int titleRes, int msgRes, int[] buttonRes, Effectstype effect) {
        super(context, R.style.CustomDialogStyle);
        this.titleRes = titleRes;
        this.msgRes = msgRes;
        // An empty array leads to a single button labelled with R.string.ok.
        this.buttonRes = buttonRes == null ? new int[0] : buttonRes;
        this.effect = effect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
        ((TextView) findViewById(R.id.custom_dialog_title)).setText(titleRes);
        TextView message = findViewById(R.id.custom_dialog_message);
        if (msgRes == 0) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(msgRes);
        }
        Button negative = findViewById(R.id.custom_dialog_negative);
        Button positive = findViewById(R.id.custom_dialog_positive);
        // For example, {cancel, ok} puts cancel on the negative button, while {ok} hides the
        // negative one. Ids past the second are ignored.
        if (buttonRes.length >= 2) {
            negative.setText(buttonRes[0]);
            positive.setText(buttonRes[1]);
        } else {
            negative.setVisibility(View.GONE);
            positive.setText(buttonRes.length == 1 ? buttonRes[0] : R.string.ok);
        }
        // The lambdas read the listener fields at click time, so listeners may be set before or
        // after show().
        negative.setOnClickListener(v -> click(negativeListener, DialogInterface.BUTTON_NEGATIVE));
        positive.setOnClickListener(v -> click(positiveListener, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    public void show() {
        super.show();
        // The effect runs after super.show(), on the root of the dialog's content. A null effect
        // shows the dialog without animation.
        if (effect != null) effect.start(findViewById(R.id.custom_dialog_root));
    }

    private void click(OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        } else {
            dismiss();
        }
    }

    public CustomDialog setOnPositiveClickListener(OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public CustomDialog setOnNegtiveClickListener(OnClickListener listener) {
        negativeListener = listener;
        return this;
    }
}
