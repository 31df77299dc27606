// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp, not served): runs requests on worker threads
// and delivers each outcome on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A 2xx answer whose body parses is a success; anything else, an I/O error included, a failure. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                boolean ok = false;
                try (okhttp3.Response http = NoHttp.getNetworkExecutor().execute(request)) {
                    Headers headers = new Headers(http.headers());
                    T result = null;
                    Exception error = null;
                    try {
                        result = request.parse(http.body().bytes());
                        // Only a 2xx answer whose body parses reaches onSucceed here; the library
                        // passes any answer the server gave to onSucceed and keeps onFailed for
                        // errors such as a lost connection.
                        ok = http.isSuccessful();
                    } catch (Exception e) {
                        error = e;
                    }
                    response = new Response<>(http.code(), headers, result, error);
                } catch (Exception e) {
                    response = new Response<>(-1, null, null, e);
                }
                final Response<T> outcome = response;
                final boolean succeeded = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onSucceed(what, outcome);
                        } else {
                            listener.onFailed(what, outcome);
                        }
                    }
                });
            }
        });
    }
}
