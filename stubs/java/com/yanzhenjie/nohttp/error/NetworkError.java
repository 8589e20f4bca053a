// Stand-in for NoHttp (not served): the network could not be reached or the connection broke.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
