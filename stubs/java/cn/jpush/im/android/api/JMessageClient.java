// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): the entry point; accounts, profile,
// conversations and messages live on the IM service of the stand-in backend, fetched through ImStore and
// polled while a user is signed in; events go to registered receivers.
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JMessageClient {

    private static final String ACTION_CLICK = "cn.jpush.im.android.NOTIFICATION_CLICKED";
    private static final long POLL_MILLIS = 2000;
    private static final List<Object> receivers = new ArrayList<>();
    private static Context context;
    private static int notificationFlag;

    /**
     * msgRoaming is ignored in this stub, whereas in JMessage it decides whether the user's
     * earlier messages from other devices are synced down after logging in on this one.
     */
    public static void init(Context c, boolean msgRoaming) {
        context = c.getApplicationContext();
        receivers.clear();
        ImStore.load(context);
        BroadcastReceiver click = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                Message m = ImStore.message(intent.getLongExtra("id", 0));
                if (m != null) post(new NotificationClickEvent(m));
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(click, new IntentFilter(ACTION_CLICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(click, new IntentFilter(ACTION_CLICK));
        }
        ImStore.every(POLL_MILLIS, () -> announce(ImStore.sync()));
    }

    public static void setDebugMode(boolean debug) {
        ImStore.debug = debug;
    }

    /** 0 turns message notifications off. */
    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static void register(final String userName, final String password, final BasicCallback callback) {
        ImStore.background(() -> ImStore.reply(callback, ImStore.register(userName, password)));
    }

    /** Logs in and delivers what reached this user meanwhile: a MessageEvent and a notification per unread chat. */
    public static void login(final String userName, final String password, final BasicCallback callback) {
        ImStore.background(() -> {
            int code = ImStore.login(userName, password);
            if (code == 0) announce(ImStore.sync());
            ImStore.reply(callback, code);
        });
    }

    /** On the main thread, a MessageEvent and a notification for each message. */
    private static void announce(List<Message> messages) {
        for (final Message m : messages) {
            ImStore.onMain(() -> {
                post(new MessageEvent(m));
                notifyMessage(m);
            });
        }
    }

    public static UserInfo getMyInfo() {
        return ImStore.myInfo();
    }

    public static void updateMyInfo(UserInfo.Field field, final UserInfo info, final BasicCallback callback) {
        if (info == null) {
            ImStore.reply(callback, ImStore.NOT_LOGGED_IN);
        } else {
            ImStore.background(() -> ImStore.reply(callback, ImStore.setNickname(info.getNickname())));
        }
    }

    public static void updateUserAvatar(final File avatar, final BasicCallback callback) {
        ImStore.background(() -> ImStore.reply(callback, ImStore.setAvatar(avatar)));
    }

    public static int getAllUnReadMsgCount() {
        return ImStore.unreadTotal();
    }

    public static List<Conversation> getConversationList() {
        return ImStore.conversations();
    }

    public static void sendMessage(final Message message) {
        ImStore.background(() -> ImStore.send(message));
    }

    public static void registerEventReceiver(Object receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    /** Calls each receiver's public onEvent / onEventMainThread taking this event, on the main thread. */
    private static void post(final Object event) {
        List<Object> targets;
        synchronized (receivers) {
            targets = new ArrayList<>(receivers);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Object r : targets) {
            for (final Method m : r.getClass().getMethods()) {
                boolean named = m.getName().equals("onEvent") || m.getName().equals("onEventMainThread");
                if (!named || m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
                m.setAccessible(true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m.invoke(r, event);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
    }

    /** Shows "sender: text"; tapping it posts a NotificationClickEvent for the message. */
    private static void notifyMessage(Message m) {
        if (notificationFlag == 0 || context == null) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("im", "IM", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "im");
        } else {
            b = new Notification.Builder(context);
        }
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName()).putExtra("id", m.getId());
        String nick = m.getFromUser().getNickname();
        String from = nick == null || nick.isEmpty() ? m.getFromUser().getUserName() : nick;
        b.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
                .setContentTitle(from).setContentText(((TextContent) m.getContent()).getText())
                .setContentIntent(PendingIntent.getBroadcast(context, (int) m.getId(), click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(m.getFromUser().getUserName().hashCode(), b.build());
    }
}
