// Stand-in for NoHttp (not served): runs requests on a small thread pool and posts the callbacks to the main looper.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;

import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> running = ConcurrentHashMap.newKeySet();

    public RequestQueue(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-request");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        running.add(request);
        executor.execute(() -> {
            if (request.isCanceled()) {
                running.remove(request);
                return;
            }
            post(request, () -> listener.onStart(what));
            int code = 0;
            Headers headers = null;
            Response<T> response;
            try {
                HttpURLConnection conn = request.connect();
                try {
                    code = conn.getResponseCode();
                    headers = new Headers(conn.getHeaderFields());
                    byte[] body = BasicRequest.readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    response = new Response<>(code, headers, request.parseResponse(headers, body), null);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                response = new Response<>(code, headers, null, BasicRequest.mapError(e));
            }
            final Response<T> result = response;
            post(request, () -> {
                if (result.getException() == null) listener.onSucceed(what, result);
                else listener.onFailed(what, result);
            });
            handler.post(() -> {
                running.remove(request);
                if (!request.isCanceled()) listener.onFinish(what);
            });
        });
    }

    private void post(final Request<?> request, final Runnable callback) {
        handler.post(() -> {
            if (!request.isCanceled()) callback.run();
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : running) {
            if (request.getCancelSign() == sign) request.cancel();
        }
    }

    public void cancelAll() {
        for (Request<?> request : running) request.cancel();
    }

    public void stop() {
        cancelAll();
        executor.shutdown();
    }
}
