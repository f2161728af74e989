/*
 * Gives BaseListActivity the title, request URL, response type and row adapter for a list of
 * group-buy items. createAdapter binds each row with the item_homepage_group layout over mData.
 * Tapping a row opens ProductDetialActivity with a product-detail URL built from the item's
 * big-category ID and marks it as a group product.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseListActivity;
import com.admin.sole.raiskid.bean.BaseListBean;
import com.admin.sole.raiskid.bean.HomeTopBean;
import com.admin.sole.raiskid.bean.TypesBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.view.RoundImageView;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GroupProductListActivity extends BaseListActivity<HomeTopBean.TypesBean.CategoryListBean> {

    @Override
    protected int getTitleResId() {
        return R.string.homepage_group_buy;
    }

    @Override
    protected void initViews() {
        mLlBaseRoot.setBackgroundColor(getResources().getColor(R.color.white));
        // Sets the image and text for the empty state of this list.
        showEmptyState(R.mipmap.page_empty_product_category, R.string.page_no_data_product_category);
    }

    @Override
    protected BaseQuickAdapter<HomeTopBean.TypesBean.CategoryListBean, BaseViewHolder> createAdapter() {
        BaseQuickAdapter<HomeTopBean.TypesBean.CategoryListBean, BaseViewHolder> adapter = new BaseQuickAdapter<HomeTopBean.TypesBean.CategoryListBean,
                BaseViewHolder>(R.layout.item_homepage_group, mData) {

            @Override
            protected void convert(BaseViewHolder holder, HomeTopBean.TypesBean.CategoryListBean item) {
                bindItem(holder, item);
            }

            protected void bindItem(BaseViewHolder holder, HomeTopBean.TypesBean.CategoryListBean data) {
                SoleImageView ivProduct = holder.getView(R.id.iv_product);
                RoundImageView leftHeaderView = holder.getView(R.id.iv_member_header_left);
                RoundImageView rightHeaderView = holder.getView(R.id.iv_member_header_right);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mData, the same list that was handed to the adapter.
                HomeTopBean.TypesBean.CategoryListBean item = mData.get(position);
                // The item's big-category ID serves as both the ProductID query value and the
                // productId extra.
                long id = item.getBigCategoryID();
                StringBuilder builder = new StringBuilder(ApiUrls.productDetailUrl);
                builder.append("&ProductID=");
                builder.append(id);
                // TypeID is fixed at 1 for every row.
                builder.append("&TypeID=1");
                Intent intent = new Intent(GroupProductListActivity.this, ProductDetialActivity.class);
                intent.putExtra("url", builder.toString());
                // The title extra is an int string-resource ID, not resolved text, so the receiver
                // must read it as an int.
                intent.putExtra("title", R.string.product_title);
                intent.putExtra("productId", String.valueOf(id));
                intent.putExtra("isGroupProduct", true);
                startActivity(intent);
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });
        return adapter;
    }


    @Override
    protected String getUrl() {
        return ApiUrls.pinTuanUrl;
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the full nested generic type, BaseListBean of
        // TypesBean of CategoryListBean, so Gson can parse the response into it.
        return new TypeToken<BaseListBean<TypesBean<HomeTopBean.TypesBean.CategoryListBean>>>() {
        }.getType();
    }
}
