// Stand-in for NoHttp (not served): cookie store setting holder (cookies are not kept).
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    private boolean enable;

    /**
     * The context is ignored here; NoHttp's DBCookieStore opens its cookie database with it.
     */
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
