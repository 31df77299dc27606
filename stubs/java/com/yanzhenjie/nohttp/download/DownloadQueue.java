// Stand-in for NoHttp's DownloadQueue (com.yanzhenjie.nohttp, not served): streams each download to its
// file on a worker thread and reports start, progress and the end on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Without isRange a download starts over; an existing file is replaced when isDeleteOld is set,
     * and otherwise kept as the finished download.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        // This stub offers no way to cancel, so onCancel is never called; the library's queue can
        // cancel a download and report it there.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(request.fileFolder, request.fileName);
                try {
                    if (file.exists() && !request.isDeleteOld) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish(what, file.getAbsolutePath());
                            }
                        });
                        return;
                    }
                    file.getParentFile().mkdirs();
                    try (okhttp3.Response http = NoHttp.getNetworkExecutor().execute(request)) {
                        if (!http.isSuccessful()) {
                            throw new IOException("HTTP " + http.code());
                        }
                        final long total = http.body().contentLength();
                        final Headers headers = new Headers(http.headers());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Reports isResume false and rangeSize 0 every time, because this
                                // stub never reads isRange and always downloads from the first
                                // byte, while the library resumes a partial file with a Range
                                // header.
                                listener.onStart(what, false, 0, headers, total);
                            }
                        });
                        File part = new File(file.getPath() + ".part");
                        long count = 0;
                        long begin = System.currentTimeMillis();
                        try (InputStream in = http.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                count += n;
                                final long done = count;
                                final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(what, total > 0 ? (int) (done * 100 / total) : 0, done, speed);
                                    }
                                });
                            }
                        }
                        if ((file.exists() && !file.delete()) || !part.renameTo(file)) {
                            throw new IOException("cannot write " + file);
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(what, file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
