// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp, not served): url, method, parameters, headers
// and timeouts of one HTTP request; subclasses turn the body into the result type.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    protected abstract T parse(byte[] body) throws Exception;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    /** A parameter: in the query of a GET, in the form body of a POST. */
    public void add(String key, String value) {
        // A repeated key replaces the earlier value in this stub; the library keeps every value
        // added under the same key.
        params.put(key, value == null ? "" : value);
    }

    /** A file part: the POST is sent as multipart/form-data. */
    public void add(String key, File file) {
        files.put(key, file);
    }

    public void addHeader(String key, String value) {
        // A repeated header name replaces the earlier value here, whereas the library's addHeader
        // keeps both and only setHeader replaces.
        headers.put(key, value == null ? "" : value);
    }

    public okhttp3.Request toOkHttpRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (method == RequestMethod.POST && !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, File> f : files.entrySet()) {
                form.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), f.getValue()));
            }
            builder.url(url).post(form.build());
        } else if (method == RequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                query.addQueryParameter(p.getKey(), p.getValue());
            }
            builder.url(query.build()).get();
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        return builder.build();
    }
}
