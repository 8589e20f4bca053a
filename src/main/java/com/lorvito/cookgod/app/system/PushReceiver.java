/*
 * Reacts only to push-notification taps and brings MainActivity forward with a NOTICE extra that
 * picks the page. The push extras hold JSON whose msg field is itself a JSON string, so it is
 * parsed twice.
 */
package com.lorvito.cookgod.app.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.message.bean.PushBean;
import com.lorvito.cookgod.app.ui.message.bean.PushContentBean;

/**
 * 点击推送通知：发现内容的推送打开发现页，其余（谁看过我、职位等）打开消息页
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) return;
        Gson gson = new Gson();
        PushBean push = gson.fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushBean.class);
        // A missing push or msg leaves content null, which selects NOTICE_READ.
        PushContentBean content = push == null || push.msg == null ? null
                : gson.fromJson(push.msg, PushContentBean.class);
        Intent main = new Intent(context, MainActivity.class);
        // NEW_TASK is required when starting from a receiver; CLEAR_TOP with SINGLE_TOP reuses an
        // existing MainActivity instead of stacking a new one.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.putExtra(MainActivity.NOTICE, content != null && !TextUtils.isEmpty(content.disCoverId)
                ? MainActivity.NOTICE_VALUE : MainActivity.NOTICE_READ);
        context.startActivity(main);
    }
}
