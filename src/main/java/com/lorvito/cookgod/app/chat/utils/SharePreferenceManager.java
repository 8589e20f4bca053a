/*
 * Keeps chat account values in one named private SharedPreferences file. init must run before any
 * setter or clear, because they all use the static sp directly. clear wipes every stored value and
 * empties the app cache directory.
 */
package com.lorvito.cookgod.app.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 聊天账号的本地缓存（密码、头像、注册账号）
 */
public class SharePreferenceManager {

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCachedPsw(String psw) {
        sp.edit().putString("cached_psw", psw).apply();
    }

    public static void setCachedAvatarPath(String path) {
        sp.edit().putString("cached_avatar_path", path).apply();
    }

    public static void setRegisterName(String name) {
        sp.edit().putString("register_name", name).apply();
    }

    public static void setRegistePass(String pass) {
        sp.edit().putString("register_pass", pass).apply();
    }

    /** 清空聊天缓存信息及应用缓存目录 */
    public static void clear(Context context) {
        sp.edit().clear().apply();
        delete(context.getCacheDir(), false);
    }

    /**
     * Depth-first: children are deleted before their parent, and the cache root itself is kept
     * because clear passes false.
     */
    private static void delete(File file, boolean self) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, true);
        }
        if (self) file.delete();
    }
}
