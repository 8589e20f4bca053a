/*
 * Server result codes that the request layer handles itself. A body whose code equals SESSON_ERROR
 * makes HttpResponseListener wipe stored data and open the login screen.
 */
package com.lorvito.cookgod.app.request;

/**
 * 请求回复code
 */

public class HttpResponseCode {
    public static final String SESSON_ERROR = "6003";//会话失效，账号重新登录
}
