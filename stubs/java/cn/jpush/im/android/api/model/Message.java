// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): a text message between two users.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.api.BasicCallback;

public class Message {

    long id;
    String from;
    String to;
    String text;
    long time;
    transient BasicCallback callback;

    Message(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public MessageContent getContent() {
        return new TextContent(text);
    }

    public UserInfo getFromUser() {
        return ImStore.user(from);
    }

    public long getCreateTime() {
        return time;
    }

    /** Called on the main thread once JMessageClient.sendMessage has stored (or refused) the message. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.callback = callback;
    }
}
