/*
 * Binds a list of ProductListInfo entries to RecyclerView rows, each showing an image, a name and
 * a price followed by the units string. Row views are looked up once in onCreateViewHolder and
 * stored on the holder, and onBindViewHolder fills them from the list item at that position.
 * Clicks are passed to an optional OnItemClickLister that the caller sets.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.ProductListInfo;
import com.admin.sole.raiskid.view.SoleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class HomepageNewProductListRecyclerViewAdapter extends
        RecyclerView.Adapter<HomepageNewProductListRecyclerViewAdapter.ViewHolder> {

    /**
     * Callback for row taps; it receives the tapped row's root view and its adapter position.
     */
    public interface OnItemClickLister{
        public void onItemClick(View view, int position);
    }

    /**
     * Optional; when it is null, rows get no click handling.
     */
    private OnItemClickLister mOnItemClickLister;

    public void setOnItemClickLister(OnItemClickLister onItemClickLister){
        mOnItemClickLister = onItemClickLister;
    }

    private LayoutInflater mInflater;
    private List<ProductListInfo> mList;
    Context mContext;

    public HomepageNewProductListRecyclerViewAdapter(Context context, List<ProductListInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public HomepageNewProductListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = mInflater.inflate(R.layout.homepage_new_product_recyclerview_item_layout,parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.imageView = (SoleImageView) v.findViewById(R.id.homepage_new_product_recyclerview_item_iv);
        holder.nameTV = (TextView) v.findViewById(R.id.homepage_new_product_recyclerview_name_tv);
        holder.priceTV = (TextView) v.findViewById(R.id.homepage_new_product_recyclerview_price_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // 绑定数据
        ProductListInfo productListInfo = mList.get(position);
        holder.imageView.setImageUrl(productListInfo.ProductImage);
        holder.nameTV.setText(productListInfo.ProductName);
        DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        // The pattern has no grouping and drops trailing zeros, so 12.50 prints as "12.5" and 10.0
        // as "10", each followed by the units text.
        holder.priceTV.setText(decimalFormat.format(productListInfo.Price) + mContext.getString(R.string.units));

        // The listener is attached at bind time, so a lister set later affects only rows bound
        // after that.
        if (mOnItemClickLister != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound, not one looked up at
                    // tap time.
                    mOnItemClickLister.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    // 返回数据的数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {  // ViewHolder 简化 findViewById
        public ViewHolder(View itemView) {
            super(itemView);
        }
        SoleImageView imageView;
        TextView nameTV;
        TextView priceTV;
    }
}
