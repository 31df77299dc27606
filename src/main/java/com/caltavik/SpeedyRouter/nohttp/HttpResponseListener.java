/*
 * Adapter from NoHttp's request queue to the app's HttpListener: NoHttp calls onSucceed or
 * onFailed, and each passes what and response on unchanged to the wrapped listener.
 */
package com.caltavik.SpeedyRouter.nohttp;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Hands NoHttp's callbacks for one request on to the app's HttpListener.
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * Set once by the constructor; both callbacks forward to it.
     */
    private final HttpListener<T> mHttpListener;

    public HttpResponseListener(HttpListener<T> httpListener) {
        mHttpListener = httpListener;
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        mHttpListener.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        mHttpListener.onFailed(what, response);
    }
}
