/*
 * Opens the chat screen for the sender of a tapped chat notification. Constructing the object
 * registers it with JMessageClient, which then calls onEvent; the intent carries the sender's user
 * name, app key and display title in the extras ChatActivity reads.
 */
package com.lorvito.cookgod.app.chat.entity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.lorvito.cookgod.app.chat.activity.ChatActivity;
import com.lorvito.cookgod.app.system.MyApplication;

/**
 * 点击聊天消息通知时打开对应的聊天界面
 */
public class NotificationClickEventReceiver {

    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {
        UserInfo from = event.getMessage().getFromUser();
        Intent intent = new Intent(mContext, ChatActivity.class);
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MyApplication.TARGET_ID, from.getUserName());
        intent.putExtra(MyApplication.TARGET_APP_KEY, from.getAppKey());
        // The title falls back to the user name when the nickname is empty.
        intent.putExtra(MyApplication.CONV_TITLE, TextUtils.isEmpty(from.getNickname()) ? from.getUserName() : from.getNickname());
        mContext.startActivity(intent);
    }
}
