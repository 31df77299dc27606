/*
 * Sends feedback and log files to the cloud as POST requests built by newRequest, which adds the
 * type, the phone's Wi-Fi IP, the app version, the OS and model, and the language to each. getIp
 * must run first for the IP to be filled; otherwise the empty default is sent. Feedback results
 * drive the view's dialog and toasts, while the log upload ignores its outcome.
 */
package com.caltavik.SpeedyRouter.activity.Anew.FeedBack;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.nohttp.HttpResponseListener;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 意见反馈：把反馈内容、联系方式、图片和日志提交到云端反馈地址
 */
public class FeedBackPresenter extends BaseModel implements FeedBackContract.Presenter {
    private static final String FEEDBACK_URL = "http://api1.cloud.vendor.example/app/feedback/v1";
    private final FeedBackContract.View view;
    /**
     * Empty until getIp succeeds; newRequest reads it when building, so a later getIp call does
     * not change requests already made.
     */
    private String ip = "";

    /**
     * The fragment keeps no reference to the presenter it creates, so the presenter hands itself
     * over here.
     */
    public FeedBackPresenter(FeedBackContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void getIp() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without a Wi-Fi service or connection info, the previous ip stays.
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        }
    }

    @Override
    public void feedback(String content, String contact, List<String> imagePaths) {
        view.showFbDialog();
        Request<JSONObject> request = newRequest("feedback");
        request.add("content", content);
        request.add("contact", contact);
        // Each picture becomes its own file part, named image0, image1 and so on in list order; an
        // empty list sends text only.
        for (int i = 0; i < imagePaths.size(); i++) {
            request.add("image" + i, new File(imagePaths.get(i)));
        }
        // The what value 0 tags the feedback request, and the log upload uses 1.
        NoHttp.getRequestQueueInstance().add(0, request, new HttpResponseListener<JSONObject>(new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                view.dismissFbDialog();
                CustomToast.ShowCustomToast(R.string.feedback_submit_success);
                view.feedbackSuccess();
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                view.dismissFbDialog();
                CustomToast.ShowCustomToast(R.string.feedback_submit_failed);
            }
        }));
    }

    /**
     * Sends the app's log files (<external files>/log) beside the feedback.
     */
    @Override
    public void upLoadLog() {
        // getExternalFilesDir returns null when external storage is unavailable; with no directory
        // or no files nothing is sent.
        File dir = mContext.getExternalFilesDir("log");
        File[] logs = dir == null ? null : dir.listFiles();
        if (logs == null || logs.length == 0) {
            return;
        }
        Request<JSONObject> request = newRequest("log");
        for (File log : logs) {
            // Each file part is named after its file name.
            request.add(log.getName(), log);
        }
        NoHttp.getRequestQueueInstance().add(1, request, new HttpResponseListener<JSONObject>(new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
            }
        }));
    }

    private Request<JSONObject> newRequest(String type) {
        // Both request kinds share the same URL and are told apart by the "type" field.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(FEEDBACK_URL, RequestMethod.POST);
        // Allows 20 seconds for connecting and another 20 for reading.
        request.setConnectTimeout(20 * 1000);
        request.setReadTimeout(20 * 1000);
        request.add("type", type);
        request.add("ip", ip);
        request.add("app_ver", Utils.getPackageVersionName());
        // Joins the OS release and the model; release "13" and model "X1" give "Android13 X1".
        request.add("phone", "Android" + Build.VERSION.RELEASE + " " + Build.MODEL);
        request.add("lang", Utils.getLanguageAndLocation());
        return request;
    }
}
