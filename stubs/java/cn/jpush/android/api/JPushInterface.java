// Stand-in for the JPush push SDK (no push server here): keeps the push state and tags in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("inited", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    /** Replaces the device's tags; sequence names the call, as the push service would echo it back. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        if (debug) Log.d("JPush", "setTags " + sequence + " " + tags);
        // This stub only stores the tags locally and reports no result, unlike JPush, which
        // registers them on its server and reports through a callback.
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        if (debug) Log.d("JPush", "cleanTags " + sequence);
        prefs(context).edit().remove("tags").apply();
    }
}
