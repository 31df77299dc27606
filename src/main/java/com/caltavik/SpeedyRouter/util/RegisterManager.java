package com.caltavik.SpeedyRouter.util;

import android.content.Context;

/**
 * The push registration token that the cloud sends notifications to. This build has no push
 * service, so the token is this installation's id.
 */
public class RegisterManager {
    public static String getToken(Context context) {
        return new DeviceUuidFactory(context).getUUID();
    }
}
