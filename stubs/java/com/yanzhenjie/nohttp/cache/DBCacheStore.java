// Stand-in for NoHttp (not served): cache store setting holder (responses are not cached).
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    private boolean enable;

    /**
     * The context is ignored here; NoHttp's DBCacheStore opens its cache database with it.
     */
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
