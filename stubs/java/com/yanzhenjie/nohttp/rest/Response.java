// Stand-in for NoHttp (not served): outcome of a request: status code, headers, parsed result or the failure.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/**
 * This class has no isSucceed or isFromCache here, unlike NoHttp's Response, which offers both.
 */
public class Response<T> {
    private final int code;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    Response(int code, Headers headers, T result, Exception exception) {
        this.code = code;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public int responseCode() {
        return code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", result=" + result + ", exception=" + exception + "}";
    }
}
