// Stand-in for the JMessage IM service (cannot be reached here): one store for every device of IM users, passwords,
// nicknames, avatars, conversations, messages and unread counts, served by the stand-in backend under /im/*.
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ImService {
    static final int USER_EXISTS = 898001, USER_NOT_FOUND = 801003, WRONG_PASSWORD = 801004, NOT_LOGGED_IN = 871300;

    private static final class ImUser {
        long userID;
        String userName, nickname = "", avatar = ""; // avatar: a file served under /files/
        transient String password;
    }

    private static final class ImMessage {
        long id, time;
        String from, to, text;
    }

    private final Map<String, byte[]> files;
    private final Map<String, ImUser> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> user name
    private final Map<String, Map<String, Integer>> unread = new HashMap<>(); // owner -> conversation target -> unread
    private final List<ImMessage> messages = new ArrayList<>(); // oldest first
    private long lastId;

    ImService(Map<String, byte[]> files) {
        this.files = files;
    }

    /** The answer for the /im/ path, or null when no such path exists. */
    synchronized Map<String, Object> dispatch(String path, Call c) {
        if ("/im/register".equals(path)) return register(c.get("userName"), c.get("password"));
        if ("/im/login".equals(path)) return login(c.get("userName"), c.get("password"));
        String me = tokens.get(c.token);
        if (me == null) return code(NOT_LOGGED_IN);
        switch (path) {
            case "/im/sync":
                return sync(me, c.getInt("after", 0));
            case "/im/nickname":
                users.get(me).nickname = c.get("nickname");
                return code(0);
            case "/im/avatar":
                String name = "im-" + (++lastId) + "-" + c.get("name");
                files.put(name, Base64.getDecoder().decode(c.get("data")));
                users.get(me).avatar = name;
                return Backend.map("code", 0, "avatar", name);
            case "/im/read":
                conversation(me, c.get("target")).put(c.get("target"), 0);
                return code(0);
            case "/im/send":
                return send(me, c.get("to"), c.get("text"));
            default:
                return null;
        }
    }

    private static Map<String, Object> code(int code) {
        return Backend.map("code", code);
    }

    private Map<String, Object> register(String name, String password) {
        if (users.containsKey(name)) return code(USER_EXISTS);
        ImUser u = new ImUser();
        u.userID = ++lastId;
        u.userName = name;
        u.password = password;
        users.put(name, u);
        return code(0);
    }

    private Map<String, Object> login(String name, String password) {
        ImUser u = users.get(name);
        if (u == null) return code(USER_NOT_FOUND);
        if (!u.password.equals(password)) return code(WRONG_PASSWORD);
        String token = UUID.randomUUID().toString();
        tokens.put(token, name);
        return Backend.map("code", 0, "token", token);
    }

    /** The owner's conversations (target -> unread), made with the target if new. */
    private Map<String, Integer> conversation(String owner, String target) {
        Map<String, Integer> mine = unread.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        mine.putIfAbsent(target, 0);
        return mine;
    }

    private Map<String, Object> send(String me, String to, String text) {
        if (!users.containsKey(to)) return code(USER_NOT_FOUND);
        ImMessage m = new ImMessage();
        m.id = ++lastId;
        m.time = System.currentTimeMillis();
        m.from = me;
        m.to = to;
        m.text = text;
        messages.add(m);
        conversation(me, to);
        conversation(to, me).merge(me, 1, Integer::sum);
        return Backend.map("code", 0, "id", m.id, "time", m.time);
    }

    /** The user's profile and those of the people they talk with, their conversations, and their messages after the id. */
    private Map<String, Object> sync(String me, long after) {
        List<Object> people = new ArrayList<>(), conversations = new ArrayList<>(), news = new ArrayList<>();
        people.add(users.get(me));
        for (Map.Entry<String, Integer> e : unread.getOrDefault(me, new HashMap<>()).entrySet()) {
            if (users.containsKey(e.getKey())) people.add(users.get(e.getKey()));
            conversations.add(Backend.map("target", e.getKey(), "unread", e.getValue()));
        }
        for (ImMessage m : messages) {
            if (m.id > after && (m.from.equals(me) || m.to.equals(me))) news.add(m);
        }
        return Backend.map("code", 0, "users", people, "conversations", conversations, "messages", news);
    }
}
