package com.caltavik.SpeedyRouter.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltavik.SpeedyRouter.cons.TenApplication;

/**
 * The app's short message. It may be called from any thread; the toast is shown on the main
 * thread, and a new message replaces the one still showing.
 */
public class CustomToast {
    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void ShowCustomToast(int resId) {
        if (TenApplication.getApplication() == null || resId == 0) return;
        ShowCustomToast(TenApplication.getApplication().getString(resId));
    }

    public static void ShowCustomToast(final String text) {
        if (TenApplication.getApplication() == null || TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            mHandler.post(() -> show(text));
        }
    }

    private static void show(String text) {
        if (mToast != null) mToast.cancel();
        mToast = Toast.makeText(TenApplication.getApplication(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
