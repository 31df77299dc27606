package com.caltavik.SpeedyRouter.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.caltavik.SpeedyRouter.R;

public class DialogUtils {
    /**
     * After a Wi-Fi change the phone could not rejoin: shows the new name and password, with a
     * button to the system Wi-Fi settings. onDismiss (may be null) hears the dialog close.
     */
    public static void showWiFiDialog(Activity activity, DialogInterface.OnDismissListener onDismiss,
                                      boolean cancelable, String ssid, String pwd) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.wifi_dialog_title)
                .setMessage(activity.getString(R.string.wifi_dialog_message, ssid, pwd == null ? "" : pwd))
                .setCancelable(cancelable)
                .setPositiveButton(R.string.wifi_dialog_settings, (d, w) ->
                        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
