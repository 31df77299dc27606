package com.caltavik.SpeedyRouter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;

/**
 * Every method opens the named file through the application context in private mode, so the values
 * are readable only by this app.
 */
public class SharedPreferencesUtils {
    /**
     * Save boolean sp.
     *
     * @param sp_dir the sp dir
     * @param key    the key
     * @param value  the value
     */
    public static void saveBooleanSp(String sp_dir, String key, boolean value) {
        SharedPreferences mSp;
        mSp = TenApplication.getApplication().getSharedPreferences(sp_dir, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean(key, value);
        // apply() writes to disk in the background. A read straight afterwards still sees the new
        // value, because it is already in memory.
        edit.apply();
    }

    /**
     * Gets boolean sp.
     *
     * @param sp_dir the sp dir
     * @param key    the key
     * @return the boolean sp
     */
    public static boolean getBooleanSp(String sp_dir, String key) {
        SharedPreferences mSp;
        mSp = TenApplication.getApplication().getSharedPreferences(sp_dir, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return mSp.getBoolean(key,false);
    }

    /**
     * Gets shared prefrences.
     *
     * @param sp_dir the sp dir
     * @param key    the key
     * @return the shared prefrences
     */
    public static String getSharedPrefrences(String sp_dir, String key) {
        SharedPreferences mSp;
        mSp = TenApplication.getApplication().getSharedPreferences(sp_dir, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, never null.
        return mSp.getString(key, "");
    }

    /**
     * Save shared prefrences.
     *
     * @param sp_dir the sp dir
     * @param key    the key
     * @param value  the value
     */
    public static void saveSharedPrefrences(String sp_dir, String key, String value) {
        SharedPreferences mSp;
        mSp = TenApplication.getApplication().getSharedPreferences(sp_dir, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Save last router.
     *
     * @param routerData the router data
     */
    public static void saveLastRouter(RouterData routerData) {
        SharedPreferences mSp;
        mSp = TenApplication.getApplication().getSharedPreferences(CommonKeyValue.ManageSnDir, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        // All three values go through one editor and one apply(), so they are committed together.
        // routerData must not be null.
        edit.putString(CommonKeyValue.lastManageSnkey, routerData.getSn());
        edit.putString(CommonKeyValue.lastManageMeshIdkey, routerData.getMesh());
        edit.putString(CommonKeyValue.lastManageSsid, routerData.getSsid());
        edit.apply();
    }


}
