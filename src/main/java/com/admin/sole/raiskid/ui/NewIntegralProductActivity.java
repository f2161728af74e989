/*
 * Lists products that can be exchanged for points, on top of BaseListActivity. The subclass
 * supplies four things: the endpoint in getUrl, the Gson type for the response in getDataType, the
 * title resource, and an adapter built by createAdapter over the base class's mData. Each row
 * reuses the home-page product layout, shows the point cost in place of a price and hides the
 * parts that do not apply. Tapping a row opens a placeholder web page when the product ID is 0,
 * and otherwise the product detail screen with an exchange URL for that product.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseListActivity;
import com.admin.sole.raiskid.bean.BaseListBean;
import com.admin.sole.raiskid.bean.NewIntegarlBean;
import com.admin.sole.raiskid.bean.TypesBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NewIntegralProductActivity extends BaseListActivity<NewIntegarlBean> {


    @Override
    protected void initViews() {

        // Image and text used when the list has no items.
        showEmptyState(R.mipmap.page_empty_wish_list,R.string.page_no_data_common);
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can parse
        // BaseListBean<TypesBean<NewIntegarlBean>>.
        return new TypeToken<BaseListBean<TypesBean<NewIntegarlBean>>>() {
        }.getType();
    }

    @Override
    protected String getUrl() {
        return ApiUrls.productManagerUrl + "GetProductByIsJiFenDuiHuan";
    }

    @Override
    protected int getTitleResId() {
        return R.string.tv_category_bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected BaseQuickAdapter<NewIntegarlBean, BaseViewHolder> createAdapter() {

        BaseQuickAdapter<NewIntegarlBean, BaseViewHolder> myOrderAdapter = new BaseQuickAdapter<NewIntegarlBean, BaseViewHolder>(R.layout.item_hompagenew_layout, mData) {
            @Override
            protected void convert(BaseViewHolder helper, NewIntegarlBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, NewIntegarlBean item) {

                TextView tvProductPrice = holder.getView(R.id.tv_product_prive2);
                // Adds the strike-through flag to the existing paint flags, so the view's other
                // flags are kept.
                tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                RatingBar rbScore = holder.getView(R.id.rb_logistics);
                rbScore.setRating(item.getScore());
                holder.setText(R.id.top_product_name, item.getProductName())
                        .setText(R.id.tv_right_num, getString(R.string.sold) + item.getSaleCount());
                // The point cost followed by the localized points label, e.g. 500 becomes "500 "
                // plus that label.
                String jifen = item.getDuiHuanJiFen() + " " + getString(R.string.integral);
                holder.setText(R.id.tv_product_price, jifen);
                // Hides the parts of the shared home-page layout that do not apply to point
                // exchange: the discount tag, the shipping row and the collection button.
                holder.setVisible(R.id.tv_product_zk, false);
                SoleImageView imgProduct = holder.getView(R.id.top_product_img);
                imgProduct.setImageUrl(item.getProductImage1());
                holder.setVisible(R.id.item_product_send_layout, false);
                holder.setVisible(R.id.item_collection_layout, false);
            }
        };
        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = null;
                String linkUrl = "";
                // Product ID 0 goes to a web page at noProductUrl; any other ID opens
                // ProductDetialActivity with the exchange URL, e.g. ID 42 adds "&ProductID=42".
                if (mData.get(position).getProductID() == 0) {
                    intent = new Intent(NewIntegralProductActivity.this, WebPageActivity.class);
                    linkUrl = ApiUrls.noProductUrl;
                } else {
                    intent = new Intent(NewIntegralProductActivity.this, ProductDetialActivity.class);
                    linkUrl = ApiUrls.exchangeProductDetailUrl + "&ProductID=" + mData.get(position).getProductID();
                }
                // The ID is sent as a string, including the value 0 in the web-page case.
                intent.putExtra("productId", "" + mData.get(position).getProductID());
                intent.putExtra("", "");
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            }
        });

        return myOrderAdapter;
    }


}
