/*
 * The first construction loads the installation id into a static field that every instance shares:
 * it is read from the private preferences file, or made with UUID.randomUUID and saved there when
 * absent. getUUID then returns that cached value.
 */
package com.caltavik.SpeedyRouter.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id for this installation, made once and kept in the app's preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile String uuid;

    public DeviceUuidFactory(Context context) {
        // Double-checked locking on the volatile field: only the first construction reads
        // preferences, and concurrent first calls create one id between them.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                    }
                    uuid = id;
                }
            }
        }
    }

    public String getUUID() {
        return uuid;
    }
}
