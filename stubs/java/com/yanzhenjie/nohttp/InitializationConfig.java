// Stand-in for NoHttp (not served): global settings (timeouts, retry count, stores) built by a builder.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    int connectTimeout = 10000;
    int readTimeout = 10000;
    int retry;
    DBCacheStore cacheStore;
    DBCookieStore cookieStore;
    OkHttpNetworkExecutor networkExecutor;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final InitializationConfig config = new InitializationConfig();

        public Builder connectionTimeout(int millis) {
            config.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            config.readTimeout = millis;
            return this;
        }

        public Builder cacheStore(DBCacheStore store) {
            config.cacheStore = store;
            return this;
        }

        public Builder cookieStore(DBCookieStore store) {
            config.cookieStore = store;
            return this;
        }

        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            config.networkExecutor = executor;
            return this;
        }

        public Builder retry(int count) {
            config.retry = count;
            return this;
        }

        /**
         * Unset stores and the executor stay null here, and the builder ignores its context,
         * whereas NoHttp's config uses that context to create default database-backed cache and
         * cookie stores.
         */
        public InitializationConfig build() {
            return config;
        }
    }
}
