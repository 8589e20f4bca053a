/*
 * Shows a one-to-one text chat with one chat-service user and sends new text messages to that
 * user. initData builds the Conversation from the target id and app key in the launching intent,
 * then registers for message events. Every change goes through refresh, which reloads the whole
 * message list from the conversation into mMessages and the adapter. Two things trigger it: an
 * incoming message from the target, or a send the server confirms. The adapter compares each
 * sender with mMyName, so mMyName is set before the first refresh.
 */
package com.lorvito.cookgod.app.chat.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.HandleResponseCode;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面：显示与对方的文字消息，发送新消息
 */
public class ChatActivity extends BaseActivity {

    private TitleLayout mTitle;
    private ListView mListView;
    private EditText mInput;
    /**
     * Null until initData; if the SDK cannot create it, the activity finishes before registering
     * for events or loading messages.
     */
    private Conversation mConv;
    private String mMyName;
    /**
     * Snapshot of the conversation's messages; refresh replaces it in full rather than appending,
     * so it always matches the stored order.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_chat_msg, parent, false));
            Message msg = mMessages.get(position);
            // Every row reads its message content as text, so the list expects a conversation of
            // text messages.
            view.setText(((TextContent) msg.getContent()).getText());
            // A message is the user's own when its sender user name equals mMyName; those align to
            // the end side and all others to the start.
            boolean mine = msg.getFromUser().getUserName().equals(mMyName);
            view.setGravity(mine ? Gravity.END : Gravity.START);
            return view;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        mTitle = (TitleLayout) findViewById(R.id.chat_title);
        mListView = (ListView) findViewById(R.id.chat_list);
        mInput = (EditText) findViewById(R.id.chat_input);
        Button send = (Button) findViewById(R.id.chat_send);
        mListView.setAdapter(mAdapter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void initData() {
        String targetId = getIntent().getStringExtra(MyApplication.TARGET_ID);
        String appKey = getIntent().getStringExtra(MyApplication.TARGET_APP_KEY);
        String title = getIntent().getStringExtra(MyApplication.CONV_TITLE);
        // When no title was passed, the target id is shown as the title instead.
        mTitle.setTitleText(TextUtils.isEmpty(title) ? targetId : title);
        mConv = Conversation.createSingleConversation(targetId, appKey);
        if (mConv == null) { // 聊天账号未登录或对方账号为空
            ToastUtil.shortToast(this, "无法发起聊天");
            finish();
            return;
        }
        mMyName = JMessageClient.getMyInfo().getUserName();
        // Opening the chat marks its messages read before the first load.
        mConv.resetUnreadCount();
        refresh();
        // Registered last and only after mConv exists, so event callbacks always find a
        // conversation to reload.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData and stops event delivery to this activity once it
        // is destroyed.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /** 对方发来新消息：标为已读并显示 */
    public void onEventMainThread(MessageEvent event) {
        // Only messages whose sender user name equals this conversation's target id trigger a
        // reload; messages from anyone else are ignored here.
        if (event.getMessage().getFromUser().getUserName().equals(mConv.getTargetId())) {
            mConv.resetUnreadCount();
            refresh();
        }
    }

    private void refresh() {
        mMessages.clear();
        mMessages.addAll(mConv.getAllMessage());
        mAdapter.notifyDataSetChanged();
        // Jumps to the last, newest message after each reload.
        mListView.setSelection(mMessages.size() - 1);
    }

    private void send() {
        String text = mInput.getText().toString().trim();
        // Input is trimmed first, so "  hi " is sent as "hi" and blank input sends nothing.
        if (TextUtils.isEmpty(text)) return;
        Message msg = mConv.createSendTextMessage(text);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // On success the box is cleared and the list reloaded, so a sent message appears
                // only after the server confirms it; on failure the text stays for another try and
                // the code becomes a toast at the default position.
                if (responseCode == 0) {
                    mInput.setText("");
                    refresh();
                } else {
                    HandleResponseCode.onHandle(ChatActivity.this, responseCode, false);
                }
            }
        });
        // The callback set above runs when this send completes.
        JMessageClient.sendMessage(msg);
    }
}
