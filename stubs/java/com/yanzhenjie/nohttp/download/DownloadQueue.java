// Stand-in for NoHttp (not served): runs downloads on a small thread pool, writes the body to a file and posts callbacks to the main looper.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each download on a daemon thread pool and posts every listener call to the main looper. The
 * body is written to fileName plus ".nohttp" and appended to only when the server answers 206 to a
 * Range request. That file is renamed to the target only once it is complete. A target that
 * already exists finishes at once, and any failure reaches onDownloadError after
 * BasicRequest.mapError.
 */
public class DownloadQueue {
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-download");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            try {
                download(what, request, listener);
            } catch (Exception e) {
                final Exception error = BasicRequest.mapError(e);
                handler.post(() -> listener.onDownloadError(what, error));
            }
        });
    }

    public void stop() {
        executor.shutdown();
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        File folder = new File(request.fileFolder);
        final File target = new File(folder, request.fileName);
        File temp = new File(folder, request.fileName + ".nohttp");
        if (!folder.isDirectory() && !folder.mkdirs()) throw new StorageReadWriteError("Cannot create " + folder);
        if (request.isDeleteOld) target.delete();
        if (target.exists()) {
            handler.post(() -> listener.onFinish(what, target.getAbsolutePath()));
            return;
        }
        long rangeSize = request.isRange && temp.exists() ? temp.length() : 0;
        if (rangeSize > 0) request.addHeader("Range", "bytes=" + rangeSize + "-");
        HttpURLConnection conn = request.connect();
        try {
            int code = conn.getResponseCode();
            if (code >= 400) throw new ServerError("Download failed with HTTP " + code);
            if (code != 206) rangeSize = 0;
            long length = conn.getContentLengthLong();
            if (length > folder.getUsableSpace()) throw new StorageSpaceNotEnoughError("Need " + length + " bytes");
            final boolean resume = rangeSize > 0;
            final long startSize = rangeSize;
            final long allCount = length < 0 ? 0 : rangeSize + length;
            final Headers headers = new Headers(conn.getHeaderFields());
            handler.post(() -> listener.onStart(what, resume, startSize, headers, allCount));
            OutputStream out;
            try {
                out = new FileOutputStream(temp, resume);
            } catch (IOException e) {
                throw new StorageReadWriteError(e.getMessage());
            }
            InputStream in = conn.getInputStream();
            long written = rangeSize;
            long begin = System.currentTimeMillis();
            int lastProgress = -1;
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (request.isCanceled()) {
                        handler.post(() -> listener.onCancel(what));
                        return;
                    }
                    try {
                        out.write(buf, 0, n);
                    } catch (IOException e) {
                        throw new StorageReadWriteError(e.getMessage());
                    }
                    written += n;
                    final int progress = allCount > 0 ? (int) (written * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long count = written;
                        final long speed = (written - startSize) * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                        handler.post(() -> listener.onProgress(what, progress, count, speed));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) throw new StorageReadWriteError("Cannot rename to " + target);
            handler.post(() -> listener.onFinish(what, target.getAbsolutePath()));
        } finally {
            conn.disconnect();
        }
    }
}
