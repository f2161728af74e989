/*
 * Backs a video picker grid. Each cell shows a thumbnail loaded by Glide and the video's formatted
 * duration. Selections are kept in mSelectedItems by selectImage and unSelectImage, and after
 * every change they report the new count to textcallback. setItemSelect switches a cell's check
 * icon and duration background between the selected and unselected looks. The BitmapCache callback
 * sets a loaded bitmap only on an ImageView whose tag still matches the requested path.
 */
package com.admin.sole.raiskid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.VideoBean;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.BitmapCache;
import com.admin.sole.raiskid.utils.LogUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoItemSelectAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    /**
     * Typed as ImageItemChooseGridAdapter.TextCallback, not as the TextCallback declared in this
     * class.
     */
    private ImageItemChooseGridAdapter.TextCallback textcallback = null;
    private Activity act;
    private List<VideoBean> dataList;
    private BitmapCache cache;
    private Handler mHandler;
    private int selectTotal = 0;
    private int sortNumber = 0;
    private int number;
    private boolean isTwoAdapter;
    // 存储选中项目
    private ArrayList<VideoBean> mSelectedItems = new ArrayList<VideoBean>();

    public VideoItemSelectAdapter(Activity act, List<VideoBean> list) {
        this.act = act;
        dataList = list;
        cache = new BitmapCache();
    }

    /**
     * Returns the live selection list, so changes the caller makes affect the adapter's state.
     */
    public ArrayList<VideoBean> getSelectImages() {
        return mSelectedItems;
    }

    public void setTextCallback(ImageItemChooseGridAdapter.TextCallback listener) {
        textcallback = listener;
    }

    /**
     * Replaces the data and refreshes at once, unlike a plain setter.
     */
    public void updateList(List<VideoBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null data list gives an empty grid instead of an exception.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must take items from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_video_bucket, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            holder.text = (TextView) convertView.findViewById(R.id.tv_item_duration);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        VideoBean entity = dataList.get(position);

        // The thumbnail is requested on every bind, including for recycled views.
        Glide.with(act)
                .load(entity.getThumbPath())
                .into(holder.iv);
        holder.text.setText(AppUtils.formatDuration(entity.getDuration()));

        return convertView;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView text;
    }

    /**
     * Appends with no duplicate check, then reports the new selection size.
     */
    private void selectImage(VideoBean imageItem) {
        mSelectedItems.add(imageItem);

        if (textcallback != null) {
            textcallback.onListen(mSelectedItems.size());
        }
    }

    private void unSelectImage(VideoBean imageItem) {
        // Matches by path, so imageItem's path must be non-null or equals throws.
        String path = imageItem.getPath();
        for (int i = 0; i < mSelectedItems.size(); i++) {
            if (path.equals(mSelectedItems.get(i).getPath())) {
                mSelectedItems.remove(i);
            }
        }

        if (textcallback != null) {
            textcallback.onListen(mSelectedItems.size());
        }
    }

    private void setItemSelect(Holder holder, boolean isSelect) {
        if (isSelect) {
            // The selected state shows the check icon and a bordered duration label; unselected
            // clears both.
            holder.selected.setImageResource(R.mipmap.icon_data_select);
            holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);

        } else {
            holder.selected.setImageResource(R.mipmap.icon_data_nu_select);
            holder.text.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private BitmapCache.ImageLoadCallback callback = new BitmapCache.ImageLoadCallback(){
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView == null || bitmap == null) {
                LogUtils.e(TAG, "callback, bmp null");
                return;
            }
            // params[0] must be the String path the load was started with.
            String path = (String) params[0];
            // Setting the bitmap only on a matching tag stops a recycled ImageView from showing a
            // bitmap meant for an earlier item.
            if (path != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                LogUtils.e(TAG, "callback, bmp not match");
            }
        }
    };

    /**
     * Receives the current number of selected items.
     */
    public interface TextCallback {
        public void onListen(int count);
    }
}
