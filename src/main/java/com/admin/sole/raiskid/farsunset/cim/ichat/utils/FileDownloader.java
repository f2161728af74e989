package com.admin.sole.raiskid.farsunset.cim.ichat.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chat attachment (a video) to a local file on a worker thread. The callback hears,
 * on the main thread, progress(path, total size, bytes so far) after each chunk (when the size is
 * unknown, only once at the end; the last call has bytes so far == total), and
 * statusChange(path, STATUS_FAILED) when the download fails, in which case the partial file
 * should be deleted.
 */
public class FileDownloader {

    public static final int STATUS_FAILED = 1;

    public interface FileDownloadCallBack {
        /** total is the file's size; fileSize the bytes so far (equal to total on the last call). */
        void progress(String path, long total, long fileSize);

        void statusChange(String path, int status);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Starts downloading url into file. */
    public static void download(final String url, final File file, final FileDownloadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = file.getAbsolutePath();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    final long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final long soFar = done;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.progress(path, total, soFar);
                                    }
                                });
                            }
                        }
                        if (total <= 0) {
                            final long size = done;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.progress(path, size, size);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.statusChange(path, STATUS_FAILED);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
