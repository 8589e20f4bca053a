/*
 * A request whose reply body is decoded to text and mapped by Gson onto the bean class given at
 * construction.
 */
package com.lorvito.cookgod.app.request;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class JavaBeanRequest<T> extends RestRequest<T> {

    private Class<T> clazz;

    /**
     * Create the Request.
     *
     * @param url url.
     * @param tClass class of the parsed bean.
     */
    public JavaBeanRequest(String url, Class<T> tClass) {
        this(url, RequestMethod.GET, tClass);
    }

    public JavaBeanRequest(String url, RequestMethod requestMethod, Class<T> tClass) {
        super(url, requestMethod);
        this.clazz = tClass;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // Decodes the body to text using the response headers, logs it, then maps it with a fresh
        // Gson. An empty body yields null, which HttpResponseListener treats as a failure.
        // Malformed JSON throws, so the request is reported as failed.
        String result = StringRequest.parseResponseString(responseHeaders, responseBody);
        Logger.d(result);
        return new Gson().fromJson(result, clazz);
    }
}
