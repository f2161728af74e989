// Stand-in for the rest of the in-tree com.image.loader image loader (only ResourceBitmapLoader is in the tree; not served by any registry): written from its callers.
package com.image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.util.List;

/** Finds the Resources and resource id of a resource request (an id, or an android.resource uri). */
final class ResourceUtils {

    private ResourceUtils() {
    }

    static Resources getResources(Context context, Request request) throws FileNotFoundException {
        if (request.resourceId != 0 || request.uri == null) {
            return context.getResources();
        }
        String pkg = request.uri.getAuthority();
        if (pkg == null || pkg.equals(context.getPackageName())) {
            return context.getResources();
        }
        try {
            return context.getPackageManager().getResourcesForApplication(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException("no package " + pkg + " for " + request.uri);
        }
    }

    /** android.resource://pkg/123 or android.resource://pkg/type/name. */
    static int getResourceId(Resources resources, Request request) throws FileNotFoundException {
        if (request.resourceId != 0) {
            return request.resourceId;
        }
        Uri uri = request.uri;
        if (uri == null || !ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            throw new FileNotFoundException("not a resource: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        int id = 0;
        if (segments.size() == 1) {
            try {
                id = Integer.parseInt(segments.get(0));
            } catch (NumberFormatException e) {
                throw new FileNotFoundException("bad resource id in " + uri);
            }
        } else if (segments.size() == 2) {
            id = resources.getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
        }
        if (id == 0) {
            throw new FileNotFoundException("no resource for " + uri);
        }
        return id;
    }
}
