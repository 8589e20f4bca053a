/*
 * Handler that passes each message to a weakly held BaseView, so queued messages don't keep it
 * alive and are dropped once it has been collected.
 */
package com.lorvito.cookgod.app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @description:通过弱引用把消息回调给实现BaseView的activity或者fragment
 */

public class UiHandler extends Handler {

    private WeakReference<BaseView> baseViewRef;

    public UiHandler(BaseView baseView) {
        this.baseViewRef = new WeakReference<>(baseView);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (baseViewRef.get() == null) {
            return;
        }
        baseViewRef.get().processResult(msg);
    }
}
