/*
 * Shows the outcome of a payment. It reads payment details and a serialized list of shop groups
 * from the launching intent. The details go into a header view, and each shop row shows its logo,
 * its name and a nested list of its products. The RecyclerView and its adapter are set up only
 * when that list is non-empty, so the header is attached only in that case. The new_payment button
 * just finishes the screen, while the back key first sets RESULT_OK.
 */
package com.admin.sole.raiskid.pay;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.adapter.CommonAdapter;
import com.admin.sole.raiskid.adapter.CommonViewHolder;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity {


    @BindView(R.id.order_recyclerview)
    RecyclerView order_recyclerview;

    private Bundle extras;
    private ResultAdapter adapter ;
    /**
     * Starts empty so the size check in initViews works when the intent carries no "list" extra.
     */
    private List<OrderProductBean.TypesBean.CompanyListBean> companyList = new ArrayList<>();
    private View headerView;
    private String payState   ;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    private Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        extras = getIntent().getExtras();
        payState = extras != null ? extras.getString("PAY_STATE") : null;
        // The unchecked cast keeps whatever List the caller put under "list"; without that extra
        // the empty list above stays in place.
        if (getIntent().getSerializableExtra("list") != null)
            companyList = (List<OrderProductBean.TypesBean.CompanyListBean>) getIntent()
                    .getSerializableExtra("list");
        setMidTitle(getString(R.string.pay_result));
        // Must run before the adapter is built, because it is the only place headerView is created
        // and addHeaderView below needs it.
        initToolbar();//设置头部view的内容
        // When there are no shop groups, no layout manager or adapter is set, so the header built
        // above is inflated but never shown.
        if (companyList != null && companyList.size() > 0){
            adapter = new ResultAdapter(R.layout.result_item_layout,companyList);
            order_recyclerview.setLayoutManager(new LinearLayoutManager(this));
            adapter.addHeaderView(headerView);
            order_recyclerview.setAdapter(adapter);
        }


    }

    private void initToolbar() {
        // Inflated with no parent; its layout params are supplied once the adapter adds it as a
        // header.
        headerView = View.inflate(this,R.layout.heardview_result_layout,null);
        TextView mTvPayNumber = (TextView) headerView.findViewById(R.id.pay_number);//支付金额
        TextView mTvName = (TextView) headerView.findViewById(R.id.name);
        //支付的方式
        TextView mTvType = (TextView) headerView.findViewById(R.id.payment_type);
        TextView mTvCost = (TextView) headerView.findViewById(R.id.pay_cost);
        //支付的时间
        TextView mTvTime = (TextView) headerView.findViewById(R.id.payment_time);
        ImageView mIvResultIcon = (ImageView) headerView.findViewById(R.id.iv_result_img);
        TextView tv_top_message = (TextView) headerView.findViewById(R.id.tv_top_message);

        // The icon and hidden top message are set the same way whatever extras arrive, so this
        // header always presents a success state.
        mIvResultIcon.setImageResource(R.mipmap.pay_ok_icon);
        tv_top_message.setVisibility(View.GONE);

        // With no extras at all, the header keeps the text from its layout.
        if (extras != null) {
            mTvName.setText(extras.getString("ORDER_NUMBER"));
            mTvPayNumber.setText(extras.getString("COST") + getString(R.string.units));
            mTvType.setText(extras.getString("PAYMENT_TYPE"));
            mTvCost.setText(extras.getString("TRANSID"));
            mTvTime.setText(extras.getString("PAY_TIME"));
        }
    }

    /**
     * Wired by ResultActivity_Unbinder through a debounced listener; it closes the screen without
     * setting a result, unlike onBackPressed.
     */
    @OnClick(R.id.new_payment)
    public void OnClick(View v){
        finish();
    }




    private class ResultAdapter extends BaseQuickAdapter<OrderProductBean.TypesBean.CompanyListBean,BaseViewHolder>{


        public ResultAdapter(int layoutResId, List<OrderProductBean.TypesBean.CompanyListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert( BaseViewHolder helper,  OrderProductBean.TypesBean.CompanyListBean item) {
            bindShopItem(helper, item);
        }
        /**
         * Called for every shop row, including recycled ones, so each visible part is set afresh
         * on every bind.
         */
        protected void bindShopItem(BaseViewHolder helper, OrderProductBean.TypesBean.CompanyListBean bean){

            helper.setText(R.id.tvShopNameGroup, bean.getShopName());

            ((SoleImageView) helper.getView(R.id.imageView2)).setImageUrl(bean.getLogo());

            ListView mLvShopProduct = (ListView) helper.getView(R.id.result_product_listview);

            // The nested ListView is made visible again here because a recycled row may have
            // hidden it for a shop with no products.
            if (bean.getList() != null && bean.getList().size() > 0) {
                helper.setVisible(R.id.result_product_listview,true);
                // A new CommonAdapter over this shop's product list is created on every bind
                // rather than reused.
                mLvShopProduct.setAdapter(new CommonAdapter<OrderProductBean.TypesBean.CompanyListBean.ListBean>(mContext, R.layout.item_order_product_layout, bean.getList()) {
                    @Override
                    protected void fillItemData(CommonViewHolder holder, int position, OrderProductBean.TypesBean.CompanyListBean.ListBean item) {
                        bindProductItem(holder, position, item);
                    }

                    protected void bindProductItem(CommonViewHolder helper, int position, OrderProductBean.TypesBean.CompanyListBean.ListBean item) {

                        helper.setSoleImageView(R.id.img_order_left,item.getProductImage1());
                        helper.setTextForTextView(R.id.tv_order_name, item.getProductName());
                        String productParam = item.getProductParam();
                        helper.setTextForTextView(R.id.tv_order_sizeorcorlor, productParam);
                        // Both prices pass through AppUtils.stripDecimalPart before the units
                        // string is appended; the first is the discount price, the second the
                        // original product price.
                        helper.setTextForTextView(R.id.tv_order_price,AppUtils.stripDecimalPart(item.getDiscountPrice()) + ResultAdapter.this.mContext.getString(R.string.units));
                        helper.setTextForTextView(R.id.tv_order_price2,AppUtils.stripDecimalPart(item.getProductPrice()) + ResultAdapter.this.mContext.getString(R.string.units));
                        helper.setTextForTextViewState(R.id.tv_order_price2);
                        // A product count of 3 is shown as "X 3".
                        helper.setTextForTextView(R.id.tv_order_number,  "X " + item.getProductCount());

                    }
                });

            } else {
                mLvShopProduct.setVisibility(View.GONE);
            }
        }
    }




    @Override
    public void onBackPressed() {
        // Set before super so the caller gets RESULT_OK when the user leaves with the back key.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
