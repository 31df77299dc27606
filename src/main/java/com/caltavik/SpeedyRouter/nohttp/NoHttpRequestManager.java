package com.caltavik.SpeedyRouter.nohttp;

import android.content.Context;

import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.List;

/**
 * Requests to the router's USB web API. The API lives on the router that SocketManagerLocal talks to,
 * under Constants.USB_IP; each call after the login carries the session's stok in its path and the session
 * cookie (Constants.USB_COOKIE). Replies are JSON with a "code" (0 = done) read as UsbDirectory.
 */
public class NoHttpRequestManager {

    private static final int TIMEOUT = 20 * 1000;

    /**
     * Logs in as user to the USB web API. The reply body carries code and stok; the session cookie
     * that the router sets is kept in Constants.USB_COOKIE for the calls that follow.
     */
    public static void requestCookie(Context context, String user, String password, final HttpListener<String> listener) {
        Constants.USB_IP = "http://" + SocketManagerLocal.getInstance().getSocketHost() + "/";
        Request<String> request = NoHttp.createStringRequest(Constants.USB_IP + "login", RequestMethod.POST);
        request.add("username", user);
        request.add("password", password);
        send(request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                List<String> cookies = response.getHeaders().getValues("Set-Cookie");
                if (!cookies.isEmpty()) {
                    Constants.USB_COOKIE = cookies.get(0).split(";")[0];
                }
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                listener.onFailed(what, response);
            }
        });
    }

    /**
     * The USB storage devices plugged into the router.
     */
    public static void requestUsbList(Context context, HttpListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(
                Constants.USB_IP + Constants.USB_CGI_STOK + "/admin/usb/list", RequestMethod.GET);
        request.addHeader("Cookie", Constants.USB_COOKIE);
        send(request, listener);
    }

    /**
     * Safely removes the device at filePath; remotePwd is the password that a remote session needs.
     */
    public static void requestUsbEject(Context context, String filePath, String remotePwd, HttpListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(
                Constants.USB_IP + Constants.USB_CGI_STOK + "/admin/usb/eject", RequestMethod.POST);
        request.addHeader("Cookie", Constants.USB_COOKIE);
        request.add("path", filePath);
        request.add("pwd", remotePwd);
        send(request, listener);
    }

    /**
     * Sends op on path to the data manager at url (op "1" lists the folder).
     */
    public static void requestDIR(Context context, String url, String op, String path, String cookie, HttpListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        request.addHeader("Cookie", cookie);
        request.add("op", op);
        request.add("path", path);
        send(request, listener);
    }

    /**
     * Sends op on path to the data manager at url with the new name (op "5" renames, "4" deletes).
     */
    public static void requestOperate(Context context, String url, String op, String path, String name, String cookie, HttpListener<JSONObject> listener) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        request.addHeader("Cookie", cookie);
        request.add("op", op);
        request.add("path", path);
        request.add("name", name);
        send(request, listener);
    }

    /**
     * Downloads url into folder/fileName.
     */
    public static void requestDownload(int what, String url, String folder, String fileName, boolean isRange,
                                       boolean isDeleteOld, String cookie, DownloadListener listener) {
        DownloadRequest request = NoHttp.createDownloadRequest(url, RequestMethod.GET, folder, fileName, isRange, isDeleteOld);
        request.addHeader("Cookie", cookie);
        NoHttp.getDownloadQueueInstance().add(what, request, listener);
    }

    private static <T> void send(Request<T> request, HttpListener<T> listener) {
        request.setConnectTimeout(TIMEOUT);
        request.setReadTimeout(TIMEOUT);
        NoHttp.getRequestQueueInstance().add(0, request, new HttpResponseListener<>(listener));
    }
}
