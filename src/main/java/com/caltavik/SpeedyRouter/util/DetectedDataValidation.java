package com.caltavik.SpeedyRouter.util;

import android.content.Context;
import android.text.TextUtils;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.regex.Pattern;

/**
 * The checks that the forms run before they send a value to the router or the cloud.
 */
public class DetectedDataValidation {
    /** Four dotted numbers from 0 to 255. */
    static final String DOTTED = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Each value must be non-empty; for the first empty one the toast names its field (the label
     * with the same index). False when one is empty.
     */
    public static boolean VerifyEmptyField(Context context, int[] nameResIds, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i]) || TextUtils.isEmpty(values[i].trim())) {
                CustomToast.ShowCustomToast(context.getString(R.string.field_can_not_be_empty, context.getString(nameResIds[i])));
                return false;
            }
        }
        return true;
    }

    /** A host address: dotted, first number 1..223 (no multicast or reserved), not loopback. */
    public static boolean VerifyIP(String ip) {
        if (ip == null || !ip.matches(DOTTED)) return false;
        int first = Integer.parseInt(ip.substring(0, ip.indexOf('.')));
        return first >= 1 && first <= 223 && first != 127;
    }

    public static boolean VerifyEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** Cloud account password: 6 to 32 printable ASCII characters. */
    public static boolean VerifyCloudPassword(String pwd) {
        return pwd != null && pwd.matches("[\\x21-\\x7e]{6,32}");
    }

    /** SSID: 1 to maxLen bytes in UTF-8. */
    public static boolean VerifySSID(String ssid, int maxLen) {
        if (TextUtils.isEmpty(ssid)) return false;
        try {
            return ssid.getBytes("UTF-8").length <= maxLen;
        } catch (Exception e) {
            return false;
        }
    }

    /** WPA password: 8 to 63 printable ASCII characters. */
    public static boolean VerifySSIDPwd(String pwd) {
        return pwd != null && pwd.matches("[\\x20-\\x7e]{8,63}");
    }

    /** A typed speed limit: a whole number from 0 (no limit) to max. */
    public static boolean VerifyHandBandwidthControl(int max, String value) {
        if (value == null || !value.matches("\\d{1,9}")) return false;
        int v = Integer.parseInt(value);
        return v >= 0 && v <= max;
    }
}
