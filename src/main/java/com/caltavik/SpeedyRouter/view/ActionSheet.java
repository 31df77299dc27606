/*
 * Builds and shows a bottom-anchored dialog of three full-width text rows and reports the pick by
 * row index. A pick closes the dialog first; the cancel row, a tap outside and the back key all
 * end in the same cancel listener.
 */
package com.caltavik.SpeedyRouter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.util.Utils;

/**
 * A sheet at the bottom of the screen to pick a picture source: 0 the album, 1 the camera.
 */
public class ActionSheet {
    public interface OnActionSheetSelected {
        void onClick(int index);
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected selected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int[] labels = {R.string.action_sheet_album, R.string.action_sheet_camera, R.string.cancel};
        for (int i = 0; i < labels.length; i++) {
            // Copied into a final local so each click lambda keeps its own row index rather than
            // the changing loop variable.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            int pad = Utils.dip2px(context, 14);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                // Indices 0 and 1 go to the selection listener; index 2 is the cancel row, which
                // calls the cancel listener itself because dismiss() does not fire a dialog's
                // cancel listener.
                if (index < 2) {
                    if (selected != null) selected.onClick(index);
                } else if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // getWindow() can be null; the sheet then shows with the style's default placement and
        // width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
