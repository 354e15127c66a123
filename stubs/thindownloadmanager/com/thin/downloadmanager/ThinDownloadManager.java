// Stand-in for ThinDownloadManager (com.thin.downloadmanager): downloads each request to its file through OkHttp, one at a time.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ThinDownloadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * A single thread, so queued downloads run strictly one after another; the library's manager
     * can be built with a thread-pool size and run several at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();

    /** Queues the download and returns its id. */
    public int add(final DownloadRequest request) {
        executor.execute(() -> download(request));
        return ids.incrementAndGet();
    }

    /** Stops taking downloads; one under way ends. */
    public void release() {
        executor.shutdown();
    }

    private void download(final DownloadRequest request) {
        String path = request.destinationUri.getPath();
        File file = new File(path != null ? path : request.destinationUri.toString());
        File tmp = new File(file.getPath() + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(request.uri.toString()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                failed(request, response.code(), "HTTP " + response.code() + " " + response.message());
                return;
            }
            final long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long downloaded = done;
                        if (request.listener != null)
                            main.post(() -> request.listener.onProgress(request, total, downloaded, progress));
                    }
                }
            }
            if (!tmp.renameTo(file)) throw new IOException("Can't move the download to " + file);
            if (request.listener != null) main.post(() -> request.listener.onDownloadComplete(request));
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            failed(request, 0, String.valueOf(e.getMessage()));
        }
    }

    private void failed(final DownloadRequest request, final int code, final String message) {
        if (request.listener != null) main.post(() -> request.listener.onDownloadFailed(request, code, message));
    }
}
