/*
 * Full-screen dialog that loads a remote image into a WebPhotoView. A progress view stays visible
 * until the load callback fires. A transparent touch layer closes the dialog on a tap.
 */
package com.admin.sole.raiskid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.WebPhotoView;

public class PhotoViewsDialog  extends Dialog{

    WebPhotoView photoView;
    View progress;

    RelativeLayout click;

    public PhotoViewsDialog(Context context) {
        super(context, R.style.theme_fullscreen);
        setContentView(R.layout.dialog_photoview);
        photoView = (WebPhotoView) findViewById(R.id.image);
        progress = findViewById(R.id.progress);
        click = (RelativeLayout) findViewById(R.id.click);
        // Records the position on ACTION_DOWN and compares it on ACTION_UP. For example, a down at
        // (100, 200) and an up at (100.4, 200.6) dismisses, but an up at (103, 200) does not.
        click.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // 按下和抬起位置几乎不变时视为点击，关闭对话框
                        if (Math.abs(mCurrentPosX - mPosX) < 1 && Math.abs(mCurrentPosY - mPosY) < 1) {
                            dismiss();
                        }
                        break;
                }
                // Returning true for DOWN is what makes the following UP arrive here. It also
                // consumes every event on the layer.
                return true;
            }
        });
    }

    /**
     * The press and release coordinates are kept as fields so they persist between the separate
     * DOWN and UP callbacks.
     */
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

    public void setImage(String imageUrl, Drawable placeHold){
        // The progress view stays visible until WebPhotoView reports the image as loaded.
        progress.setVisibility(View.VISIBLE);
        photoView.loadAliyunOss(imageUrl, placeHold, new WebPhotoView.ImageLoadedCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUri) {
                progress.setVisibility(View.GONE);
            }
        });
    }
    public void setImage(String imageUrl, Bitmap placeHold){
        progress.setVisibility(View.VISIBLE);
        // The Bitmap placeholder is wrapped in a drawable so both overloads share the same load
        // call.
        BitmapDrawable drawable =  new BitmapDrawable(placeHold);
        photoView.loadAliyunOss(imageUrl, drawable, new WebPhotoView.ImageLoadedCallback() {

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUri) {
                progress.setVisibility(View.GONE);
            }
        });
    }

}
