// Stand-in for the JCore push SDK (no push server here): page resume/pause marks, kept in SharedPreferences.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void onResume(Context context) {
        mark(context, true);
    }

    public static void onPause(Context context) {
        mark(context, false);
    }

    private static void mark(Context context, boolean resumed) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("page", resumed ? context.getClass().getName() : "").apply();
    }
}
