package com.caltavik.SpeedyRouter.util;

import java.util.Locale;

public class NewUtils {
    /** A rate in bits per second as bytes per second: "B/s", "KB/s" or "MB/s". */
    public static String formatSpeed_b_To_B(int bits) {
        double bytes = bits / 8.0;
        if (bytes < 1024) return String.format(Locale.ENGLISH, "%.0fB/s", bytes);
        if (bytes < 1024 * 1024) return String.format(Locale.ENGLISH, "%.1fKB/s", bytes / 1024);
        return String.format(Locale.ENGLISH, "%.1fMB/s", bytes / (1024 * 1024));
    }
}
