/*
 * Each cell is a FrameLayout built in code: the picture fills it, and the check icon is pinned top
 * right; thumbnails come from a BitmapCache. Selection lives in two places that must agree: the
 * isSelected flag on each ImageItem and the mSelectedItems list. The constructor and updateList
 * rebuild that list from the flags, and the click handler changes both together. The screen learns
 * of taps through handler messages 0 and 1 and through the text callback.
 */
package com.admin.sole.raiskid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.ui.ImageGridViewActivity;
import com.admin.sole.raiskid.utils.Bimp;
import com.admin.sole.raiskid.utils.BitmapCache;

import java.util.ArrayList;

/**
 * Grid of an album's pictures with a check mark on each. Tapping the check mark selects or
 * unselects the picture; the selection is limited to the free slots of the target list
 * (Bimp.selectedPaths, or Bimp.secondSelectedPaths for the second picker), or to one picture when
 * isOnePhoto is 1. Going over the limit sends message 0 to the screen's handler. With
 * isFromCaiGou the screen has no complete button: the tapped picture's path is stored at once and
 * message 1 closes the screen. The TextCallback gets the selected count after every change.
 */
public class ImageItemChooseGridAdapter extends BaseAdapter {

    /** Reports the current number of selected pictures. */
    public interface TextCallback {
        public void onListen(int count);
    }

    private Activity act;
    private ArrayList<ImageItem> dataList;
    private Handler mHandler;
    private boolean isTwoAdapter;
    private int isOnePhoto;
    private boolean isFromCaiGou;
    private TextCallback textcallback;
    private BitmapCache cache = new BitmapCache();
    /**
     * Holds the same items as those with isSelected set; getSelectImages hands out this list
     * itself.
     */
    private ArrayList<ImageItem> mSelectedItems = new ArrayList<ImageItem>();

    public ImageItemChooseGridAdapter(Activity act, ArrayList<ImageItem> list, Handler handler,
                                      boolean isTwoAdapter, int isOnePhoto, boolean isFromCaiGou) {
        this.act = act;
        this.dataList = list;
        this.mHandler = handler;
        this.isTwoAdapter = isTwoAdapter;
        this.isOnePhoto = isOnePhoto;
        this.isFromCaiGou = isFromCaiGou;
        if (list != null) {
            for (ImageItem item : list) {
                if (item.isSelected) {
                    mSelectedItems.add(item);
                }
            }
        }
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    public ArrayList<ImageItem> getSelectImages() {
        return mSelectedItems;
    }

    /** Replaces the pictures (the list edited by the preview) and rebuilds the selection from it. */
    public void updateList(ArrayList<ImageItem> list) {
        dataList = list;
        mSelectedItems.clear();
        if (list != null) {
            for (ImageItem item : list) {
                if (item.isSelected) {
                    mSelectedItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(act);
            // The cell height is a third of the grid's width, 360 pixels in a 1080-pixel grid.
            // Before the grid is laid out its width is 0, so 110 dp is used instead, 330 pixels at
            // density 3.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3
                    : (int) (110 * act.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            holder = new Holder();
            holder.iv = new ImageView(act);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            holder.selected = new ImageView(act);
            int pad = (int) (6 * act.getResources().getDisplayMetrics().density);
            holder.selected.setPadding(pad, pad, pad, pad);
            cell.addView(holder.selected, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        // Clears the recycled cell's old picture and tags it with this item's path, so the load
        // callback can drop a bitmap that arrives after the cell was reused for another item.
        holder.iv.setImageBitmap(null);
        holder.iv.setTag(item.imagePath);
        cache.display(holder.iv, item.thumbnailPath, item.imagePath, callback);
        setItemSelect(holder, item.isSelected);

        final Holder finalHolder = holder;
        holder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this mode the tap neither flags the item nor counts it; the path goes
                // straight into Bimp.selectedPaths.
                if (isFromCaiGou) {
                    Bimp.selectedPaths.add(item.imagePath);
                    mHandler.sendEmptyMessage(1);
                    return;
                }
                if (item.isSelected) {
                    item.isSelected = false;
                    unSelectImage(item);
                } else if (mSelectedItems.size() >= maxCount()) {
                    mHandler.sendEmptyMessage(0);
                    return;
                } else {
                    item.isSelected = true;
                    selectImage(item);
                }
                // Redraws only this cell's icon instead of calling notifyDataSetChanged.
                setItemSelect(finalHolder, item.isSelected);
            }
        });
        return convertView;
    }

    /** How many pictures may still be chosen. */
    private int maxCount() {
        if (isOnePhoto == 1) {
            return 1;
        }
        int stored = isTwoAdapter ? Bimp.secondSelectedPaths.size() : Bimp.selectedPaths.size();
        // Free slots: with maxSelectCount 9 and 3 paths already stored the limit is 6. Once the
        // stored paths reach the maximum the result is 0 or less, and every new pick is refused.
        return ImageGridViewActivity.maxSelectCount - stored;
    }

    private void selectImage(ImageItem imageItem) {
        mSelectedItems.add(imageItem);
        if (textcallback != null) {
            textcallback.onListen(mSelectedItems.size());
        }
    }

    private void unSelectImage(ImageItem imageItem) {
        // Removes by path rather than by identity, walking from the end so that remove(i) does not
        // skip the next entry. An item with a null path removes nothing, but the count is still
        // reported.
        for (int i = mSelectedItems.size() - 1; i >= 0; i--) {
            if (imageItem.imagePath != null && imageItem.imagePath.equals(mSelectedItems.get(i).imagePath)) {
                mSelectedItems.remove(i);
            }
        }
        if (textcallback != null) {
            textcallback.onListen(mSelectedItems.size());
        }
    }

    private void setItemSelect(Holder holder, boolean isSelect) {
        holder.selected.setImageResource(isSelect ? R.mipmap.icon_data_select : R.mipmap.icon_data_nu_select);
    }

    private BitmapCache.ImageLoadCallback callback = new BitmapCache.ImageLoadCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView == null || bitmap == null) {
                return;
            }
            String path = (String) params[0];
            // Sets the bitmap only when the first extra param matches the path in the view's tag,
            // so a late load cannot land on a cell that now shows another picture.
            if (path != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    class Holder {
        private ImageView iv;
        private ImageView selected;
    }
}
