/*
 * Callback that a screen supplies for one request. HttpResponseListener filters the library result
 * first and then forwards it here, passing the caller's what tag so one listener can serve several
 * requests.
 */
package com.lorvito.cookgod.app.request;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {
    /**
     * 请求成功
     * @param what      请求标志
     * @param response  响应对象：
     *                  response.get()获取响应内容；
     *                  response.responseCode()获取响应码；
     *                  response.getHeaders()获取响应头
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败
     * @param what     请求标志
     * @param response 响应对象
     */
    void onFailed(int what, Response<T> response);
}
