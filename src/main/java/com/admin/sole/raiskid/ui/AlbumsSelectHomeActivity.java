/*
 * Shows the device's image albums in a grid, each cell with its count, name and first image, and
 * opens ImageGridViewActivity for a tapped album, forwarding the picker options received in its
 * own intent. Albums are read once from AlbumHelper in initViews. Covers are loaded through
 * BitmapCache, and its callback applies a bitmap only if the cell's ImageView tag still matches
 * the requested path. The activity registers with EventBus in initViews and closes on a "finish"
 * event; onDestroy unregisters it and clears the image loader's memory cache.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.CommonAdapter;
import com.admin.sole.raiskid.adapter.CommonViewHolder;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.ImageBucket;
import com.admin.sole.raiskid.utils.AlbumHelper;
import com.admin.sole.raiskid.utils.BitmapCache;
import com.admin.sole.raiskid.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AlbumsSelectHomeActivity extends BaseActivity {

    private ArrayList<ImageBucket> bucketList;
    private CommonAdapter bucketAdapter;
    private boolean isTwoAdapter;
    private AlbumHelper albumHelper;
    private boolean isCompressionAndSavePhoto = false;
    /**
     * Public static, and replaced with a freshly decoded resource every time initViews runs.
     */
    public static Bitmap takePhotoBitmap;
    private GridView albumGridView;

    @Override
    protected void initViews() {
        // Registration is paired with the unregister call in onDestroy; closeactivity receives the
        // posted events.
        EventBus.getDefault().register(this);
        isTwoAdapter = getIntent().getBooleanExtra("isTwoAdapter", false);
        albumHelper = AlbumHelper.getInstance();
        albumHelper.init(getApplicationContext());
        // The album list is read once here; nothing in this class refreshes the grid afterwards.
        bucketList = (ArrayList<ImageBucket>) albumHelper.getImageBucketList(false);
        takePhotoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.take_photo_product_evaluation);
        isCompressionAndSavePhoto = getIntent().getBooleanExtra("isCompressionAndSavePhoto", false);
        albumGridView = (GridView) findViewById(R.id.gridview);
        bucketAdapter = new CommonAdapter(this, R.layout.item_image_bucket, bucketList) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, Object item) {
                bindBucket(holder, position, (ImageBucket) item);
            }

            protected void bindBucket(final CommonViewHolder holder, int postion, ImageBucket bi) {
                holder.setTextForTextView(R.id.count, "" + bi.count);
                holder.setTextForTextView(R.id.name, bi.bucketName);

                // The selection marker is always hidden in the album view.
                holder.setVisibility(R.id.isselected, View.GONE);

                // The album's first image serves as the cover. Its source path is stored as the
                // view tag before the load starts, so imageLoadCallback can reject a bitmap that
                // arrives after the cell has been rebound to another album. Empty albums get no
                // image.
                if (bi.imageList != null && bi.imageList.size() > 0) {
                    String thumbPath = bi.imageList.get(0).thumbnailPath;
                    String sourcePath = bi.imageList.get(0).imagePath;
                    ImageView mImg = holder.getCurrentView(R.id.image);
                    mImg.setTag(sourcePath);
                    bitmapCache.display(mImg, thumbPath, sourcePath, imageLoadCallback);
                } else {
                    holder.setImageForView(R.id.image, null);
                }
            }
        };

        albumGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        albumGridView.setAdapter(bucketAdapter);
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                ImageBucket imageBucket = (ImageBucket) parent.getAdapter().getItem(postion);
                Intent intent = new Intent(AlbumsSelectHomeActivity.this, ImageGridViewActivity.class);
                intent.putExtra("imagelist", imageBucket.imageList);
                intent.putExtra("isTwoAdapter", isTwoAdapter);
                intent.putExtra("isCompressionAndSavePhoto", isCompressionAndSavePhoto);
                // Picker options pass straight through to the next screen, defaulting to 0 or
                // false when absent.
                intent.putExtra("isOnePhoto", getIntent().getIntExtra("isOnePhoto", 0));
                intent.putExtra("isFromCaiGou", getIntent().getBooleanExtra("isFromCaiGou", false));
                startActivity(intent);
            }
        });
    }

    /**
     * Field initializers run when the activity object is constructed, so this callback and
     * bitmapCache already exist when cells are bound.
     */
    final BitmapCache.ImageLoadCallback imageLoadCallback = new BitmapCache.ImageLoadCallback() {
        @Override
        public void imageLoad(ImageView mImg, Bitmap bmp, Object... objects) {
            if (mImg == null || bmp == null) {
                LogUtils.logError(getClass().getSimpleName(), "callback, bmp null");
            } else {
                // The first extra argument is expected to be the path requested in display; a
                // mismatch with the tag means the cell now shows a different album, so the bitmap
                // is dropped.
                String albumPath = (String) objects[0];
                if (albumPath != null && albumPath.equals(mImg.getTag())) {
                    mImg.setImageBitmap(bmp);
                } else {
                    LogUtils.logError(getClass().getSimpleName(), "callback, bmp not match");
                }
            }
        }
    };
    final BitmapCache bitmapCache = new BitmapCache();

    @Override
    protected int getTitleResId() {
        return R.string.photo_album;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_photo_choose;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any String event posted with the tag "finish" closes this screen.
     */
    @Subscriber(tag = "finish")
    private void closeactivity(String msg) {
        Log.i("Orvin", "选择图片完毕=========");
        finish();
    }

}
