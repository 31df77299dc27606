// Stand-in for NoHttp's OkHttpNetworkExecutor (com.yanzhenjie.nohttp, not served): runs each request
// through okhttp3.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpNetworkExecutor {

    private final OkHttpClient client = new OkHttpClient();

    public Response execute(Request<?> request) throws IOException {
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
                .build();
        Logger.d(request.getMethod() + " " + request.getUrl());
        return timed.newCall(request.toOkHttpRequest()).execute();
    }
}
