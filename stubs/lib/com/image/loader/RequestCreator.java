// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

/** Builds one request (placeholder, error, size, transformations) and runs it into an ImageView. */
public class RequestCreator {

    private static final String TAG = "ImageLoader";

    private final ImageLoader loader;
    private final Request request;
    private int placeholderResId;
    private Drawable placeholderDrawable;
    private int errorResId;
    private Drawable errorDrawable;

    RequestCreator(ImageLoader loader, Request request) {
        this.loader = loader;
        this.request = request;
    }

    public RequestCreator placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public RequestCreator placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public RequestCreator error(int resId) {
        errorResId = resId;
        return this;
    }

    public RequestCreator error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    /** Scales the loaded bitmap to this size. */
    public RequestCreator resize(int targetWidth, int targetHeight) {
        if (request != null) {
            request.targetWidth = targetWidth;
            request.targetHeight = targetHeight;
        }
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        if (request != null && transformation != null) {
            request.transformations.add(transformation);
        }
        return this;
    }

    /** Shows the placeholder now and the image (or the error drawable) once loaded; call on the main thread. */
    public void into(final ImageView target) {
        final Object token = new Object();
        loader.targets.put(target, token);
        if (request == null) {
            show(target, placeholderResId, placeholderDrawable);
            return;
        }
        final String key = request.key();
        Bitmap cached = loader.memoryCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            target.setImageBitmap(cached);
            return;
        }
        show(target, placeholderResId, placeholderDrawable);
        loader.executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = loadBitmap();
                } catch (Exception e) {
                    Log.w(TAG, "cannot load " + key, e);
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    loader.memoryCache.put(key, result);
                }
                loader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loader.targets.get(target) != token) {
                            return;
                        }
                        loader.targets.remove(target);
                        if (result != null) {
                            target.setImageBitmap(result);
                        } else if (request.resourceId != 0 && request.transformations.isEmpty()) {
                            // not a bitmap (e.g. an XML drawable): let Resources build it
                            show(target, request.resourceId, null);
                        } else {
                            show(target, errorResId, errorDrawable);
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap() throws Exception {
        RequestHandler handler = loader.handlerFor(request);
        if (handler == null) {
            throw new IllegalStateException("no handler for " + request.key());
        }
        Bitmap bitmap = handler.load(request, 0).getBitmap();
        if (bitmap == null) {
            return null;
        }
        if (request.hasSize()) {
            int w = request.targetWidth > 0 ? request.targetWidth
                    : Math.max(1, bitmap.getWidth() * request.targetHeight / bitmap.getHeight());
            int h = request.targetHeight > 0 ? request.targetHeight
                    : Math.max(1, bitmap.getHeight() * request.targetWidth / bitmap.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        for (Transformation t : request.transformations) {
            bitmap = t.transform(bitmap);
            if (bitmap == null) {
                return null;
            }
        }
        return bitmap;
    }

    /** Sets a drawable or resource without ImageView.setImageResource (views may route that back here). */
    private static void show(ImageView target, int resId, Drawable drawable) {
        if (drawable != null) {
            target.setImageDrawable(drawable);
        } else if (resId != 0) {
            try {
                target.setImageDrawable(target.getContext().getResources().getDrawable(resId));
            } catch (Exception e) {
                Log.w(TAG, "no drawable " + resId, e);
            }
        }
    }
}
