/*
 * Picks the chat storage root and creates it, preferring the given path, then the app's external
 * files directory, then internal files.
 */
package com.lorvito.cookgod.app.chat.pickerimage;

import android.content.Context;

import java.io.File;

/**
 * 聊天文件的存储根目录
 */
public class StorageUtil {

    /** rootPath 为空时用应用的外部文件目录（没有则用内部文件目录） */
    public static void init(Context context, String rootPath) {
        File root = rootPath != null ? new File(rootPath) : context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        root.mkdirs();
    }
}
