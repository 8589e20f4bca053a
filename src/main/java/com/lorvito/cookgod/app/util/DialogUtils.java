/*
 * Assembles dialogs with AlertDialog.Builder and returns them without showing them; the caller
 * decides when to call show().
 */
package com.lorvito.cookgod.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * App dialogs.
 */
public class DialogUtils {

    /**
     * The "new version" dialog: the positive button runs listener. An empty negativeText makes it a
     * forced update: no negative button and no way to cancel the dialog.
     */
    public static Dialog updateDialog(Activity activity, String content, String title, String negativeText,
                                      DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("立即更新", listener);
        if (TextUtils.isEmpty(negativeText)) {
            // The back key and touches outside can no longer close the dialog, which leaves the
            // update button as the only way out.
            builder.setCancelable(false);
        } else {
            // A null listener is enough here, because AlertDialog closes itself after any button
            // click.
            builder.setNegativeButton(negativeText, null);
        }
        return builder.create();
    }
}
