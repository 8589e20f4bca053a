// Stand-in backend (the platform's server cannot be reached here): serves /cookGod/*.do, /admin/audit, /files/ and the IM service's /im/* on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String JSON = "application/json;charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Backend backend = new Backend();
    private final ImService im = new ImService(backend.files);
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port and serves on daemon threads. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            // the dispatcher thread takes its daemon flag from the thread that starts the server
            Thread starter = new Thread(server.http::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last code sent to the phone for the purpose (1 register, 2 forgot password, 3 change phone), or null. */
    public String smsCode(String phone, int type) {
        return backend.codes.get(phone + "#" + type);
    }

    /** The push tag (jpushTag.do) stored for the user with this phone, or null when no such user. */
    public String jpushTag(String phone) {
        return backend.jpushTag(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        start(port);
        System.out.println("Stand-in backend on http://127.0.0.1:" + port + " - SMS codes are printed here; Ctrl+C stops it");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/files/") && ("GET".equals(method) || "HEAD".equals(method))) {
                byte[] data = backend.files.get(path.substring("/files/".length()));
                if (data == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), data);
                }
                return;
            }
            Map<String, Object> answer = !"POST".equals(method) ? null
                    : path.startsWith("/im/") ? im.dispatch(path, new Call(exchange)) : backend.dispatch(path, new Call(exchange));
            if (answer == null) {
                send(exchange, 404, JSON, json(Backend.fail("404", "接口不存在")));
            } else {
                send(exchange, 200, JSON, json(answer));
            }
        } catch (JsonParseException e) {
            send(exchange, 400, JSON, json(Backend.fail("400", "请求格式错误")));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, JSON, json(Backend.fail("500", "服务器内部错误")));
        } finally {
            exchange.close();
        }
    }

    private byte[] json(Map<String, Object> answer) {
        return gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) exchange.getResponseBody().write(body);
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
