// Stand-in for NoHttp's Logger (com.yanzhenjie.nohttp, not served): logs requests when debug is on.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d(sTag, message);
        }
    }
}
