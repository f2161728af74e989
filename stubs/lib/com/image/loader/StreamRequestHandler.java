// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads file, content and http(s) uris. */
class StreamRequestHandler extends RequestHandler {

    private final Context context;

    StreamRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(Request request) {
        if (request.uri == null) {
            return false;
        }
        String scheme = request.uri.getScheme();
        return scheme == null || "file".equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public Result load(Request request, int policy) throws IOException {
        String scheme = request.uri.getScheme();
        ImageLoader.LoadSource source = ImageLoader.LoadSource.DISK;
        byte[] data;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            source = ImageLoader.LoadSource.NETWORK;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            try {
                int code = connection.getResponseCode();
                if (code >= 300) {
                    throw new IOException("HTTP " + code + " for " + request.uri);
                }
                data = readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(request.uri);
            if (in == null) {
                throw new IOException("cannot open " + request.uri);
            }
            data = readAll(in);
        } else {
            data = readAll(new FileInputStream(new File(request.uri.getPath())));
        }
        BitmapFactory.Options options = createBitmapOptions(request);
        if (requiresInSampleSize(options)) {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + request.uri);
        }
        return new Result(bitmap, source);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
