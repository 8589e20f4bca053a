/*
 * Posts work to the main looper, so it runs later on the UI thread.
 */
package com.lorvito.cookgod.app.chat.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    public static void runInUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
