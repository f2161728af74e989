// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.graphics.Bitmap;

/** A bitmap a RequestHandler loaded and where it came from. */
public class Result {

    private final Bitmap bitmap;
    private final ImageLoader.LoadSource loadSource;

    public Result(Bitmap bitmap, ImageLoader.LoadSource loadSource) {
        this.bitmap = bitmap;
        this.loadSource = loadSource;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ImageLoader.LoadSource getLoadSource() {
        return loadSource;
    }
}
