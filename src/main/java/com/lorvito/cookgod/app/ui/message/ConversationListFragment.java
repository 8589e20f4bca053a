/*
 * Lists the current chat account's conversations below a fixed system-notice entry, newest
 * activity first, and opens ChatActivity for a tapped row. Every data change goes through
 * sortConvList, which reloads all conversations from JMessageClient, sorts them and passes the
 * total unread count to MainActivity. It runs on each resume and on each incoming message event.
 * The adapter and the click handler both index mDatas, so the list changes only inside
 * sortConvList, right before notifyDataSetChanged.
 */
package com.lorvito.cookgod.app.ui.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.activity.ChatActivity;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表：系统通知入口 + 当前聊天账号的会话（最新消息在前）
 */
public class ConversationListFragment extends BaseFragment {

    /**
     * Backing list for ConvAdapter, rebuilt from scratch on every sortConvList call.
     */
    private final List<Conversation> mDatas = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_conv_list;
    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.conv_list_view);
        view.findViewById(R.id.conv_system_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SystemNoticeActivity.class);
            }
        });
        mAdapter = new ConvAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Sends the same three extras that NotificationClickEventReceiver and
                // RecruitJobDetailActivity send, so ChatActivity opens the same way from every
                // entry point.
                Conversation conv = mDatas.get(position);
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra(MyApplication.TARGET_ID, conv.getTargetId());
                intent.putExtra(MyApplication.TARGET_APP_KEY, conv.getTargetAppKey());
                intent.putExtra(MyApplication.CONV_TITLE, conv.getTitle());
                startActivity(intent);
            }
        });
        // Registered here and released in onDestroy, so message events reach this fragment for its
        // whole lifetime, not only while it is visible.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up reads done in ChatActivity, which resets a conversation's
        // unread count.
        sortConvList();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    public void onEventMainThread(MessageEvent event) {
        sortConvList();
    }

    /** 重新读取会话，按最新消息时间倒序，并刷新底部未读数 */
    public void sortConvList() {
        mDatas.clear();
        mDatas.addAll(JMessageClient.getConversationList());
        Collections.sort(mDatas, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Comparing b before a gives newest first: latest times 100 and 200 compare as
                // Long.compare(200, 100) = 1, so the conversation at 100 sorts after the one at
                // 200.
                return Long.compare(latestTime(b), latestTime(a));
            }
        });
        // The adapter exists only after initView, and this public method can be called before
        // that, hence the null check.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // The unread badge is updated only when the host activity is MainActivity.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setUnReadMsg(JMessageClient.getAllUnReadMsgCount());
        }
    }

    private static long latestTime(Conversation conv) {
        Message latest = conv.getLatestMessage();
        // A conversation without messages counts as time 0 and therefore sorts last.
        return latest == null ? 0 : latest.getCreateTime();
    }

    private class ConvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so they change whenever the order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : mActivity.getLayoutInflater().inflate(R.layout.item_conversation, parent, false);
            Conversation conv = mDatas.get(position);
            // The preview shows the latest message's content as text, or nothing when the
            // conversation has no messages.
            Message latest = conv.getLatestMessage();
            int unread = conv.getUnReadMsgCnt();
            ((TextView) view.findViewById(R.id.conv_item_title)).setText(conv.getTitle());
            ((TextView) view.findViewById(R.id.conv_item_content))
                    .setText(latest == null ? "" : ((TextContent) latest.getContent()).getText());
            TextView unreadView = (TextView) view.findViewById(R.id.conv_item_unread);
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as "99+", e.g. 150, and zero hides the badge entirely.
            unreadView.setText(unread < 100 ? String.valueOf(unread) : "99+");
            return view;
        }
    }
}
