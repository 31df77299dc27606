// Stand-in for NoHttp's OnResponseListener (com.yanzhenjie.nohttp, not served): called on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
