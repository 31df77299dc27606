package com.caltavik.SpeedyRouter.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;

/**
 * The waiting spinner with a line of text. It can't be closed by the user; the screen that shows
 * it dismisses it.
 */
public class LoadingDialog {
    public static Dialog CreateLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.loading_dialog_layout);
        ((TextView) dialog.findViewById(R.id.loading_dialog_message)).setText(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
