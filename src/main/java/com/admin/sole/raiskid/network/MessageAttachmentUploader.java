package com.admin.sole.raiskid.network;

import android.os.Handler;
import android.os.Looper;

import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.utils.AppUtils;

import java.io.File;

/**
 * Uploads the files of a message before it is sent. message.file lists them comma-separated: a
 * bare name ("b_<uuid>", "s_<uuid>") is a file in the app's cache dir, anything starting with "/"
 * is an absolute path (a picked video). Each file is stored under its own name. The listener gets
 * onSuccess2 once per uploaded file, or onError once at the first failure (the rest are then not
 * uploaded), on the main thread.
 */
public class MessageAttachmentUploader {

    private final Message message;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageAttachmentUploader(Message message) {
        this.message = message;
    }

    public void uploadAttachments(final OssFileUploader.UploadListener listener) {
        final String[] paths = message.file.split(",");
        new Thread() {
            @Override
            public void run() {
                for (String path : paths) {
                    path = path.trim();
                    final File file = path.startsWith("/") ? new File(path) : new File(AppUtils.getCacheDir(), path);
                    try {
                        final String url = OssFileUploader.upload(file.getName(), file);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess2(url, file);
                            }
                        });
                    } catch (final Exception e) {
                        final String url = OssFileUploader.getUploadUrl();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e, url);
                            }
                        });
                        return;
                    }
                }
            }
        }.start();
    }
}
