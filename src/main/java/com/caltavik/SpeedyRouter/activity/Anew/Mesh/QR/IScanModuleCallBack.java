package com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR;

import android.content.Context;

/**
 * Receives the text of the first QR code the scan screen decodes.
 */
public interface IScanModuleCallBack {
    void OnReceiveDecodeResult(Context context, String result);
}
