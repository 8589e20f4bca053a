/*
 * Both getters read the app's own PackageInfo from the package manager afresh on every call. They
 * use MyApplication.mContext, which must be set first.
 */
package com.lorvito.cookgod.app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvito.cookgod.app.system.MyApplication;

/**
 * The installed version of this app, as the package manager reports it.
 */
public class SystemInfo {

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flag 0 asks for no extra data; the version fields are filled in regardless.
            return MyApplication.mContext.getPackageManager()
                    .getPackageInfo(MyApplication.mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
