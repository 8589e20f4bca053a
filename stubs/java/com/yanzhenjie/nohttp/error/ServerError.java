// Stand-in for NoHttp (not served): the server answered a download with an error status code.
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }
}
