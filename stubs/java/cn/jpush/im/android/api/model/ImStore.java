// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): the device side. It keeps the signed-in user
// (in the app's files dir) and what it fetched from the IM service, which the stand-in backend serves under /im/*
// (stubs/server, ImService) at the cookgod.baseUrl setting; the calls to the service run in order on one thread.
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ImStore {

    public static final int USER_EXISTS = 898001;
    public static final int USER_NOT_FOUND = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int NOT_LOGGED_IN = 871300;
    public static final int NETWORK_ERROR = -1;

    private static final String BASE_URL = System.getProperty("cookgod.baseUrl", "http://127.0.0.1:18081");
    private static final Gson GSON = new Gson();

    /** The signed-in user, as kept on the device. */
    private static class Session {
        String me;
        String token;
    }

    /** What /im/sync answers. */
    private static class Sync {
        int code;
        List<UserInfo> users;
        List<Conversation> conversations;
        List<Message> messages;
    }

    private static File dir;
    private static String appKey;
    private static Session session = new Session();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final List<Message> messages = new ArrayList<>(); // by id
    private static long synced; // the last message id that a sync fetched
    private static int localChanges; // how many unread counts were reset here
    private static ScheduledExecutorService worker;
    private static int started;
    public static boolean debug;

    /** Starts again: the signed-in user from the files dir, nothing fetched, a new thread for the service. */
    public static synchronized void load(Context context) {
        appKey = context.getPackageName();
        dir = context.getFilesDir();
        forget();
        File file = new File(dir, "jmessage_session.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            session = GSON.fromJson(in, Session.class);
        } catch (IOException e) {
            session = new Session();
        }
        if (worker != null) worker.shutdownNow();
        worker = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "jmessage");
            thread.setDaemon(true);
            return thread;
        });
        started++;
    }

    private static void forget() {
        users.clear();
        conversations.clear();
        messages.clear();
        synced = 0;
    }

    /** Runs the task on the IM thread, after the calls to the service made before it. */
    public static synchronized void background(Runnable task) {
        worker.execute(task);
    }

    public static synchronized void every(long millis, Runnable task) {
        worker.scheduleWithFixedDelay(task, 0, millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the task on the main thread, unless the client started again meanwhile. */
    public static void onMain(final Runnable task) {
        final int when = started;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (when == started) task.run();
        });
    }

    /** Hands code and its text to the callback on the main thread. */
    public static void reply(final BasicCallback callback, final int code) {
        final String text = code == 0 ? "Success" : code == USER_EXISTS ? "用户已存在"
                : code == USER_NOT_FOUND ? "用户不存在" : code == WRONG_PASSWORD ? "密码错误"
                : code == NETWORK_ERROR ? "网络错误" : "尚未登录";
        if (debug) Log.d("JMessage", code + " " + text);
        if (callback != null) onMain(() -> callback.gotResult(code, text));
    }

    /** Posts the fields as JSON to the IM service with the token; its answer, or code NETWORK_ERROR. */
    private static JsonObject call(String path, String token, Object... fields) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) body.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) connection.setRequestProperty("Authorization", token);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException | RuntimeException e) {
            if (debug) Log.w("JMessage", path + " failed", e);
            JsonObject failed = new JsonObject();
            failed.addProperty("code", NETWORK_ERROR);
            return failed;
        }
    }

    private static synchronized String token() {
        return session.token;
    }

    public static int register(String name, String pwd) {
        return call("/im/register", null, "userName", name, "password", pwd).get("code").getAsInt();
    }

    /** Signs in; what another user fetched on this device is dropped. */
    public static int login(String name, String pwd) {
        JsonObject answer = call("/im/login", null, "userName", name, "password", pwd);
        int code = answer.get("code").getAsInt();
        if (code != 0) return code;
        synchronized (ImStore.class) {
            forget();
            session.me = name;
            session.token = answer.get("token").getAsString();
            try (OutputStream out = new FileOutputStream(new File(dir, "jmessage_session.json"))) {
                out.write(GSON.toJson(session).getBytes("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return 0;
    }

    /**
     * Fetches the profiles, conversations with their unread counts and the new messages. Returns, for each
     * conversation with unread messages that came since the last sync (all of them on the first), the latest.
     */
    public static List<Message> sync() {
        String token;
        long after;
        int changes;
        UserInfo mine;
        synchronized (ImStore.class) {
            token = session.token;
            after = synced;
            changes = localChanges;
            mine = users.get(session.me);
        }
        if (token == null) return Collections.emptyList();
        Sync answer = GSON.fromJson(call("/im/sync", token, "after", after), Sync.class);
        if (answer.code != 0) return Collections.emptyList();
        UserInfo me = answer.users.get(0);
        if (mine != null && mine.avatar.equals(me.avatar)) {
            me.avatarPath = mine.avatarPath;
        } else if (!me.avatar.isEmpty()) {
            me.avatarPath = download(me.avatar);
        }
        List<Message> incoming = new ArrayList<>();
        synchronized (ImStore.class) {
            if (!token.equals(session.token)) return incoming;
            for (UserInfo u : answer.users) {
                u.appKey = appKey;
                users.put(u.userName, u);
            }
            for (Message m : answer.messages) {
                keep(m);
                synced = Math.max(synced, m.id);
            }
            for (Conversation fetched : answer.conversations) {
                Conversation c = conversation(session.me, fetched.target, null, true);
                if (changes == localChanges) c.unread = fetched.unread;
                Message latest = null;
                for (Message m : messages) if (m.from.equals(c.target) && m.to.equals(session.me)) latest = m;
                if (c.unread > 0 && latest != null && latest.id > after) incoming.add(latest);
            }
        }
        return incoming;
    }

    /** Saves the served file in the files dir; its path, or null when it can't be had. */
    private static String download(String name) {
        File file = new File(dir, "jmessage_avatar_" + name);
        try (InputStream in = new URL(BASE_URL + "/files/" + name).openStream();
             OutputStream out = new FileOutputStream(file)) {
            out.write(read(in));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Keeps the message once, in id order. */
    private static void keep(Message m) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).id >= m.id) {
            if (messages.get(--i).id == m.id) return;
        }
        messages.add(i, m);
    }

    public static synchronized String me() {
        return session.me;
    }

    /** A copy of the signed-in user's profile, so edits count only once sent back. */
    public static synchronized UserInfo myInfo() {
        return session.me == null ? null : GSON.fromJson(GSON.toJson(user(session.me)), UserInfo.class);
    }

    /** The fetched profile, or a bare one for a user not fetched yet. */
    public static synchronized UserInfo user(String name) {
        UserInfo u = users.get(name);
        return u != null ? u : new UserInfo(0, name, appKey);
    }

    public static int setNickname(String nickname) {
        int code = call("/im/nickname", token(), "nickname", nickname).get("code").getAsInt();
        if (code == 0) {
            synchronized (ImStore.class) {
                UserInfo me = user(session.me);
                me.nickname = nickname;
                users.put(session.me, me);
            }
        }
        return code;
    }

    public static int setAvatar(File avatar) {
        byte[] data;
        try (InputStream in = new FileInputStream(avatar)) {
            data = read(in);
        } catch (IOException e) {
            return NETWORK_ERROR;
        }
        JsonObject answer = call("/im/avatar", token(), "name", avatar.getName(), "data", Base64.encodeToString(data, Base64.NO_WRAP));
        int code = answer.get("code").getAsInt();
        if (code == 0) {
            synchronized (ImStore.class) {
                UserInfo me = user(session.me);
                me.avatar = answer.get("avatar").getAsString();
                me.avatarPath = avatar.getAbsolutePath();
                users.put(session.me, me);
            }
        }
        return code;
    }

    public static synchronized List<Conversation> conversations() {
        return new ArrayList<>(conversations);
    }

    static synchronized Conversation conversation(String owner, String target, String key, boolean create) {
        for (Conversation c : conversations) if (c.owner.equals(owner) && c.target.equals(target)) return c;
        if (!create) return null;
        Conversation c = new Conversation(owner, target, key == null || key.isEmpty() ? appKey : key);
        conversations.add(c);
        return c;
    }

    static synchronized List<Message> messages(String a, String b) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if ((m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a))) list.add(m);
        }
        return list;
    }

    public static synchronized Message message(long id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    /** Clears the count here at once and on the service in turn. */
    static synchronized void resetUnread(final Conversation c) {
        c.unread = 0;
        localChanges++;
        final String token = session.token;
        background(() -> call("/im/read", token, "target", c.target));
    }

    public static synchronized int unreadTotal() {
        int sum = 0;
        for (Conversation c : conversations) sum += c.unread;
        return sum;
    }

    /** Sends the message from the signed-in user and answers its callback; once the service took it, it is kept here too. */
    public static void send(Message m) {
        String token = token();
        JsonObject answer = token == null ? null : call("/im/send", token, "to", m.to, "text", m.text);
        int code = answer == null ? NOT_LOGGED_IN : answer.get("code").getAsInt();
        if (code == 0) {
            synchronized (ImStore.class) {
                m.id = answer.get("id").getAsLong();
                m.time = answer.get("time").getAsLong();
                keep(m);
            }
        }
        reply(m.callback, code);
    }
}
