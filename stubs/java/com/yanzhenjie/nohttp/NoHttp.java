// Stand-in for NoHttp (not served): entry point holding the global config and creating request/download queues.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    static InitializationConfig sConfig = new InitializationConfig();

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static RequestQueue newRequestQueue(int threadCount) {
        return new RequestQueue(threadCount);
    }

    public static DownloadQueue newDownloadQueue(int threadCount) {
        return new DownloadQueue(threadCount);
    }
}
