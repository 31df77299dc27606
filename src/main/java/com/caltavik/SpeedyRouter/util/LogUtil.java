package com.caltavik.SpeedyRouter.util;

import android.util.Log;

/**
 * App-wide logger. Debug output (v, d, i) is written only in debug mode, which TenApplication
 * sets from the build's debuggable flag; errors are always written.
 */
public class LogUtil {
    private static boolean isDebug = true;

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
