// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): one user's single chat with another user.
package cn.jpush.im.android.api.model;

import java.util.List;

public class Conversation {

    String owner;
    String target;
    String targetAppKey;
    int unread;

    Conversation(String owner, String target, String targetAppKey) {
        this.owner = owner;
        this.target = target;
        this.targetAppKey = targetAppKey;
    }

    /** The logged-in user's conversation with userName (made if new); null when nobody is logged in or no name. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        String me = ImStore.me();
        if (me == null || userName == null || userName.isEmpty()) return null;
        return ImStore.conversation(me, userName, appKey, true);
    }

    public String getTargetId() {
        return target;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /** The other user's nickname, or the user name when none is set. */
    public String getTitle() {
        String nick = ImStore.user(target).getNickname();
        return nick == null || nick.isEmpty() ? target : nick;
    }

    /** Messages of both directions, oldest first. */
    public List<Message> getAllMessage() {
        return ImStore.messages(owner, target);
    }

    public Message getLatestMessage() {
        List<Message> all = getAllMessage();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    public void resetUnreadCount() {
        ImStore.resetUnread(this);
    }

    public Message createSendTextMessage(String text) {
        return new Message(owner, target, text);
    }
}
