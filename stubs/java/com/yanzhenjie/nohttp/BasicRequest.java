// Stand-in for NoHttp (not served): common request state (URL, method, headers, params, body, cancel sign) and the HttpURLConnection call.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BasicRequest {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private String jsonBody;
    private Object cancelSign;
    private volatile boolean canceled;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String key, String value) {
        // A second value under the same key replaces the first here; the library's addHeader keeps
        // both values, and its setHeader is the call that replaces.
        headers.put(key, value);
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
    }

    public void add(String key, File file) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
    }

    public void setDefineRequestBodyForJson(String json) {
        jsonBody = json;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Opens the connection, sends headers and body, and waits for the status line; retries per the config. */
    public HttpURLConnection connect() throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return open();
            } catch (IOException e) {
                if (attempt >= NoHttp.sConfig.retry || canceled) throw e;
            }
        }
    }

    private HttpURLConnection open() throws IOException {
        boolean hasFile = false;
        for (Map.Entry<String, Object> p : params) hasFile |= p.getValue() instanceof File;
        boolean paramsInUrl = method == RequestMethod.GET || jsonBody != null;
        String target = url;
        if (paramsInUrl && !params.isEmpty()) target += (url.contains("?") ? "&" : "?") + encodeParams();
        byte[] body = null;
        String type = null;
        if (jsonBody != null) {
            type = "application/json; charset=utf-8";
            body = jsonBody.getBytes("UTF-8");
        } else if (!paramsInUrl && hasFile) {
            String boundary = "----NoHttpBoundary" + System.nanoTime();
            type = "multipart/form-data; boundary=" + boundary;
            body = multipart(boundary);
        } else if (!paramsInUrl) {
            type = "application/x-www-form-urlencoded; charset=utf-8";
            body = encodeParams().getBytes("UTF-8");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(NoHttp.sConfig.connectTimeout);
        conn.setReadTimeout(NoHttp.sConfig.readTimeout);
        conn.setRequestMethod(method.name());
        for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        if (body != null) {
            conn.setRequestProperty("Content-Type", type);
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        conn.getResponseCode();
        return conn;
    }

    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> p : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(p.getKey()).append('"');
            if (p.getValue() instanceof File) {
                File file = (File) p.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(readAll(new FileInputStream(file)));
            } else {
                head.append("\r\n\r\n").append(p.getValue());
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /** Reads the stream to its end and closes it; a null stream gives an empty array. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Turns a transport failure into the NoHttp error the callers test for; other exceptions pass through. */
    public static Exception mapError(Exception e) {
        Exception mapped;
        if (e instanceof UnknownHostException) mapped = new UnKnownHostError(e.getMessage());
        else if (e instanceof SocketTimeoutException) mapped = new TimeoutError(e.getMessage());
        else if (e instanceof MalformedURLException) mapped = new URLError(e.getMessage());
        else if (e instanceof IOException) mapped = new NetworkError(e.getMessage());
        else return e;
        mapped.initCause(e);
        return mapped;
    }
}
