// Stand-in for NoHttp (not served): network layer marker; requests always go through java.net.HttpURLConnection.
package com.yanzhenjie.nohttp;

/**
 * This class has an empty body here; NoHttp's OkHttpNetworkExecutor carries out requests through
 * OkHttp.
 */
public class OkHttpNetworkExecutor {
}
