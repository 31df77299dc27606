/*
 * Filters the permissions a screen lists down to those not yet granted, asks the system for them
 * under the screen's request code, and turns the forwarded result into one success or failure call
 * on the same interface. When nothing is missing, success is reported at once and no system dialog
 * opens.
 */
package com.caltavik.SpeedyRouter.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the screen names and that are not yet granted; the screen
 * forwards onRequestPermissionsResult here and hears success or failure.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : mPermissionInterface.getPermissions()) {
            if (!PermissionUtil.hasPermission(mActivity, p)) missing.add(p);
        }
        if (missing.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]),
                    mPermissionInterface.getPermissionsRequestCode());
        }
    }

    /** True when the result was this helper's. */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns false for any other request code, so the screen can pass that result on
        // elsewhere.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) return false;
        // An empty grantResults array, as when the request is interrupted, counts as failure;
        // otherwise a single denial among many fails the whole set.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
