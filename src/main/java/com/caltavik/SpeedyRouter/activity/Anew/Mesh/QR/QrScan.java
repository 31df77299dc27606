package com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR;

import android.content.Context;

import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.capture.CaptureActivity;

/**
 * Entry point of the QR scanner: opens the scan screen and hands the decoded text to the caller.
 */
public class QrScan {
    private static final QrScan INSTANCE = new QrScan();
    private QrScanConfiguration configuration;
    private IScanModuleCallBack callBack;

    public static QrScan getInstance() {
        return INSTANCE;
    }

    public void init(QrScanConfiguration configuration) {
        this.configuration = configuration;
    }

    public QrScanConfiguration getConfiguration() {
        return configuration;
    }

    public void launchScan(Context context, IScanModuleCallBack callBack) {
        launchScan(context, callBack, 0);
    }

    public void launchScan(Context context, IScanModuleCallBack callBack, int type) {
        this.callBack = callBack;
        CaptureActivity.launch(context, type);
    }

    /**
     * Returns the waiting callback once; a second decode of the same scan finds none.
     */
    public IScanModuleCallBack takeCallBack() {
        IScanModuleCallBack c = callBack;
        callBack = null;
        return c;
    }
}
