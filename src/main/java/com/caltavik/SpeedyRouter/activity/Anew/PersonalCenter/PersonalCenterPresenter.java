/*
 * Drives the personal-center screen: it shows whether a cloud account is signed in, handles
 * sign-out, measures and clears caches, and fetches two pieces of remote data. start() only
 * restores the signed-in or signed-out display from the "cloud_login" preferences, without any
 * network call. logoutCloudAccount() switches the view first, then sends a push-unregister
 * request; either reply clears the stored credentials, resets the device-server socket and falls
 * back to local linking. getCacheSize() adds a directory's bytes to Fresco's disk caches, and
 * deleteFile() empties both. The view, the app object, the request service and the context are the
 * fields that sequence runs through; all but the view are inherited.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.nohttp.HttpResponseListener;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.RegisterManager;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalCenterPresenter extends BaseModel implements PersonalCenterContract.Presenter {

    private List<String> mListQ = new ArrayList<>();
    private List<String> mListA = new ArrayList<>();

    private final String ZH = "zh";
    private final String TW = "tw";
    private final String EN = "en";

    private final PersonalCenterContract.View mView;

    /**
     * The view is supplied once here, and every display change below goes through it.
     */
    public PersonalCenterPresenter(PersonalCenterContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        autoLoginCloudAccount();
    }

    @Override
    public void pause() {

    }

    /**
     * 清除缓存
     */
    @Override
    public boolean deleteFile(File file) {
        //清除缓存的网络图
        Fresco.getImagePipeline().clearDiskCaches();
        // This clearing runs on every call, including each recursive call made for a subdirectory.
        Fresco.getImagePipeline().clearCaches();
        Fresco.getImagePipeline().clearMemoryCaches();
        boolean b = true;
        // A null file still returns true, after the Fresco caches have been cleared.
        if (file == null) {
            return true;
        }
        File[] cache = file.listFiles();
        // listFiles() gives null for a plain file or on an I/O error, and these count as success.
        // Only contents are removed: the directory passed in, and each subdirectory once emptied,
        // remain.
        if (cache != null && cache.length != 0) {
            for (int i = 0; i < cache.length; i++) {
                if (cache[i].isDirectory()) {
                    // The non-short-circuit &= still tries every later entry after a failure, and
                    // the result is false if any deletion failed.
                    b &= deleteFile(cache[i]);
                } else {
                    b &= cache[i].delete();
                }
            }
            return b;
        } else {
            return true;
        }
    }

    /**
     * 获取缓存的大小
     */
    @Override
    public Long getCacheSize(File fileVol) {
        // For example, 3000 bytes on disk plus 500 in Fresco gives 3500; any sum below zero is
        // reported as 0.
        long r = getDirSize(fileVol) + getFrescoCatchSize();
        if (r <= 0) {
            r = 0;
        }
        return r;
    }

    /**
     * The bytes of every file under dir, subfolders included. A path whose length() is 0, such as
     * one that does not exist, counts 0.
     */
    private long getDirSize(File dir) {
        long size = 0;
        if (dir.length() != 0) {
            File[] cache = dir.listFiles();
            for (int i = 0; i < cache.length; i++) {
                // Recurses into subfolders: a folder holding a 100-byte file and a subfolder with
                // a 50-byte file totals 150.
                size += cache[i].isDirectory() ? getDirSize(cache[i]) : cache[i].length();
            }
        }
        return size;
    }

    public void getCloudList() {
        //发送获取路由器列表的接口
        SocketManagerAssignServer.getInstance().resetSocket();
        // The route-list request goes out with cloud-account auth and an empty parameter array.
        mRequestService.cloudRouterList(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, new ArrayList<>().toArray(), new CloudICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                int routercount = 0;
                CmdRouterListAResult devList = (CmdRouterListAResult) result;
                if (devList != null) {
                    for (CmdRouterListAResult.DevInfo router : devList.devs
                    ) {
                        // Only routers whose mesh field is empty are counted, so 3 devices, one
                        // with mesh set, give 2, and the flag becomes true.
                        if (TextUtils.isEmpty(router.mesh)) {//定制为非mesh
                            routercount++;
                        }
                    }
                }
                // This is set only on success; a failure leaves the app's previous flag as it was.
                mApp.setmHasCustomService(routercount > 0);
            }

            @Override
            public void onFailure(int resCode) {
            }
        });
    }

    @Override
    public void logoutCloudAccount() {
        // The username is read once, before the request, so both callbacks see the same value.
        final String name = SharedPreferencesUtils.getSharedPrefrences("cloud_login", "username");
        // The view shows signed-out right away, before the server answers.
        mView.showViewAccountUnLogin();//云平台解绑
        //调用反注册者接口，然后刷新与socket通信
        mRequestService.pushUnRegister(AuthAssignServerManager.AuthMode.VERSION_AUTH, name,
                RegisterManager.getToken(mContext), "android", Utils.getLanguageAndLocation(), new ICompletionListener() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        LogUtil.e("wuwuwu", "解绑成功");
                        // A successful unregister clears the in-memory and stored credentials and
                        // the third-party nickname.
                        mApp.setUsername("");
                        mApp.setPassword("");
                        SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "username", "");
                        SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "password", "");
                        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, "");
                        //这样解绑的话，相当于退出登录，重置设备服务器的socket即可

                        SocketManagerDevicesServer.getInstance().resetSocket();
                        // Once the device socket is reset, traffic is treated as local-network
                        // only.
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                    }

                    @Override
                    public void onFailure(int resCode) {
                        LogUtil.e("呵呵呵哒", "反注册失败");
                        //将用户名存入到另一个文件中
                        // Must read the name before the cloud_login entry is blanked below, or an
                        // empty name would be copied to log_out.
                        SharedPreferencesUtils.saveSharedPrefrences("log_out", "username", name);

                        // Apart from the log_out copy above, this clearing is the same as on
                        // success, so the user ends up signed out either way.
                        mApp.setUsername("");
                        mApp.setPassword("");
                        SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "username", "");
                        SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "password", "");
                        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, "");
                        //这样解绑的话，相当于退出登录，重置设备服务器的socket即可
                        SocketManagerDevicesServer.getInstance().resetSocket();
                        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
                    }
                });
    }

    @Override
    public void autoLoginCloudAccount() {
        String name = SharedPreferencesUtils.getSharedPrefrences("cloud_login", "username");
        String pwd = SharedPreferencesUtils.getSharedPrefrences("cloud_login", "password");
        // Sign-in state depends only on the stored username; an empty password still counts as
        // signed in.
        if (!TextUtils.isEmpty(name)) {
            mView.showViewAccountLogin();
            mApp.setUsername(name);
            mApp.setPassword(pwd);
        } else {
            mView.showViewAccountUnLogin();
        }
    }

    /**
     * 获取fresco占用的缓存空间
     */
    private long getFrescoCatchSize() {
        // The caches are trimmed before they are measured, so the size reported is what remains
        // after trimming.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();//清理主要的缓存文件
        Fresco.getImagePipelineFactory().getSmallImageFileCache().trimToMinimum();//清理较小图片缓存文件
        long size = Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize() + Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        LogUtil.d("FrescoCathe:", size + "");
        return size;
    }

    @Override
    public void saveQuestion() {
        String url = "http://api1.cloud.vendor.example/app/display_document/common_problem/v1";
        // A GET request with 20-second connect and read timeouts, asking for the "mesh"
        // production's documents; it is queued under what-code 0.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.GET);
        request.setConnectTimeout(20 * 1000);
        request.setReadTimeout(20 * 1000);
        request.add("production", "mesh");
        NoHttp.getRequestQueueInstance().add(0, request, new HttpResponseListener<JSONObject>(new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // The whole JSON response is stored as a string under the question key.
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.JSON_OF_QUESTION_DIR, CommonKeyValue.QUESTION_KEY, response.get().toString());
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // On failure an empty string replaces whatever was saved earlier.
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.JSON_OF_QUESTION_DIR, CommonKeyValue.QUESTION_KEY, "");
            }
        }));
    }

}
