/*
 * Remembers which chat accounts have logged in on this device, as true flags in the private
 * "user_entry" preferences keyed by app key and user name. save writes the flag; getUser returns
 * an entry only if that flag was written, otherwise null.
 */
package com.lorvito.cookgod.app.chat.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvito.cookgod.app.system.MyApplication;

/**
 * 在本机登录过的聊天账号（用户名 + appKey），保存在 SharedPreferences
 */
public class UserEntry {

    public String username;
    public String appKey;

    public UserEntry(String userName, String appKey) {
        this.username = userName;
        this.appKey = appKey;
    }

    public static UserEntry getUser(String userName, String appKey) {
        return prefs().getBoolean(key(userName, appKey), false) ? new UserEntry(userName, appKey) : null;
    }

    public void save() {
        prefs().edit().putBoolean(key(username, appKey), true).apply();
    }

    private static String key(String userName, String appKey) {
        // Example: appKey "k1" and user "cook01" give the key "k1/cook01".
        return appKey + "/" + userName;
    }

    private static SharedPreferences prefs() {
        return MyApplication.mContext.getSharedPreferences("user_entry", Context.MODE_PRIVATE);
    }
}
