/*
 * Views implement processResult to handle results that arrive as an android.os.Message.
 */
package com.lorvito.cookgod.app.ui;

import android.os.Message;

public interface BaseView {
    /**
     * 消息处理
     */
    void processResult(Message msg);
}
