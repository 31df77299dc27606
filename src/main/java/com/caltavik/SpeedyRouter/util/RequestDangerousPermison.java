package com.caltavik.SpeedyRouter.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.view.dialog.CustomDialog;
import com.caltavik.SpeedyRouter.view.dialog.dialoganiamtion.Effectstype;

/**
 * The type Request dangerous permison.
 */
public class RequestDangerousPermison {
    /**
     * All four fields are static, so every with() call and setter overwrites values shared by all
     * instances. Only one permission request can be in flight at a time.
     */
    private static  Object mObject;
    private static  String mPermission;
    private static  int requestCode;
    private static  int tipsContentId;

    /**
     * Instantiates a new Request dangerous permison.
     *
     * @param object the object
     */
    private RequestDangerousPermison(Object object) {
        mObject = object;
    }

    /**
     * On request permissions result.
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored, so addRequestCode must run before
        // the result arrives.
        if (RequestDangerousPermison.requestCode==requestCode){
            // Only the first grant result is checked, which matches the single permission that
            // requestPermissions asks for.
            if (grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                int[] ids={R.string.usb_get_permission_dialog_cancel,R.string.usb_get_permission_dialog_open};
                // mObject is the Activity given to with(). resetPermisonUtils sets it to null, so
                // call that only after this result has been handled.
                CustomDialog dialog = new CustomDialog((Activity) mObject, R.string.usb_get_permission_dialog_title,
                        tipsContentId, ids,  false, Effectstype.Shake);
                // The positive button sends the user to the system permission settings, and the
                // negative button finishes the activity.
                dialog.setOnPositiveClickListener((dialogInterface, i) -> {
                    Utils.toSystemSettingPermission((Activity) mObject);
                });
                dialog.setOnNegtiveClickListener((dialogInterface, i) -> {
                            ((Activity) mObject).finish();
                        }
                );
                // Tapping outside does not close the dialog, so the user has to pick one of the
                // two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }
        }

    }

    /**
     * Request permissions.
     *
     * @param object      the object
     * @param requestCode the request code
     * @param permissions the permissions
     */
    private void requestPermissions(Object object,int requestCode,String permissions) {

        Activity activity = (Activity) object;
        // If the permission is already granted, nothing is requested and
        // onRequestPermissionsResult is never called.
        if (ContextCompat.checkSelfPermission(activity, permissions)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permissions}, requestCode);
        }
        }

    /**
     * Reset permison utils.
     */
    public static void resetPermisonUtils(){
        mObject=null;
    }

    /**
     * With request dangerous permison.
     *
     * @param activity the activity
     * @return the request dangerous permison
     */
    public static RequestDangerousPermison with(Activity activity){
        return  new RequestDangerousPermison(activity);
    }

    /**
     * Add request code request dangerous permison.
     *
     * @param requestCode the request code
     * @return the request dangerous permison
     */
    public RequestDangerousPermison addRequestCode(int requestCode){
     RequestDangerousPermison.requestCode=requestCode;
     return this;
    }

    /**
     * Permissions request dangerous permison.
     *
     * @param permission the permission
     * @return the request dangerous permison
     */
    public RequestDangerousPermison permissions(String permission){
        RequestDangerousPermison.mPermission=permission;
     return this;
    }



    /**
     * Request.
     */
    public void request(){
      // This uses the static code and permission, so permissions() and addRequestCode() must be
      // called before request().
      requestPermissions(mObject,requestCode, mPermission);
    }

    /**
     * Sets tips id.
     *
     * @param tipsId the tips id
     * @return the tips id
     */
    public RequestDangerousPermison setTipsId(int tipsId){
        tipsContentId=tipsId;
        return this;
    }
}
