package com.caltavik.SpeedyRouter.util.permission;

/**
 * A screen that asks for runtime permissions through PermissionHelper.
 */
public interface PermissionInterface {
    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
