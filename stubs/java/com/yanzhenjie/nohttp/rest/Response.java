// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp, not served): the outcome of one request.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {

    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    public Response(int responseCode, Headers headers, T result, Exception exception) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body, null when the request failed. */
    public T get() {
        return result;
    }

    public int responseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + responseCode + ", result=" + result + ", exception=" + exception + "}";
    }
}
