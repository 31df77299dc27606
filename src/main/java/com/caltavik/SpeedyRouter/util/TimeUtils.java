/*
 * Formats a timestamp as a date or as a time of day in a fixed whole-hour UTC offset. Both public
 * methods pass a pattern to one formatter, which first normalizes the offset and the timestamp's
 * unit.
 */
package com.caltavik.SpeedyRouter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * 日期工具类
 *
 */
public class TimeUtils {

    public static String getDateString(int utc, long sec) {
        return getFormatDateString(utc, sec, "MM.dd.yyyy");
    }

    public static String getTimeString(int utc, long sec) {
        return getFormatDateString(utc, sec, "HH:mm:ss");
    }

    private static String getFormatDateString(int utc, long sec, String type) {
        long timestamp = sec;
        LogUtil.i("devLog", "timestamp=" + timestamp);
        // Offsets outside -12..+13 hours fall back to UTC.
        if (utc > 13 || utc < -12) {
            utc = 0;
        }
        int len = Long.toString(timestamp).length();
        // A ten-digit value is read as seconds and scaled to milliseconds, so 1600000000 becomes
        // 1600000000000; any other length is used as milliseconds.
        if (len == 10) {
            timestamp *= 1000;
        }

        String[] ids = TimeZone.getAvailableIDs(utc * 60 * 60 * 1000);
        TimeZone timeZone = null;
        if (ids.length == 0) {
            timeZone = TimeZone.getDefault();
        } else {
            // The first zone ID with that raw offset only supplies a name; the fixed offset (utc 8
            // gives 28800000 ms) drives formatting, with no daylight saving.
            timeZone = new SimpleTimeZone(utc * 60 * 60 * 1000, ids[0]);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(type);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(timestamp));
    }
}
