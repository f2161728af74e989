// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.graphics.BitmapFactory;

import java.io.IOException;

/** Loads the bitmap of the requests it can handle; the static helpers pick a sample size for a target size. */
public abstract class RequestHandler {

    public abstract boolean canHandle(Request request);

    public abstract Result load(Request request, int policy) throws IOException;

    /** Bounds-only options when the request has a target size, else null. */
    static BitmapFactory.Options createBitmapOptions(Request request) {
        if (!request.hasSize()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    static boolean requiresInSampleSize(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

    /** Sets the largest power-of-two sample size that keeps the image at least the target size; ends bounds-only decoding. */
    static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options, Request request) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        if (width > 0 && height > 0 && (reqWidth > 0 || reqHeight > 0)) {
            while (true) {
                int next = sampleSize * 2;
                boolean fitsWidth = reqWidth <= 0 || width / next >= reqWidth;
                boolean fitsHeight = reqHeight <= 0 || height / next >= reqHeight;
                if (!fitsWidth || !fitsHeight) {
                    break;
                }
                sampleSize = next;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }
}
