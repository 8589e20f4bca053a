// Stand-in for NoHttp (not served): debug logger writing to android.util.Log.
package com.yanzhenjie.nohttp;

import android.util.Log;

/**
 * Logs nothing until setDebug(true) is called, and logs a Throwable as its stack trace.
 */
public final class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(Object msg) {
        if (sDebug) Log.d(sTag, text(msg));
    }

    public static void e(Object msg) {
        if (sDebug) Log.e(sTag, text(msg));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
