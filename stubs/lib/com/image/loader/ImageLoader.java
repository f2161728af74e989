// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images (resource ids, files, content and http(s) uris) off the main thread into
 * ImageViews, with placeholder / error drawables, resize, transformations and a memory cache.
 * Usage: {@code ImageLoader.with(context).load(url).placeholder(id).error(id).into(imageView)}.
 */
public class ImageLoader {

    /** Where a loaded bitmap came from. */
    public enum LoadSource {
        MEMORY, DISK, NETWORK
    }

    private static volatile ImageLoader singleton;

    final Context context;
    final List<RequestHandler> handlers = new ArrayList<RequestHandler>();
    final LruCache<String, Bitmap> memoryCache;
    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The latest request for each view; an older one that finishes later is not shown. */
    final Map<ImageView, Object> targets = new WeakHashMap<ImageView, Object>();

    private ImageLoader(Context context) {
        this.context = context;
        handlers.add(new ResourceBitmapLoader(context));
        handlers.add(new StreamRequestHandler(context));
        int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, 32 * 1024);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static ImageLoader with(Context context) {
        if (singleton == null) {
            synchronized (ImageLoader.class) {
                if (singleton == null) {
                    singleton = new ImageLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return singleton;
    }

    /** A null path loads nothing (the placeholder is shown); an empty one is refused. */
    public RequestCreator load(String path) {
        if (path == null) {
            return new RequestCreator(this, null);
        }
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return new RequestCreator(this, new Request(Uri.parse(path), 0));
    }

    public RequestCreator load(File file) {
        if (file == null) {
            return new RequestCreator(this, null);
        }
        return new RequestCreator(this, new Request(Uri.fromFile(file), 0));
    }

    /** Id 0 loads nothing (the placeholder is shown). */
    public RequestCreator load(int resourceId) {
        if (resourceId == 0) {
            return new RequestCreator(this, null);
        }
        return new RequestCreator(this, new Request(null, resourceId));
    }

    RequestHandler handlerFor(Request request) {
        for (RequestHandler handler : handlers) {
            if (handler.canHandle(request)) {
                return handler;
            }
        }
        return null;
    }
}
