/*
 * Builds the whole waiting dialog in its constructor, so it is ready to show as soon as it is
 * created. setShowBackground only changes how much the screen behind it is dimmed.
 */
package com.lorvito.cookgod.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lorvito.cookgod.app.R;

/**
 * "加载中..." dialog shown while a request runs.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        // This has to come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wait);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the dialog; the back key still can, because cancelable is
        // left on.
        setCanceledOnTouchOutside(false);
    }

    /** Whether the screen behind the dialog is dimmed. */
    public void setShowBackground(boolean showBackground) {
        // 0.5 dims the screen behind by half; 0 leaves it unchanged.
        getWindow().setDimAmount(showBackground ? 0.5f : 0f);
    }
}
