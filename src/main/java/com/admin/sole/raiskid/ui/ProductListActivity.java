/*
 * Shows a list of products loaded through BaseListActivity, choosing the request URL and the title
 * from the Intent's "from" extra, and opens the product detail screen on tap. createAdapter binds
 * each product row from mData. getUrl picks the new-arrivals, category or general product
 * endpoint, and getDataType tells Gson how to parse the nested list response.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseListActivity;
import com.admin.sole.raiskid.bean.BaseListBean;
import com.admin.sole.raiskid.bean.HomeProductBean;
import com.admin.sole.raiskid.bean.TypesBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProductListActivity extends BaseListActivity<HomeProductBean.TypesBean.ListBean> {

    @Override
    protected BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder> createAdapter() {

        BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_hompagenew_layout, mData) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, HomeProductBean.TypesBean.ListBean bean) {
                bindItem(baseViewHolder, bean);
            }

            private BaseViewHolder bindItem(BaseViewHolder baseViewHolder, HomeProductBean.TypesBean.ListBean bean) {
                // The original price is struck through and shown with its decimal part stripped,
                // followed by the units string. The current price comes from getP().
                TextView tvOldPrice = (TextView) baseViewHolder.getView(R.id.tv_product_prive2);
                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.setText(AppUtils.stripDecimalPart(bean.getProductPrice()) + getString(R.string.units));

                bean.getProductPrice();

                ((RatingBar) baseViewHolder.getView(R.id.rb_logistics)).setRating(bean.getScore());
                baseViewHolder.setText(R.id.top_product_name, bean.getProductName())
                        .setText(R.id.tv_product_price, bean.getP() + getString(R.string.units))
                        .setText(R.id.tv_right_num, "已售 " + bean.getSaleCount() + " 件");

                // The coupon tag shows only when the product has at least one coupon. Both
                // branches set visibility because rows are recycled.
                if (bean.getCouponCount() > 0) {
                    baseViewHolder.setVisible(R.id.tv_product_zk, true);
                }else{
                    baseViewHolder.setVisible(R.id.tv_product_zk,false);
                }


                ((SoleImageView) baseViewHolder.getView(R.id.top_product_img)).setImageUrl(bean.getProductImage1());
                // The buy box is hidden, but its background and label are still set by stock. A
                // stock above zero gives the black snap-up style; zero or less gives the gray
                // style with the shop_no label.
                baseViewHolder.setVisible(R.id.item_product_send_layout, false);
                if (bean.getStockNum() > 0) {
                    baseViewHolder.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_black_bg);
                    baseViewHolder.setText(R.id.tv_product_send, getString(R.string.snap_up));
                } else {
                    baseViewHolder.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_gray_bg);
                    baseViewHolder.setText(R.id.tv_product_send, getString(R.string.shop_no));
                }
                baseViewHolder.setVisible(R.id.item_collection_layout, false);

                return baseViewHolder;
            }
        };

        GridLayoutManager typeManger = new GridLayoutManager(this, 2);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        /*
          item 监听
         */
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Builds the detail URL by appending the tapped product's ID, e.g. ID 57 adds
                // "&ProductID=57", and also passes the ID as a string extra.
                if(mData != null && mData.size() > 0){
                    String productDetailURl = ApiUrls.productDetailUrl + "&ProductID=" + mData.get(position).getProductID();
                    Intent intent = new Intent(ProductListActivity.this, ProductDetialActivity.class);
                    intent.putExtra("url", productDetailURl);
                    intent.putExtra("productId",String.valueOf(mData.get(position).getProductID()));
                    startActivity(intent);
                }
            }
        });
        return mAdapter;
    }



    @Override
    protected void initViews() {
        showEmptyState(R.mipmap.page_empty_product_category, R.string.page_no_data_product_category);
    }

    @Override
    protected String getUrl() {
        String baseUrl = "";
        // Example: from "productCategory" with cateid 12 gives productManagerUrl +
        // "GetProductByCategoryID&CgID=12&DeliveryPlace="; a missing cateid uses 0. The match
        // ignores case, and any other or missing value falls back to the general GetProduct
        // request.
        if ("newProductList".equalsIgnoreCase(getIntent().getStringExtra("from"))) {//新品
            baseUrl = ApiUrls.newProductUrl;
        } else if ("productCategory".equalsIgnoreCase(getIntent().getStringExtra("from"))) {//从分类中跳转过来
            int cateid = getIntent().getIntExtra("cateid", 0);
            baseUrl = ApiUrls.productManagerUrl + "GetProductByCategoryID&CgID=" + cateid + "&DeliveryPlace=";
        } else {
            baseUrl = ApiUrls.productManagerUrl + "GetProduct&DeliveryPlace=";
        }
        return baseUrl;
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime, so Gson
        // can build HomeProductBean.TypesBean.ListBean items.
        return new TypeToken<BaseListBean<TypesBean<HomeProductBean.TypesBean.ListBean>>>() {
        }.getType();
    }

    @Override
    protected int getTitleResId() {
        // Titles follow the same "from" check as getUrl, but category listings share the general
        // title.
        if ("newProductList".equalsIgnoreCase(getIntent().getStringExtra("from"))) {//新品
            return R.string.new_arrivals;
        } else {
            return R.string.homepage_product_list;
        }
    }
}
