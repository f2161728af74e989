// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.graphics.Bitmap;

/** Changes a loaded bitmap before it is shown; key() names the change for the memory cache. */
public interface Transformation {

    /** Returns the changed bitmap; recycles source when it returns a different one. */
    Bitmap transform(Bitmap source);

    String key();
}
