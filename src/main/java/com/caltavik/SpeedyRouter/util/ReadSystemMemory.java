package com.caltavik.SpeedyRouter.util;

import java.io.BufferedReader;
import java.io.FileReader;

public class ReadSystemMemory {
    /** The phone's total memory in bytes, as decimal text (from /proc/meminfo); null if unreadable. */
    public static String getTotalMemory() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = r.readLine();
            if (line == null) return null;
            String kb = line.replaceAll("\\D+", "");
            return String.valueOf(Long.parseLong(kb) * 1024);
        } catch (Exception e) {
            LogUtil.e("ReadSystemMemory", e.toString());
            return null;
        }
    }
}
