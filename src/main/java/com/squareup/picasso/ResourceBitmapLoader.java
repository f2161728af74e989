/*
 * Picasso request handler that loads Android resource images, matched by either a nonzero resource
 * id or an android.resource URI. load resolves the Resources and the id through Utils, decodes the
 * bitmap and reports it as loaded from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

class ResourceBitmapLoader extends RequestHandler{
    private final Context context;

    ResourceBitmapLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request request) {
        if (request.resourceId != 0) {
            return true;
        }
        return "android.resource".equals(request.uri.getScheme());
    }

    @Override
    public Result load(Request request, int policy) throws FileNotFoundException {
        Resources resources = Utils.getResources(context, request);
        int resourceId = Utils.getResourceId(resources, request);
        Bitmap bitmap = decodeBitmap(resources, resourceId, request);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }

    private static Bitmap decodeBitmap(Resources resources, int resourceId, Request request) {
        BitmapFactory.Options options = createBitmapOptions(request);
        // When the options ask for downsampling, a first decode reads only the image bounds.
        // calculateInSampleSize then picks a sample size for the target width and height, and the
        // second decode below returns the scaled bitmap.
        if (requiresInSampleSize(options)) {
            BitmapFactory.decodeResource(resources, resourceId, options);
            calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
        }
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }

}
