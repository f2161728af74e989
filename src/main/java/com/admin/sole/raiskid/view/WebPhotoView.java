/*
 * A PhotoView that loads a remote image as a bitmap with Glide and, once it is shown, passes the
 * bitmap and its URL to an optional callback. init runs from the constructor and builds Universal
 * Image Loader display options. loadAliyunOss shows the given placeholder until the bitmap
 * arrives.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import uk.co.senab.photoview.PhotoView;

public class WebPhotoView extends PhotoView {
    Context _context;
    DisplayImageOptions options;

    public WebPhotoView(Context context, AttributeSet attrs){
        super(context, attrs, 0);

        _context = context;

        init();
    }

    public void init()
    {
        // Options keep downloaded images on disk but not in memory and apply EXIF orientation when
        // decoding.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).considerExifParams(true).build();

    }

    public void loadAliyunOss(final String scrUrl, Drawable placeholderDrawable, final ImageLoadedCallback imageLoadedCallback){

       // asBitmap makes Glide deliver a decoded Bitmap, which the target both shows and passes to
       // the callback.
       Glide.with(_context).load(scrUrl).asBitmap().placeholder(placeholderDrawable).into(new BitmapImageViewTarget(this) {
           @Override
           public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
               // The superclass call puts the bitmap into this view before the callback is told,
               // so the callback runs with the image already displayed.
               super.onResourceReady(resource, glideAnimation);
               // A null callback is allowed; the image is then just shown.
               if (imageLoadedCallback != null) {
                   imageLoadedCallback.imageLoaded(resource, scrUrl);
               }
           }
       });
    }

    public interface ImageLoadedCallback
    {
        public void imageLoaded(Bitmap bitmap, String scrUrl);
    }
}
