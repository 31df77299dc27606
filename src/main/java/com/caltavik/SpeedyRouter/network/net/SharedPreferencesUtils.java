/*
 * Reads and writes single string values in named private SharedPreferences files. The Context
 * comes from NetWorkUtils.getInstence().getMain(), and a missing key reads as the empty string.
 */
package com.caltavik.SpeedyRouter.network.net;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    public static String getSharedPrefrences(String dir, String key) {
        SharedPreferences preferences = NetWorkUtils.getInstence().getMain().getSharedPreferences(
                dir,
                Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static void saveSharedPrefrences(String dir, String key, String value) {
        SharedPreferences mShared = NetWorkUtils.getInstence().getMain().getSharedPreferences
                (dir, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor edit = mShared.edit();
        edit.putString(key, value);
        // apply() updates memory immediately and writes to disk in the background.
        edit.apply();
    }
}
