/*
 * Loads local images into ImageViews off the main thread. display first checks a soft-reference
 * cache keyed by the source path, or by the thumbnail path when there is no source path. On a
 * cache miss, one background thread decodes the thumbnail file if it exists, and otherwise a
 * scaled-down copy of the original. It caches the result and posts it to the main thread, where
 * the caller's ImageLoadCallback sets the image.
 */
package com.admin.sole.raiskid.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图加载：后台线程解码（优先用缩略图文件，没有时按比例缩小原图），
 * 结果以软引用缓存，并在主线程通过 ImageLoadCallback 交回（params[0] 为原图路径）。
 */
public class BitmapCache {

    /** 缩略图最长边 */
    private static final int THUMB_SIZE = 256;

    /**
     * Soft references let the collector free cached bitmaps when memory runs low. The main thread
     * and the worker both use the map, so every access locks on it.
     */
    private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker runs the decodes one at a time, in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface ImageLoadCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * @param thumbPath  缩略图路径，可为空
     * @param sourcePath 原图路径，也作为缓存键和回调的 params[0]
     */
    public void display(final ImageView imageView, final String thumbPath, final String sourcePath,
                        final ImageLoadCallback callback) {
        // When both paths are empty, the method returns without calling the callback.
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final String key = !TextUtils.isEmpty(sourcePath) ? sourcePath : thumbPath;
        synchronized (imageCache) {
            SoftReference<Bitmap> reference = imageCache.get(key);
            Bitmap cached = reference != null ? reference.get() : null;
            // On a cache hit, the callback runs at once on the calling thread instead of being
            // posted.
            if (cached != null) {
                if (callback != null) {
                    callback.imageLoad(imageView, cached, sourcePath);
                }
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decodeSampled(sourcePath);
                }
                // A failed decode is not cached, so the next display tries again, and this time
                // the callback receives a null bitmap.
                if (bitmap != null) {
                    synchronized (imageCache) {
                        imageCache.put(key, new SoftReference<Bitmap>(bitmap));
                    }
                }
                final Bitmap result = bitmap;
                // Posts to the main looper so that the callback can touch the ImageView.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        });
    }

    public void displayBitmap(ImageView imageView, String thumbPath, String sourcePath, ImageLoadCallback callback) {
        display(imageView, thumbPath, sourcePath, callback);
    }

    /**
     * 按 2 的幂缩小解码，使最长边不小于 THUMB_SIZE 的最小比例
     */
    private static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example for 4000x3000: 2000, 1000 and 500 are all at least 256, so sample doubles to 8.
        // 250 is below 256, so it stops there and decodes 500x375.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
