// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): the device's one store of users,
// passwords, conversations and messages, shared by every login and kept as JSON in the app's files dir.
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImStore {

    public static final int USER_EXISTS = 898001;
    public static final int USER_NOT_FOUND = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int NOT_LOGGED_IN = 871300;

    private static class Data {
        Map<String, String> passwords = new HashMap<>();
        List<UserInfo> users = new ArrayList<>();
        List<Conversation> conversations = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        String me;
        long lastId;
    }

    private static final Gson GSON = new Gson();
    private static File file;
    private static Data data = new Data();
    private static String appKey;
    public static boolean debug;

    public static synchronized void load(Context context) {
        appKey = context.getPackageName();
        file = new File(context.getFilesDir(), "jmessage_store.json");
        data = new Data();
        if (!file.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            data = GSON.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save() {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            GSON.toJson(data, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands code and its text to the callback on the main thread. */
    public static void reply(final BasicCallback callback, final int code) {
        final String text = code == 0 ? "Success" : code == USER_EXISTS ? "用户已存在"
                : code == USER_NOT_FOUND ? "用户不存在" : code == WRONG_PASSWORD ? "密码错误" : "尚未登录";
        if (debug) Log.d("JMessage", code + " " + text);
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, text);
            }
        });
    }

    public static synchronized int register(String name, String pwd) {
        if (data.passwords.containsKey(name)) return USER_EXISTS;
        data.passwords.put(name, pwd);
        data.users.add(new UserInfo(++data.lastId, name, appKey));
        save();
        return 0;
    }

    public static synchronized int login(String name, String pwd) {
        if (!data.passwords.containsKey(name)) return USER_NOT_FOUND;
        if (!data.passwords.get(name).equals(pwd)) return WRONG_PASSWORD;
        data.me = name;
        save();
        return 0;
    }

    public static synchronized String me() {
        return data.me;
    }

    /** A copy of the logged-in user's profile, so edits count only once sent back. */
    public static synchronized UserInfo myInfo() {
        return data.me == null ? null : GSON.fromJson(GSON.toJson(user(data.me)), UserInfo.class);
    }

    /** The stored user, or a bare profile for a name this device never registered. */
    public static synchronized UserInfo user(String name) {
        for (UserInfo u : data.users) if (u.userName.equals(name)) return u;
        return new UserInfo(0, name, appKey);
    }

    public static synchronized int setNickname(String nickname) {
        if (data.me == null) return NOT_LOGGED_IN;
        user(data.me).nickname = nickname;
        save();
        return 0;
    }

    public static synchronized int setAvatar(String path) {
        if (data.me == null) return NOT_LOGGED_IN;
        user(data.me).avatarPath = path;
        save();
        return 0;
    }

    public static synchronized List<Conversation> conversations(String owner) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : data.conversations) if (c.owner.equals(owner)) list.add(c);
        return list;
    }

    static synchronized Conversation conversation(String owner, String target, String key, boolean create) {
        for (Conversation c : data.conversations) if (c.owner.equals(owner) && c.target.equals(target)) return c;
        if (!create) return null;
        Conversation c = new Conversation(owner, target, key == null || key.isEmpty() ? appKey : key);
        data.conversations.add(c);
        save();
        return c;
    }

    static synchronized List<Message> messages(String a, String b) {
        List<Message> list = new ArrayList<>();
        for (Message m : data.messages) {
            if ((m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a))) list.add(m);
        }
        return list;
    }

    public static synchronized Message message(long id) {
        for (Message m : data.messages) if (m.id == id) return m;
        return null;
    }

    static synchronized void resetUnread(Conversation c) {
        c.unread = 0;
        save();
    }

    public static synchronized int unreadTotal() {
        int sum = 0;
        for (Conversation c : conversations(data.me)) sum += c.unread;
        return sum;
    }

    /** Stores the message from its sender to its receiver, counts it unread for the receiver, answers. */
    public static synchronized void send(Message m) {
        if (data.me == null) {
            reply(m.callback, NOT_LOGGED_IN);
            return;
        }
        m.id = ++data.lastId;
        m.time = System.currentTimeMillis();
        data.messages.add(m);
        conversation(m.from, m.to, null, true);
        conversation(m.to, m.from, null, true).unread++;
        save();
        reply(m.callback, 0);
    }
}
