// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** What to load: a uri or a resource id, an optional target size and transformations. */
public final class Request {

    public final Uri uri;
    public final int resourceId;
    public int targetWidth;
    public int targetHeight;
    public final List<Transformation> transformations = new ArrayList<Transformation>();

    Request(Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }

    boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }

    /** The memory-cache key: source, size and transformation keys. */
    String key() {
        StringBuilder sb = new StringBuilder();
        sb.append(uri != null ? uri.toString() : "res:" + resourceId);
        sb.append('|').append(targetWidth).append('x').append(targetHeight);
        for (Transformation t : transformations) {
            sb.append('|').append(t.key());
        }
        return sb.toString();
    }
}
