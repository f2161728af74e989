/*
 * Shows a chat image thumbnail in a BubbleImageView, with an overlay ImageView sized to match it
 * and a progress bar. load reads the thumbnail key and its width "tw" and height "th" from the
 * message JSON, which is nested in "content" for type "1". It sizes both views to keep the aspect
 * ratio, then fetches ApiUtils.getFileUrl(key) through Universal Image Loader and hides the
 * progress bar on success or failure. onFinishInflate must run before load, because it sets the
 * views and the display options. A click opens an image preview over the list given to setmList.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ChatWebImageView extends RelativeLayout implements View.OnClickListener  {

    /**
     * Source thumbnail size taken from the message. Both are set to 0 when either one is missing
     * or not positive.
     */
    int orgHeight;
    int orgWidth;
    Context _context;
    BubbleImageView image;
    ImageView iamgeAbove;
    String key;
    Message message;
    /**
     * Passed to the preview together with the clicked message. It stays null until setmList is
     * called.
     */
    List<Message> mList;
    public void setmList(List<Message> mList) {
        this.mList = mList;
    }

    /**
     * Shows the launcher icon while loading, for an empty URI and on failure. Caches in memory and
     * on disk, and applies EXIF orientation.
     */
    DisplayImageOptions options;
    public ChatWebImageView(Context context) {
        super(context);
        _context = context;
    }

    public ChatWebImageView(Context context, AttributeSet attrs) {
        // The two-argument form delegates with a defStyle of 0.
        super(context, attrs, 0);
        _context = context;
    }

    public ChatWebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        image = (BubbleImageView) findViewById(R.id.image);
        iamgeAbove = (ImageView) findViewById(R.id.layout_chat_iamge_item_above);
        // 设置图片的大小
        image.setAdjustViewBounds(true);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    public void load(Context context, final Message message) {
        // The progress bar is shown again on every load and hidden only by the listener below.
        findViewById(R.id.loadImagePprogressbar).setVisibility(View.VISIBLE);
        this.message = message;
        _context = context;
        if (this.message.type.equals("1")){
            // getIntValue yields 0 for a missing "tw" or "th", which the check below then treats
            // as an unknown size.
            key = JSON.parseObject(JSON.parseObject(this.message.content).getString("content")).getString("thumbnail");
          orgWidth =  JSON.parseObject(JSON.parseObject(this.message.content).getString("content")).getIntValue("tw");
            orgHeight =  JSON.parseObject(JSON.parseObject(this.message.content).getString("content")).getIntValue("th");
        }else{
            key = JSON.parseObject(this.message.content).getString("thumbnail");
             orgWidth =  JSON.parseObject(this.message.content).getIntValue("tw");
            orgHeight =  JSON.parseObject(this.message.content).getIntValue("th");
        }

        // Zeroing both keeps the landscape branch, which divides by orgHeight, from running when
        // either size is unknown.
        if (orgWidth <= 0 || orgHeight <= 0) {
            orgWidth = 0;
            orgHeight = 0;
        }

        // Landscape: the height is fixed to chat_thumbnail_min_side and the width scales with it.
        // Example: a min side of 100 px and a 400x200 source give a width of 100*400/200 = 200.
        if (orgWidth>orgHeight) {
            image.getLayoutParams().height = _context.getResources().getDimensionPixelOffset(R.dimen.chat_thumbnail_min_side);
            image.getLayoutParams().width = (image.getLayoutParams().height * orgWidth) / (orgHeight);
            iamgeAbove.getLayoutParams().height = _context.getResources().getDimensionPixelOffset(R.dimen.chat_thumbnail_min_side);
            iamgeAbove.getLayoutParams().width = (image.getLayoutParams().height * orgWidth) / (orgHeight);
        }else{
            image.getLayoutParams().width = _context.getResources().getDimensionPixelOffset(R.dimen.chat_thumbnail_min_side);
                Log.e("ChatImage", "orgHeight===========" + orgHeight);
                Log.e("ChatImage", "orgWidth============" + orgWidth);
                int max_width = _context.getResources().getDimensionPixelOffset(R.dimen.add_photo_gridview_height);
                // When the size is unknown (orgWidth 0), the heights are left as they were, which
                // avoids dividing by zero.
                if (orgWidth!=0){
                    int current_width = (image.getLayoutParams().width * orgHeight) / orgWidth;
                    iamgeAbove.getLayoutParams().width = _context.getResources().getDimensionPixelOffset(R.dimen.chat_thumbnail_min_side);
                    if (current_width >= max_width) {
                        image.getLayoutParams().height = max_width;
                        iamgeAbove.getLayoutParams().height = max_width;
                    } else {
                        image.getLayoutParams().height = (image.getLayoutParams().width * orgHeight) / (orgWidth);
                        iamgeAbove.getLayoutParams().height = (image.getLayoutParams().width * orgHeight) / (orgWidth);
                    }
                }

        }


            Log.e("ChatImage","Url============="+ "key====="+ApiUtils.getFileUrl(key));
            // Removes any filter set through setColorMatrixColorFilter, so the new image is drawn
            // in normal colors.
            image.setColorFilter(null);
        ImageLoader.getInstance().displayImage(ApiUtils.getFileUrl(key), image, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                findViewById(R.id.loadImagePprogressbar).setVisibility(View.GONE);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
                findViewById(R.id.loadImagePprogressbar).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer. For example, 10 dp at density 2.0
     * gives (int)(20 + 0.5) = 20.
     */
    public int dip2px(float f) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }

    /**
     * Draws bigImage as a nine-patch stretched to width x height. It then draws smallImage, scaled
     * into the same rectangle, with SRC_IN, so smallImage only shows where the nine-patch is
     * opaque. bigImage must carry a nine-patch chunk.
     */
    public Bitmap getRoundCornerImage(int width, int height,
                                      Bitmap bigImage, Bitmap smallImage) {
        Bitmap roundConcerImage = null;
        roundConcerImage = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        Rect src = new Rect(0, 0, smallImage.getWidth(),
                smallImage.getHeight());
        paint.setAntiAlias(true);
        NinePatch patch = new NinePatch(bigImage,
                bigImage.getNinePatchChunk(), null);
        patch.draw(canvas, rect);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(smallImage, src, rect, paint);
        return roundConcerImage;
    }

    @Override
    public void onClick(View v) {
        // Opens the preview for this view's message within mList.
        AppUtils.openImagePreview(getContext(), mList, message);
    }

    /**
     * The filter stays until the next load clears it.
     */
    public void setColorMatrixColorFilter(ColorMatrixColorFilter cmcf) {

        image.setColorFilter(cmcf);
    }


}
