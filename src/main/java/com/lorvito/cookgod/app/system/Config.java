/*
 * Wraps one private SharedPreferences file, cookgod_sp, which MyApplication.mConfig exposes to the
 * whole app for login data, upgrade bookkeeping and screen state. Every write calls commit, so it
 * reaches storage before returning and reports success as a boolean.
 */
package com.lorvito.cookgod.app.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvito.cookgod.app.constants.Constants;

import java.util.Set;

public class Config {
    private SharedPreferences mSp = null;
    public static final String CONFIG_FILE = "cookgod_sp";
    public Config(Context context) {
        mSp = context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }

    public void clear(){
        mSp.edit().clear().commit();
    }

    public void remove(String name){
        mSp.edit().remove(name).commit();
    }

    public void removeAll(){
        // Removes every key in its own commit, one storage write per key, which gives the same end
        // state as clear.
        Set<String> names = mSp.getAll().keySet();
        for (String name : names) {
            mSp.edit().remove(name).commit();
        }
    }

    public boolean put(String key, boolean value) {
        return mSp.edit().putBoolean(key, value).commit();
    }

    public boolean put(String key, int value) {
        return mSp.edit().putInt(key, value).commit();
    }
    public boolean put(String key, long value) {
        return mSp.edit().putLong(key, value).commit();
    }
    public boolean put(String key, float value) {
        return mSp.edit().putFloat(key, value).commit();
    }
    public boolean put(String key, String value) {
        return mSp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }
    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }
    public long getLong(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }
    public float getFloat(String key, float defaultValue) {
        return mSp.getFloat(key, defaultValue);
    }
    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    /**
     * 清除用户信息
     */
    public void clearInfo() {
        // Wipes every key, including the upgrade time, the download URL and the UPGRADE_AP flag,
        // not only user fields.
        removeAll();
    }
    /**
     * One-shot flag: the first call sets UPGRADE_AP and returns true. Every later call returns
     * false until the flag is wiped, for example by clearInfo.
     */
    public boolean upgradeSP() {
        if (getBoolean(ConfigKey.UPGRADE_AP, false)) {
            return false;
        }

        mSp.getAll().keySet();
        put(ConfigKey.UPGRADE_AP, true);
        return true;
    }

    /**
     * Path of the preferences file without its suffix, built from the package name whenever the
     * app context exists.
     */
    public String getSPFilePathNoSuffix() {
        if (MyApplication.mContext == null) {
            return "/data/data/com.lorvito.cookgod.app/shared_prefs/cookgod_sp";
        } else {
            return "/data/data/" + MyApplication.mContext.getPackageName()
                    + "/shared_prefs/cookgod_sp";
        }
    }
    public  boolean isNormalUser(){
        // A missing login type defaults to personal, so a logged-out user counts as normal. Only a
        // stored value other than 1 returns false.
        return Constants.TYPE_PERSONAL.equals(getString(ConfigKey.LOGIN_TYPE,Constants.TYPE_PERSONAL));
    }
}
