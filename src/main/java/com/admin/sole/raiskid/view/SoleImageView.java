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

import com.image.loader.ac;
import com.image.loader.t;
import com.admin.sole.raiskid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Image view that darkens while pressed. The URL setters fall back to a fixed resource when the
 * load call throws.
 */
public class SoleImageView extends AppCompatImageView{

    public SoleImageView(Context context) {
        super(context);
        // Alpha 80 out of 255 gives a black overlay of about 31%.
        pressOverlayPaint.setColor(Color.argb(80,0,0,0));
    }

    /**
     * Field initializers run before the constructor bodies, so the paint already exists when its
     * colour is set.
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
            t.a(getContext()).a(url).a(R.mipmap.icon_190).b(R.mipmap.icon_190).a(this);
        }catch (Exception e){
            setImageResource(R.mipmap.icon_190);
        }
    }

    public void setGuidImageUrl(String url) {
        try {
            t.a(getContext()).a(url).a(R.mipmap.img_red_bg).b(R.mipmap.img_red_bg).a(this);
        }catch (Exception e){
            setImageResource(R.mipmap.img_red_bg);
        }
    }

    public void setLoadSrcDrawable(int placeholderId) {
        t.a(getContext()).a(placeholderId).a(this);
    }

    public void setBigImageURLBg(final String url, DisplayImageOptions options, final int screenWidth) {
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

        ViewGroup.LayoutParams para = getLayoutParams();
        // Integer division happens first: a screenWidth of 1080 gives 108 * 2.5 = 270, and 1085
        // also gives 270. Width and height are equal. Layout params must already exist, so the
        // view needs a parent.
        para.height = (int) ((screenWidth/10) * 2.5);
        para.width = para.height;

        ImageLoader.getInstance().displayImage(url, this, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {

                    ImageView _imageView = (ImageView) view;

                    if (loadedImage != null) {
                        _imageView.setImageBitmap(loadedImage);

                        // The bitmap is cached under its url behind a SoftReference, so the entry
                        // can be reclaimed under memory pressure.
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
            t.a(getContext()).a(url).a(R.drawable.icon_190).b(R.drawable.icon_190).a(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrlPlaceholder(String url, int placeholderId) {
        try {
            t.a(getContext()).a(url).a(placeholderId).b(R.drawable.icon_190).a(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrl(String url, Drawable placeholderId, Drawable errorId) {
        try {
            if (placeholderId != null && errorId != null)
                t.a(getContext()).a(url).a(placeholderId).b(errorId).a(this);
            else if (placeholderId != null) {
                t.a(getContext()).a(url).a(placeholderId).a(this);
            }

            if (errorId != null) {
                t.a(getContext()).a(url).b(errorId).a(this);
            }
            else {
                t.a(getContext()).a(url).a(this);
            }
        }catch (Exception e){
            setImageDrawable(errorId);
        }
    }

    public void setImageUrlPlaceholder(String url, int placeholderId, int errorId) {
        try {
            t.a(getContext()).a(url).a(placeholderId).b(errorId).a(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrl(String url, int width, int height) {
        try {
            t.a(getContext()).a(url).a(width, height).a(R.drawable.icon_190).b(R.drawable.icon_190).a(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageUrl(String url, Drawable placeholderId, int errorId) {
        try {
            t.a(getContext()).a(url).a(placeholderId).b(errorId).a(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, Drawable placeholderId, int errorId, int width, int height) {
        try {
            t.a(getContext()).a(url).a(width,height).a(placeholderId).b(errorId).a(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, int placeholderId, int errorId, int desiredWidth) {
        try {
            // Scales to 70% of desiredWidth through FitTransformation, keeping the aspect ratio.
            t.a(getContext()).a(url).a(new FitTransformation(desiredWidth)).a(placeholderId).b(errorId).a(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, int placeholderId, int errorId, int width, int height, ac transformation) {
        try {
            t.a(getContext()).a(url).a(width,height).a(transformation).a(placeholderId).b(errorId).a(this);
        }catch (Exception e){
            setImageResource(errorId);
        }
    }

    public void setImageUrl(String url, ac transformation) {
        try {

            if (!TextUtils.isEmpty(url)) {
                t.a(getContext()).a(url).a(transformation).a(R.mipmap.icon_190).b(R.mipmap.icon_190).a(this);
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
            t.a(getContext()).a(url).a(R.drawable.icon_190).b(R.drawable.icon_190).a(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    public void setImageFile(File url, ac transformation){
        try {
            t.a(getContext()).a(url).a(transformation).a(R.drawable.icon_190).b(R.drawable.icon_190).a(this);
        }catch (Exception e){
            setImageResource(R.drawable.icon_190);
        }
    }

    /**
     * Overridden, so every catch-block fallback in this class also goes through t rather than
     * ImageView's own resource loading.
     */
    @Override
    public void setImageResource(int resource) {

        t.a(getContext()).a(resource).a(this);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Drawn after the content so that the overlay covers the whole image while pressed.
        if (isPressed()){
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),pressOverlayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pressed state is only adjusted when the superclass consumed the event. Up and cancel
        // clear it explicitly so the overlay is removed on the next draw.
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
    private static class FitTransformation implements ac {

        private final int width;

        public FitTransformation(int desiredWidth) {
            this.width = desiredWidth;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The height keeps the source aspect ratio. Example: desiredWidth 1000 and a 400x300
            // source give newHeight 750 and an output of 700x525.
            int newHeight = (int) (width * ( source.getHeight() /(double) source.getWidth()));
            Bitmap result = Bitmap.createScaledBitmap(source, (int)(width * 0.7f), (int)(newHeight * 0.7f), false);

            // The source is recycled only when a new bitmap was created, so callers must not use
            // source after this returns.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }

            return result;
        }

        @Override
        public String key() {
            return "transformation desiredWidth";
        }
    }

    public void setCompleteImageUrl(final String url,final int screenWidth) {
        ImageLoader.getInstance().displayImage(url, this, null, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {
                    ImageView _imageView = (ImageView) view;

                    // Multiplies before dividing, so the height matches the image aspect at full
                    // screen width. Example: width 1080 and a 600x400 image give 720.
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
