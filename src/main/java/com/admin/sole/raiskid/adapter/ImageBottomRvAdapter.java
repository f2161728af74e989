/*
 * Shows a horizontal strip of image thumbnails and marks the selected one with a line background
 * under it. Thumbnails load through a BitmapCache callback that checks each ImageView's tag, so a
 * late result for a recycled view is dropped. Update() records the selected image path and redraws
 * all rows, and setItemSelect compares that path with each row's image path to decide the
 * highlight. Taps go to an optional MyItemClickListener.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.utils.BitmapCache;
import com.admin.sole.raiskid.utils.LogUtils;
import com.android.volley.VolleyLog;

import java.util.ArrayList;

/**
 * 底部图片  适配器
 */
public class ImageBottomRvAdapter extends RecyclerView.Adapter<ImageBottomRvAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mPosstion = 0;
    private BitmapCache cache;
    private ArrayList<ImageItem> itemList = new ArrayList<ImageItem>();
    /**
     * Path of the currently selected image; each row's imagePath is compared with it to decide the
     * highlight.
     */
    private String mpaths= "";
    /**
     * Replaces the data list without notifying, so the caller must trigger a refresh for the new
     * items to show.
     */
    public void setDate(ArrayList<ImageItem> itemList){
        this.itemList = itemList;
    }

    /**
     * Redraws every row because both the old and the new selected row must change their highlight.
     */
    public void Update(ImageItem item){
        this.mpaths = item.getImagePath();
        this.notifyDataSetChanged();
    }

    //监听类
    public interface MyItemClickListener{
        public void onItemClick(View view, int positon);
    }

    private MyItemClickListener mItemClickListener;
    private BitmapCache.ImageLoadCallback callback = new BitmapCache.ImageLoadCallback() {
        @Override
        public void imageLoad(ImageView iv, Bitmap bmp, Object... params) {
            // A failed load only logs, so the view keeps whatever image it had before.
            if (iv == null || bmp == null) {
                LogUtils.e(VolleyLog.TAG, "callback, bmp null");
                return;
            }
            String url = (String) params[0];
            // The first extra parameter is compared with the tag set in onBindViewHolder; a
            // mismatch means the view was rebound to another image while loading, so the bitmap is
            // dropped.
            if (url != null && url.equals(iv.getTag())) {
                iv.setImageBitmap(bmp);
            } else {
                LogUtils.e(VolleyLog.TAG, "callback, bmp not match");
            }
        }
    };

    public ImageBottomRvAdapter(Context context){
        mContext =context;
        mInflater = LayoutInflater.from(mContext);
        cache = new BitmapCache();
    }

    //RecyclerView的onCreateViewHolder方法返回初始化后的ViewHolder，在该方法中调用加载布局文件
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.item_img_layout,parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    //在onBindViewHolder方法中实现了绑定数据的操作
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // 绑定数据
        ImageItem itemObj = itemList.get(position);
        String imageId = itemObj.imagePath;
        setItemSelect(holder, imageId);
           
            // The tag must be set before displayBitmap so the callback can match the result
            // against it.
            holder.ivImage.setTag(imageId);
            cache.displayBitmap(holder.ivImage, itemObj.thumbnailPath, imageId, callback);
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Uses the position captured at bind time.
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setItemClickListener(MyItemClickListener myItemClickListener){
        this.mItemClickListener = myItemClickListener;

    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivImage;  //显示item的每一个图标
        ImageView ivMasking;
        TextView tv_lin;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_item_img);
            tv_lin = (TextView) itemView.findViewById(R.id.item_image_grid_text);

        }

    }

    /**
     * Resetting the background to 0 when the paths differ clears a highlight left on a recycled
     * row.
     */
    private void  setItemSelect(ViewHolder holder,String ids) {

        if(mpaths.equals(ids)){
            holder.tv_lin.setBackgroundResource(R.drawable.bgd_relatly_line);
        }else {
            holder.tv_lin.setBackgroundResource(0);
        }
    }
}
