/*
 * An AppCompatImageView with many helpers that load images from URLs, files or resources, mostly
 * through Picasso and a few through Universal Image Loader. Most Picasso helpers catch any
 * exception thrown while building the request and show a default drawable instead, and since
 * setImageResource also goes through Picasso, those fallbacks load the same way. While the view is
 * pressed a translucent black layer is drawn over the image, and onTouchEvent clears the pressed
 * state and redraws on release or cancel. FitTransformation rescales a downloaded bitmap from a
 * target width, keeping its aspect ratio.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;
import com.admin.sole.raiskid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

public class SoleImageView extends AppCompatImageView{

    public SoleImageView(Context context) {
        super(context);
        // Alpha 80 out of 255 gives roughly a 31 percent black tint.
        pressOverlayPaint.setColor(Color.argb(80,0,0,0));
    }

    /**
     * Field initializers run before each constructor body, so the paint exists when the
     * constructors set its colour.
     */
    Paint pressOverlayPaint = new Paint();

    public SoleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressOverlayPaint.setColor(Color.argb(80,0,0,0));
    }

    public SoleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pressOverlayPaint.setColor(Color.argb(80,0,0,0));
    }

    public void setImageUrl(String url) {
        try {
            // The same icon is used for placeholder, load error and a request that throws while
            // being built.
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(R.mipmap.icon_190).error(R.mipmap.icon_190).into(this);
        }catch (Exception e){
            setImageResource(R.mipmap.icon_190);
        }
    }

    public void setGuidImageUrl(String url) {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(R.mipmap.img_red_bg).error(R.mipmap.img_red_bg).into(this);
        }catch (Exception e){
            setImageResource(R.mipmap.img_red_bg);
        }
    }

    /**
     * Despite the parameter name, the resource id given here is the image shown, loaded through
     * Picasso.
     */
    public void setLoadSrcDrawable(int placeholderId) {
        com.squareup.picasso.Picasso.with(getContext()).load(placeholderId).into(this);
    }

    public void setBigImageURLBg(final String url, DisplayImageOptions options, final int screenWidth) {
        // Universal Image Loader already puts the image into the view; the listener sets the
        // loaded bitmap on it once more when loading completes.
        ImageLoader.getInstance().displayImage(url, this, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {

                    ImageView _imageView = (ImageView) view;

                    if (loadedImage != null) {
                        _imageView.setImageBitmap(loadedImage);
                    }
                }
            }
        });
    }

    public void setImageURLBg(final String url, DisplayImageOptions options, final int screenWidth, final Map<String, SoftReference<Bitmap>> bitmapCache) {

        // getLayoutParams must not be null here, so the view needs layout params from its parent
        // before this is called.
        ViewGroup.LayoutParams para = getLayoutParams();
        // Square side is a quarter of the screen width, with integer division first: 1080 gives
        // 108 * 2.5 = 270, and 1085 also gives 270.
        para.height = (int) ((screenWidth/10) * 2.5);
        para.width = para.height;

        ImageLoader.getInstance().displayImage(url, this, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {

                    ImageView _imageView = (ImageView) view;

                    if (loadedImage != null) {
                        _imageView.setImageBitmap(loadedImage);

                        // Soft references let the cache entries be cleared under memory pressure;
                        // entries are keyed by URL.
                        if (bitmapCache != null) {
                            SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(loadedImage);
                            bitmapCache.put(url, softReference);
                        }
                    }
                }
            }
        });
    }

    public void setImageURLBg(final String url, DisplayImageOptions options, final int screenWidth) {
        ImageLoader.getInstance().displayImage(url, this, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {

                    ImageView _imageView = (ImageView) view;

                    if (loadedImage != null) {
                        _imageView.setImageBitmap(loadedImage);
                    }
                }
            }
        });
    }

    public void setImageUrlFit(String url, int placeholderId)
    {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(R.drawable.icon_190).error(R.drawable.icon_190).into(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrlPlaceholder(String url, int placeholderId) {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(placeholderId).error(R.drawable.icon_190).into(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrl(String url, Drawable placeholderId, Drawable errorId) {
        try {
            // Builds the request from whichever drawables are non-null, so a null placeholder or
            // error drawable is simply left off.
            if (placeholderId != null && errorId != null)
                com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(placeholderId).error(errorId).into(this);
            else if (placeholderId != null) {
                com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(placeholderId).into(this);
            }
            else if (errorId != null) {
                com.squareup.picasso.Picasso.with(getContext()).load(url).error(errorId).into(this);
            }
            else {
                com.squareup.picasso.Picasso.with(getContext()).load(url).into(this);
            }
        }catch (Exception e){
            // If the request throws, the error drawable is shown; when it is null this sets a null
            // drawable.
            setImageDrawable(errorId);
        }
    }

    public void setImageUrlPlaceholder(String url, int placeholderId, int errorId) {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(placeholderId).error(errorId).into(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrl(String url, int width, int height) {
        try {
            // resize fixes the decoded bitmap to exactly width by height pixels.
            com.squareup.picasso.Picasso.with(getContext()).load(url).resize(width, height).placeholder(R.drawable.icon_190).error(R.drawable.icon_190).into(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrl(String url, Drawable placeholderId, int errorId) {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(placeholderId).error(errorId).into(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, Drawable placeholderId, int errorId, int width, int height) {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).resize(width,height).placeholder(placeholderId).error(errorId).into(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, int placeholderId, int errorId, int desiredWidth) {
        try {
            // FitTransformation rescales the bitmap from desiredWidth before it is shown.
            com.squareup.picasso.Picasso.with(getContext()).load(url).transform(new FitTransformation(desiredWidth)).placeholder(placeholderId).error(errorId).into(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, int placeholderId, int errorId, int width, int height, Transformation transformation) {
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).resize(width,height).transform(transformation).placeholder(placeholderId).error(errorId).into(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, Transformation transformation) {
        try {

            // A null or empty URL shows the default icon without starting a Picasso request.
            if (!TextUtils.isEmpty(url)) {
                com.squareup.picasso.Picasso.with(getContext()).load(url).transform(transformation).placeholder(R.mipmap.icon_190).error(R.mipmap.icon_190).into(this);
            }
            else {
                setImageResource(R.mipmap.icon_190);
            }
        }catch (Exception e){
            setImageResource(R.mipmap.icon_190);
        }
    }

    public void setImageFile(File url){
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).placeholder(R.drawable.icon_190).error(R.drawable.icon_190).into(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageFile(File url, Transformation transformation){
        try {
            com.squareup.picasso.Picasso.with(getContext()).load(url).transform(transformation).placeholder(R.drawable.icon_190).error(R.drawable.icon_190).into(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    /**
     * Overridden, so every catch-block fallback in this class also goes through com.squareup.picasso.Picasso rather than
     * ImageView's own resource loading.
     */
    @Override
    public void setImageResource(int resource) {

        // Loads the resource asynchronously through Picasso instead of ImageView's synchronous
        // setImageResource.
        com.squareup.picasso.Picasso.with(getContext()).load(resource).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // The overlay is drawn after the image, so it covers the whole canvas only while the view
        // is pressed.
        if (isPressed()){
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),pressOverlayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only when the base class consumed the event, which is the case for clickable
        // views; on ACTION_DOWN the base class sets pressed, so a redraw shows the overlay.
        boolean flag = super.onTouchEvent(event);
        if(flag){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        return flag;
    }


    /**
     * Scales an image to 70% of the desired width, keeping its aspect ratio.
     */
    private static class FitTransformation implements Transformation {

        /**
         * Width before the 70 percent factor; also part of the cache key.
         */
        private final int width;

        public FitTransformation(int desiredWidth) {
            this.width = desiredWidth;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Height follows the source aspect ratio: desired width 200 with a 400x300 source
            // gives height 150, and the result is 140x105.
            int newHeight = (int) (width * ( source.getHeight() /(double) source.getWidth()));
            Bitmap result = Bitmap.createScaledBitmap(source, (int)(width * 0.7f), (int)(newHeight * 0.7f), false);

            // Picasso requires the source bitmap to be recycled when a transformation returns a
            // different bitmap.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }

            return result;
        }

        @Override
        public String key() {
            // The key includes the width so Picasso caches each target width separately.
            return "transformation desiredWidth" + width;
        }
    }

    public void setCompleteImageUrl(final String url,final int screenWidth) {
        ImageLoader.getInstance().displayImage(url, this, null, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {
                    ImageView _imageView = (ImageView) view;

                    // Height keeps the image's aspect ratio at full screen width, in integer
                    // arithmetic: screenWidth 1080 with a 540x720 image gives 1440.
                    int imageHeight = screenWidth * loadedImage.getHeight() / loadedImage
                            .getWidth();

                    ViewGroup.LayoutParams layoutParams = _imageView.getLayoutParams();
                    layoutParams.height = imageHeight;
                    _imageView.setLayoutParams(layoutParams);

                    if (loadedImage != null) {
                        _imageView.setImageBitmap(loadedImage);
                    }
                }
            }
        });
    }

}
