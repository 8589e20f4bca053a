package com.lorvito.cookgod.app.util;

import android.os.Environment;

import com.lorvito.cookgod.app.system.MyApplication;

/**
 * Storage folders of the app.
 */
public class SDCardUtil {

    /** Where the update apk is downloaded: the app's own external Download folder (no permission needed). */
    public static final String UPDATE_APK_PATH = MyApplication.mContext
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
}
