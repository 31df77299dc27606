package com.caltavik.SpeedyRouter.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Result of one HTTP request, delivered on the main thread.
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
