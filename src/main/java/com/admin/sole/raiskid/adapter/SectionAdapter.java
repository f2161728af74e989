/*
 * Shows home-page products grouped under category headers using BaseSectionQuickAdapter. The
 * library calls convertHead for header entries, which show item.header, and convert for product
 * entries, which read the product from item.t. Each product card gets a name, a price, a
 * struck-through second price, a star rating from its score, the sold count, a discount badge and
 * a Glide-loaded image. The send and collection sections of the shared layout are hidden.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.HomeTopBean;
import com.admin.sole.raiskid.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
*首页分类商品适配器
* */

public class SectionAdapter extends BaseSectionQuickAdapter<HomeTopBean.TypesBean.CategoryListBean, BaseViewHolder> {

    private Context mContext;


    public SectionAdapter(int layoutResId, int sectionHeadResId, List<HomeTopBean.TypesBean.CategoryListBean> data,Context mContext) {
        super(layoutResId, sectionHeadResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopBean.TypesBean.CategoryListBean item) {


        // For a product entry, item.t holds the product; header entries never reach convert.
        HomeTopBean.TypesBean.CategoryListBean.ProductListBean productListBean = item.t;

        Log.i("msg",">>>>>>>>>>===="+productListBean.toString());

        TextView tv_product_prive2 = (TextView) helper.getView(R.id.tv_product_prive2);
        // OR-ing the flag adds the strike-through while keeping the view's other paint flags.
        tv_product_prive2.setPaintFlags(tv_product_prive2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

        RatingBar rb_logistics = (RatingBar) helper.getView(R.id.rb_logistics);
        rb_logistics.setRating(Float.valueOf(productListBean.getScore()));

        helper.setText(R.id.top_product_name, productListBean.getProductName())    //商品名字
                .setText(R.id.tv_product_price, AppUtils.removeTildeSuffix(productListBean.getP()) + mContext.getString(R.string.units))
                .setText(R.id.tv_product_zk, productListBean.getDis() + "% " + mContext.getString(R.string.discount))  //折扣
                .setText(R.id.tv_right_num, mContext.getString(R.string.sold) + productListBean.getSaleCount());       //已售

        // The discount badge is shown only when dis is between 1 and 99. For example, a dis of 0
        // or 100 hides it, although its text was already set above.
        if (productListBean.getDis() > 0 && productListBean.getDis() < 100) {
            //是折扣
            helper.setVisible(R.id.tv_product_zk, true);

        } else {
            helper.setVisible(R.id.tv_product_zk, false);
        }

        ImageView top_product_img_iv = (ImageView) helper.getView(R.id.top_product_img);
        Glide.with(mContext).load(productListBean.getProductImage1()).into(top_product_img_iv);
        // The product layout is shared with other screens, so its send and collection sections are
        // hidden here.
        helper.setVisible(R.id.item_product_send_layout, false);
        helper.setVisible(R.id.item_collection_layout, false);
    }

    @Override

    protected void convertHead(BaseViewHolder helper, HomeTopBean.TypesBean.CategoryListBean item) {
        helper.setText(R.id.item_title_hv, item.header);
    }

}
