/*
 * Shows the images passed in under "imagelist" in a grid for multi-selection and, on completion,
 * appends the chosen paths to one of Bimp's shared static path lists. The adapter reports the
 * selection count through a callback that relabels the complete button. It also uses
 * messageHandler to ask the activity to finish or to show the maximum-count toast. Tapping a cell
 * opens ImagePagerActivity for preview, and the returned list replaces the grid's data in
 * onActivityResult. The complete button posts an EventBus "finish" event, which this activity also
 * receives while it is registered between initViews and onDestroy.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.ImageItemChooseGridAdapter;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.Bimp;
import com.admin.sole.raiskid.utils.BitmapUtils;
import com.admin.sole.raiskid.utils.FileUtils2;
import com.admin.sole.raiskid.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * selectImage
 */
public class ImageGridViewActivity extends BaseActivity {

    /**
     * Public, static and mutable; it caps both Bimp path lists and sets the number of free slots
     * passed to the preview.
     */
    public static int maxSelectCount = 6;
    private GridView gridView;
    private ImageItemChooseGridAdapter adapter;
    private Button completeButton;
    private ArrayList<ImageItem> imageList;
    /**
     * Chooses the target list: true fills Bimp.secondSelectedPaths, false fills
     * Bimp.selectedPaths.
     */
    private boolean twoAdapter;
    /**
     * When true, the completion bar is hidden and the maximum-count toast is suppressed.
     */
    private boolean fromCaiGou;
    /**
     * When true, each chosen image is decoded, rotated upright and saved to a new file, and that
     * file's path is stored in place of the original.
     */
    private boolean compressAndSave = false;

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message codes 10086 and 1 both close the activity.
                case 10086:
                case 1:
                    finish();
                    break;
                case 0:
                    // Code 0 shows the max_select_pic_number toast unless fromCaiGou is set; both
                    // branches show the same toast, and the case then falls into default.
                    if (fromCaiGou) {
                        return;
                    }
                    if (twoAdapter || getIntent().getIntExtra("isOnePhoto", 0) == 1) {
                        if (fromCaiGou) {
                            return;
                        }
                        Toast.makeText(ImageGridViewActivity.this, getResources().getString(R.string.max_select_pic_number), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ImageGridViewActivity.this, getResources().getString(R.string.max_select_pic_number), Toast.LENGTH_SHORT).show();
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_grid;
    }

    @Override
    protected int getTitleResId() {
        return R.string.photo_album;
    }

    @Override
    protected void initViews() {
        // Registration here pairs with the unregister in onDestroy and lets closeactivity receive
        // "finish" events.
        EventBus.getDefault().register(this);
        compressAndSave = getIntent().getBooleanExtra("isCompressionAndSavePhoto", false);
        // May be null; previewImage checks for null or empty before opening the pager.
        imageList = getIntent().getParcelableArrayListExtra("imagelist");
        twoAdapter = getIntent().getBooleanExtra("isTwoAdapter", false);
        fromCaiGou = getIntent().getBooleanExtra("isFromCaiGou", false);

        LinearLayout ll = (LinearLayout) findViewById(R.id.activity_image_grid_finish);
        completeButton = (Button) findViewById(R.id.bt);

        if (fromCaiGou) {
            completeButton.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The handler is passed in so the adapter's messages reach the switch above.
        adapter = new ImageItemChooseGridAdapter(this, imageList, messageHandler, twoAdapter, getIntent().getIntExtra("isOnePhoto", 0), fromCaiGou);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ImageItemChooseGridAdapter.TextCallback() {
            public void onListen(int count) {
                completeButton.setText(getResources().getString(R.string.complete) + "(" + count + ")");
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refreshes the grid before opening the preview at the tapped position.
                adapter.notifyDataSetChanged();
                previewImage(imageList, position);
            }
        });

        initToolbar();
    }

    private void initToolbar() {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();

                // Clears Bimp.pendingFlag whenever completion is pressed.
                if (Bimp.pendingFlag) {
                    Bimp.pendingFlag = false;
                }
                // Sorting uses ImageItem's natural ordering, so it decides the order in which
                // paths are appended.
                Collections.sort(adapter.getSelectImages());
                for (ImageItem item : adapter.getSelectImages()) {
                    list.add(item.imagePath);
                }
                LogUtils.debug("xjp", "-----list size =" + list.size());
                LogUtils.debug("xjp", "-----Bimp.drrTemp =" + Bimp.drrTemp.size());
                // A path is added only while the target list is below maxSelectCount; with 4
                // stored and 3 chosen, two are added and the third is skipped.
                for (int i = 0; i < list.size(); i++) {
                    if (twoAdapter) {
                        if (Bimp.secondSelectedPaths.size() < maxSelectCount) {
                            if (compressAndSave) {
                                // Decodes the full image, rotates it by the EXIF angle when that
                                // angle is positive, and saves it to a fresh file from
                                // FileUtils2.newImageFile.
                                Bitmap anspic = BitmapFactory.decodeFile(list.get(i), null);
                                int result = AppUtils.readExifRotation(list.get(i));
                                if (result > 0) {
                                    anspic = rotateBitmap(result, anspic);
                                }
                                Bimp.secondSelectedPaths.add(saveBitmap(anspic, FileUtils2.newImageFile()));
                            } else {
                                Bimp.secondSelectedPaths.add(list.get(i));
                            }
                        }
                    } else {
                        if (Bimp.selectedPaths.size() < maxSelectCount) {
                            if (compressAndSave) {
                                Bitmap anspic = BitmapFactory.decodeFile(list.get(i), null);
                                int result = AppUtils.readExifRotation(list.get(i));
                                if (result > 0) {
                                    anspic = rotateBitmap(result, anspic);
                                }
                                Bimp.selectedPaths.add(saveBitmap(anspic, FileUtils2.newImageFile()));
                            } else {
                                Bimp.selectedPaths.add(list.get(i));
                            }
                        }
                    }
                }
                // Posting "finish" reaches closeactivity here and any other subscriber to that
                // tag, and finish() is also called directly.
                EventBus.getDefault().post("", "finish");
                ImageGridViewActivity.this.finish();
            }
        });
    }

    /**
     * Rotates by angle degrees through a matrix over the whole bitmap, with the new bitmap built
     * by AppUtils.createMatrixBitmapSafe.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return AppUtils.createMatrixBitmapSafe(bitmap, bitmap.getWidth(), bitmap.getHeight(), matrix);
    }

    /**
     * Writes only when both the bitmap and the file are non-null, and returns the file's absolute
     * path whether or not anything was written.
     */
    public String saveBitmap(Bitmap bitmap, File file) {
        if (null != bitmap) {
            if (file != null) {
                BitmapUtils.saveToFile(bitmap, file);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 预览窗口
     *
     * @param list
     */
    private void previewImage(ArrayList<ImageItem> list, int position) {
        // With no images there is nothing to preview, so the pager is not opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Remaining slots are maxSelectCount minus the paths already stored in the target list
        // (secondSelectedPaths in two-adapter mode, else selectedPaths), e.g. 6 − 2 = 4.
        ImagePagerActivity.start2(this,
                list,
                adapter.getSelectImages(),
                true,
                maxSelectCount - (twoAdapter ? Bimp.secondSelectedPaths.size() : Bimp.selectedPaths.size()),
                position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent leaves the grid unchanged.
        if (data == null) {
            return;
        }

        // Only the preview result that carries a "list" extra replaces imageList; the button label
        // is then recounted from the adapter's selection.
        if (requestCode == Constant.PreViewTag.RESULT_CODE && data != null && data.getSerializableExtra("list") != null) {
            imageList = (ArrayList<ImageItem>) data.getSerializableExtra("list");
            adapter.updateList(imageList);
            completeButton.setText(getResources().getString(R.string.complete) + "(" + adapter.getSelectImages().size() + ")");
        }
    }

    /**
     * EventBus reaches this private method by reflection for events tagged "finish", and the
     * string payload is ignored.
     */
    @Subscriber(tag = "finish")
    private void closeactivity(String canclear) {
        LogUtils.info("Draco", "选择图片完毕=========");
        finish();
    }


    @Override
    public void onDestroy() {
        // Drops ImageLoader's in-memory cache of the grid's images when the screen is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        // Unregistering before super.onDestroy stops later "finish" events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
