/*
 * Shows one order's details, loaded from the server by the order id in the launching intent, and
 * offers the actions that fit its status. initViews hides the content behind a loading view, and
 * initData fetches the order. On success it stores the order in orderBean and orderStatus, then
 * initToolbar, showProductList and inflateContent fill the header, the item rows and the address
 * and price rows; all three read those fields. The bottom buttons' labels, chosen by status, are
 * later compared with string resources to decide whether a click pays, cancels, reminds, confirms,
 * evaluates, deletes or shows logistics. Status changes are posted to the server; on success the
 * screen returns a result and finishes, and RESULT_OK from any screen it opens triggers a reload.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.NewOrderDetialBean;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.bean.PersonHeadBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.ToastUtils;
import com.admin.sole.raiskid.view.EmptyLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener so the product rows and refund labels inflated at runtime go
 * through the same onClick switch as the ButterKnife-bound bottom buttons.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.sv_order_detail_content)
    ScrollView mSvOrderDetailContent;
    @BindView(R.id.iv_order_status)
    ImageView mIvOrderStatus;
    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;
    @BindView(R.id.tv_time_remain)
    TextView mTvTimeRemain;
    @BindView(R.id.rl_logistics)
    RelativeLayout mRlLogistics;
    @BindView(R.id.tv_logistics_latest_info)
    TextView mTvLogisticsLatestInfo;
    @BindView(R.id.tv_logistics_latest_time)
    TextView mTvLogisticsLatestTime;
    @BindView(R.id.view_logistics_divide)
    View mViewLogisticsDivide;
    @BindView(R.id.tv_delivery_person)
    TextView mTvDeliveryPerson;
    @BindView(R.id.tv_delivery_phone)
    TextView mTvDeliveryPhone;
    @BindView(R.id.tv_delivery_address)
    TextView mTvDeliveryAddress;
    @BindView(R.id.tv_postcode)
    TextView mTvPostcode;
    @BindView(R.id.iv_company_icon)
    ImageView mIvCompanyIcon;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.ll_multiple_product)
    LinearLayout mLlMultipleProduct;

    @BindView(R.id.tv_carriage_money)
    TextView mTvCarriageMoney;
    @BindView(R.id.tv_bonus_deduction)
    TextView mTvBonusDeduction;
    @BindView(R.id.tv_coupon_deduction)
    TextView mTvCouponDeduction;
    @BindView(R.id.tv_integral_deduction)
    TextView mTvIntegralDeduction;
    @BindView(R.id.tv_pay_money)
    TextView mTvPayMoney;
    @BindView(R.id.tv_pay_method)
    TextView mTvPayMethod;
    @BindView(R.id.tv_group_count_remain)
    TextView mTvGroupCountRemain;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;

    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.ll_buyer_msg)
    LinearLayout mLlBuyerMsg;
    @BindView(R.id.tv_buy_msg)
    TextView mTvBuyMsg;
    @BindView(R.id.rl_order_detail_bottom)
    RelativeLayout mRlOrderDetailBottom;
    @BindView(R.id.tv_bottom_left)
    TextView mTvBottomLeft;
    @BindView(R.id.tv_bottom_right)
    TextView mTvBottomRight;
    @BindView(R.id.iv_bottom_audio_left)
    ImageView mIvBottomAudioLeft;
    @BindView(R.id.rl_comgroup_layout)
    RelativeLayout rvComgroupLayout;
    @BindView(R.id.rl_pay_layout)
    RelativeLayout rvPayLayout;
    @BindView(R.id.left_total_money_tv)
    TextView leftTotalMoneyTv;
    @BindView(R.id.main_layout)
    RelativeLayout main_layout;


    @BindView(R.id.ll_manjian_layout)
    RelativeLayout manjian_layout;
    @BindView(R.id.tv_manjian_method)
    TextView tv_manjian_method;
    @BindView(R.id.tv_manjian_amount)
    TextView tv_manjian_amount;

    @BindView(R.id.tv_coupon_left)
    TextView tvCouponLeft;

    private CustomProgressDialog progressDialog;
    private NewOrderDetialBean.TypesBean.OrderBean orderBean;
    /**
     * Status parsed from the server response, 0 until the first load. initToolbar handles -1, 1,
     * 2, 3, 4 and 7; any other value leaves the header and bottom buttons as the layout set them.
     */
    private int orderStatus;
    /**
     * Set once any launched screen returns RESULT_OK, so that a back press reports RESULT_OK to
     * the caller.
     */
    private boolean needRefresh = false;
    private String orderId;
    /**
     * Payment countdown for unpaid orders; replaced on each reload and cancelled in onStop.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set just before the timer-driven cancellation so modifyOrderStatus skips the server's
     * message toast, because onFinish has already shown the auto-cancel toast.
     */
    private boolean autoCancelled = false;

    @Override
    protected void initViews() {
        // The same id is reused in the detail, modify and delete request URLs and is sent back to
        // the caller after a delete.
        orderId = getIntent().getStringExtra("orderId");
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Content and bottom bar stay hidden, and the empty layout shows loading, until initData
        // receives an order.
        mSvOrderDetailContent.setVisibility(View.GONE);
        mRlOrderDetailBottom.setVisibility(View.GONE);
        mElEmpty.showLoading();

    }

    /**
     * Sets the status icon, the status text and both bottom-button labels from orderStatus. The
     * labels also act as state: onBottomLeftClick and onBottomRightClick compare them with string
     * resources, so the text chosen here decides what each button does. Statuses 1 and 4 read
     * orderBean, so it must be set first.
     */
    private void initToolbar() {
        switch (orderStatus) {
            case -1:
                // Closed order: logistics row and left button are hidden, and the right button
                // leads to deletion.
                mIvOrderStatus.setBackgroundResource(R.mipmap.order_detail_close);
                mTvOrderStatus.setText(getResources().getString(R.string.order_detail_close));
                mRlLogistics.setVisibility(View.GONE);
                mViewLogisticsDivide.setVisibility(View.GONE);
                mTvBottomLeft.setVisibility(View.GONE);
                mTvBottomRight.setText(getResources().getString(R.string.del_order));
                break;
            case 1:
                mIvOrderStatus.setBackgroundResource(R.mipmap.order_detail_wait_pay);
                mTvOrderStatus.setText(getResources().getString(R.string.order_detail_wait_pay));
                mRlLogistics.setVisibility(View.GONE);
                mViewLogisticsDivide.setVisibility(View.GONE);
                mTvBottomLeft.setText(getResources().getString(R.string.cancel_order));
                mTvBottomRight.setText(getResources().getString(R.string.now_pay));
                // Shows the remaining time at once instead of waiting for the first timer tick.
                mTvTimeRemain.setVisibility(View.VISIBLE);
                updateTimeRemain(orderBean.getPayTimeLeft() * 1000L);
                // Ticks every second, counting down from payTimeLeft seconds converted to
                // milliseconds. A timer left from an earlier load is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(orderBean.getPayTimeLeft() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateTimeRemain(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the label is forced to zero seconds and a toast
                        // announces the cancellation. The server call waits two seconds and is
                        // skipped if the screen is already finishing.
                        mTvTimeRemain.setText(getResources().getString(R.string.order_pay_time_remain_second, "0"));
                        ToastUtils.show(R.string.order_auto_cancel);
                        mTvTimeRemain.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isFinishing()) {
                                    return;
                                }
                                autoCancelled = true;
                                // Status -1 asks the server to cancel; with autoCancelled set, no
                                // second toast appears.
                                modifyOrderStatus(orderId, -1);
                            }
                        }, 2000);
                    }
                };
                countDownTimer.start();
                break;
            case 2:
                mIvOrderStatus.setBackgroundResource(R.mipmap.order_detail_wait_send_out);
                mTvOrderStatus.setText(getResources().getString(R.string.order_detail_wait_send_out));
                mRlLogistics.setVisibility(View.GONE);
                mViewLogisticsDivide.setVisibility(View.GONE);
                // Only orders with payment method 2 can still be cancelled while awaiting
                // shipment; for other methods the left button is hidden.
                if(orderBean != null && (orderBean.getPaymentMethod() == 2)) {
                    mTvBottomLeft.setText(getResources().getString(R.string.cancel_order));
                    mTvBottomLeft.setVisibility(View.VISIBLE);
                } else {
                    mTvBottomLeft.setVisibility(View.GONE);
                }
                mTvBottomRight.setText(getResources().getString(R.string.remind_send_out));
                break;
            // Awaiting receipt: the logistics row stays visible, the left button opens tracking
            // and the right button confirms receipt through a dialog.
            case 3:
                mIvOrderStatus.setBackgroundResource(R.mipmap.order_detail_wait_receive_good);
                mTvOrderStatus.setText(getResources().getString(R.string.order_detail_wait_receive_goods));
                mTvBottomLeft.setText(getResources().getString(R.string.look_logistics));
                mTvBottomRight.setText(getResources().getString(R.string.confirm_receive_goods));
                break;
            case 4:
                mIvOrderStatus.setBackgroundResource(R.mipmap.order_detail_success);
                mTvOrderStatus.setText(getResources().getString(R.string.order_detail_success));
                mTvBottomLeft.setText(getResources().getString(R.string.look_logistics));
                // The right button always gets the evaluation text, which onBottomRightClick maps
                // to goToEvaluate with 0 bonus points.
                String evaluateText = getResources().getString(R.string.evaluation);
                List<NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean> items = orderBean.getOrderItem();
                if(items != null && items.size() > 0) {
                    for(NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean item : items) {
                    }
                }
                mTvBottomRight.setText(evaluateText);
                break;
            // Payment result pending. The right label is none of the texts onBottomRightClick
            // checks, so tapping it does nothing.
            case 7:
                mIvOrderStatus.setBackgroundResource(R.mipmap.order_detail_wait_confirm);
                mTvOrderStatus.setText(getResources().getString(R.string.order_detail_wait_confirm));
                mRlLogistics.setVisibility(View.GONE);
                mViewLogisticsDivide.setVisibility(View.GONE);
                mTvBottomLeft.setVisibility(View.GONE);
                mTvBottomRight.setText(getResources().getString(R.string.pay_wait_result));
                break;
        }
    }

    /**
     * Formats the countdown: above one minute it shows hours and minutes, otherwise seconds.
     * Example: 3,725,000 ms is 3,725 s, so 3725 / 3600 = 1 hour and 3725 / 60 % 60 = 2 minutes;
     * 45,000 ms gives 45 % 60 = 45 seconds. Hours are not wrapped, so 30 hours stays 30.
     */
    private void updateTimeRemain(long millisUntilFinished) {
        if(millisUntilFinished > 60 * 1000) {
            mTvTimeRemain.setText(getResources().getString(R.string.order_pay_time_remain, ApiUtils.formatTwoDigits(millisUntilFinished / 1000 / 3600), ApiUtils.formatTwoDigits(millisUntilFinished / 1000 / 60 % 60)));
        } else {
            mTvTimeRemain.setText(getResources().getString(R.string.order_pay_time_remain_second, ApiUtils.formatTwoDigits(millisUntilFinished / 1000 % 60)));
        }
    }

    /**
     * Rebuilds the product rows, inflating one item_order_list_product view per order item. Each
     * row and its refund label get this activity as click listener and the item's list index as
     * tag, and onClick uses that index to find the item again. A null or empty list returns before
     * removeAllViews, so any existing rows stay.
     */
    private void showProductList(List<NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean> orderItems) {
        if(orderItems == null || orderItems.size() == 0) {
            return;
        }
        mLlMultipleProduct.removeAllViews();
        int orderItemSize = orderItems.size();
        for(int i = 0; i < orderItemSize; i++) {
            NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean orderItem = orderItems.get(i);
            View productView = LayoutInflater.from(this).inflate(R.layout.item_order_list_product, mLlMultipleProduct, false);
            ImageView iv_product_icon = (ImageView) productView.findViewById(R.id.iv_product_icon);
            ImageHelper.displayImage(orderItem.getImageUrl(), iv_product_icon);
            TextView tv_product_group = (TextView) productView.findViewById(R.id.tv_product_group);
            TextView tv_product_name = (TextView) productView.findViewById(R.id.tv_product_name);
            TextView tv_product_info = (TextView) productView.findViewById(R.id.tv_product_info);
            TextView tv_actual_price = (TextView) productView.findViewById(R.id.tv_actual_price);
            TextView tv_product_number = (TextView) productView.findViewById(R.id.tv_product_number);
            tv_product_name.setText(orderItem.getProductName());
            tv_product_info.setSingleLine(false);
            tv_product_info.setText(orderItem.getProductParam());
            tv_actual_price.setTextColor(getResources().getColor(R.color.red_wish_list));
            // Items redeemed with points show their point cost; all others show the price followed
            // by the currency unit.
            if (orderItem.getDuiHuanJiFen() > 0) {
                tv_actual_price.setText(orderItem.getDuiHuanJiFen() + " " + getString(R.string.integral));
            } else {
                tv_actual_price.setText(orderItem.getPrice() + getResources().getString(R.string.units));
            }
            tv_product_number.setText("×" + orderItem.getCount());
            TextView tv_original_price = (TextView) productView.findViewById(R.id.tv_original_price);
            // Adding the strike-through flag to the existing paint flags draws the original price
            // crossed out without losing other flags.
            tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_original_price.setText(orderItem.getOriginalPrice() + getResources().getString(R.string.units));
            TextView tv_refund_single = (TextView) productView.findViewById(R.id.tv_refund_single);
            LinearLayout ll_single_product = (LinearLayout) productView.findViewById(R.id.ll_single_product);
            ll_single_product.setOnClickListener(this);
            ll_single_product.setTag(i);
            // Picks the label text: a state name from the server comes first. Without one, payment
            // method 2 offers a refund request only on completed orders, and other methods offer
            // it except on unpaid, closed or completed orders.
            if(!TextUtils.isEmpty(orderItem.getStateName())) {
                tv_refund_single.setVisibility(View.VISIBLE);
                tv_refund_single.setText(orderItem.getStateName());
            } else if(orderBean.getPaymentMethod() == 2) {
                if(orderStatus == 4) {
                    tv_refund_single.setVisibility(View.VISIBLE);
                    tv_refund_single.setText(getResources().getString(R.string.request_refund));
                } else {
                    tv_refund_single.setVisibility(View.GONE);
                }
            } else {
                if(orderStatus == 1 || orderStatus == -1 ||orderStatus == 4) {
                    tv_refund_single.setVisibility(View.GONE);
                } else {
                    tv_refund_single.setVisibility(View.VISIBLE);
                    tv_refund_single.setText(getResources().getString(R.string.request_refund));
                }
            }

            // This check runs last and decides the label's visibility: hidden for point-redeemed
            // items, and shown for every other item with this activity as listener and the index
            // as tag. The text chosen above is kept.
            if (orderItem.getDuiHuanJiFen() > 0) {
                tv_refund_single.setVisibility(View.GONE);
            } else {
                tv_refund_single.setVisibility(View.VISIBLE);
                tv_refund_single.setOnClickListener(this);
                tv_refund_single.setTag(i);
            }
            mLlMultipleProduct.addView(productView);
        }
    }

    @Override
    protected void initData() {
        // Requests the order detail with the login parameters and the order id. onActivityResult
        // and onRestart call it again to refresh the screen.
        String url = ApiUrls.orderV3MethodUrl
                + "getorderDetail"
                + ApiUtils.buildLoginParams() + "&OrderId=" + orderId;
        LogUtils.debug("msg", ">>>>>>>>>>>>>>url====" + url);
        HttpManager.getWithCallBack(url, new CallBack<NewOrderDetialBean>() {

            @Override
            public void onSuccess(HttpResponseEntity responseEntity, NewOrderDetialBean baseBean) {
                // A response that arrives after the activity started finishing is dropped, so no
                // views of a closing screen are touched.
                if (isFinishing()) {
                    return;
                }
                // The content appears only when the body, its types and its order are all present;
                // any missing level shows the network-error state instead.
                if (baseBean != null && null != baseBean.getTypes() && baseBean.getTypes().getOrder() != null) {
                    mElEmpty.dismiss();
                    mSvOrderDetailContent.setVisibility(View.VISIBLE);
                    mRlOrderDetailBottom.setVisibility(View.VISIBLE);
                    orderBean = baseBean.getTypes().getOrder();
                    // Integer.valueOf throws NumberFormatException for a non-numeric status.
                    // orderBean and orderStatus are set before the three fill calls because all of
                    // them read these fields.
                    orderStatus = Integer.valueOf(orderBean.getOrderStatus());
                    initToolbar();
                    showProductList(orderBean.getOrderItem());
                    inflateContent();
                } else {
                    mElEmpty.showNetworkError();
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                if (isFinishing()) {
                    return;
                }
                mElEmpty.showNetworkError();
            }
        });
    }

    /**
     * Fills the address, shop, price and order-info rows from orderBean.
     */
    private void inflateContent() {
        String str = orderBean.getConsignee();
        // The consignee may hold two parts separated by "∫"; they are shown in reverse order
        String[] stringlist = str.split("∫");
        // Example: "A∫B" shows as "B A"; a value without the separator is shown unchanged. A
        // non-empty paternal name is then added after a space.
        String consignee = stringlist[0];
        if (stringlist.length == 2) {
            consignee = stringlist[1] + " " + consignee;
        }

        if(!TextUtils.isEmpty(orderBean.getPaternalName())) {
            consignee += " " + orderBean.getPaternalName();
        }
        mTvDeliveryPerson.setText(consignee);
        // Address, city and country each go on their own line, joined by CRLF.
        mTvDeliveryAddress.setText(orderBean.getAddressName()
                + "\r\n" + orderBean.getCity()
                + "\r\n" + orderBean.getCountry());
        mTvPostcode.setText(orderBean.getZipCode());

        mTvDeliveryPhone.setText(orderBean.getContactNumber());
        ImageHelper.displayImage(orderBean.getLogo(), mIvCompanyIcon);
        mTvCompanyName.setText(orderBean.getShopName());
        mTvCarriageMoney.setText(AppUtils.normalizeNumber(orderBean.getFreight())+getResources().getString(R.string.units));
        mTvPayMoney.setText(AppUtils.normalizeNumber(orderBean.getActualPayment())+getResources().getString(R.string.units));
        // Payment method 2 is cash on delivery (item 0 of the list); any other is online payment (item 1).
        mTvPayMethod.setText(getResources().getStringArray(R.array.pay_method_list)[orderBean.getPaymentMethod() == 2 ? 0 : 1]);
        mTvCouponDeduction.setText(formatDiscount(orderBean.getDiscount()));
        // A point total other than "0" marks a points order: the total row shows points, and the
        // group and payment rows are hidden. Otherwise the money total is shown and both rows are
        // made visible again, which matters when a reload switches the case.
        if(orderBean.getZongDuiHuanJiFen() != null && !orderBean.getZongDuiHuanJiFen().equals("0")){
            leftTotalMoneyTv.setText(getString(R.string.product_total_integral));
            mTvTotalMoney.setText(orderBean.getZongDuiHuanJiFen() + " " + getResources().getString(R.string.integral));
            rvComgroupLayout.setVisibility(View.GONE);
            rvPayLayout.setVisibility(View.GONE);
        }else{
            leftTotalMoneyTv.setText(getString(R.string.product_total_money));
            mTvTotalMoney.setText(AppUtils.normalizeNumber(orderBean.getSumPrice())+getResources().getString(R.string.units));
            rvComgroupLayout.setVisibility(View.VISIBLE);
            rvPayLayout.setVisibility(View.VISIBLE);
        }
        mTvOrderNumber.setText(orderBean.getOrderNumber());
        mTvOrderTime.setText(orderBean.getCreateTime());

        // The buyer-message row appears only when there is a message.
        if(TextUtils.isEmpty(orderBean.getBuyerMsg())) {
            mLlBuyerMsg.setVisibility(View.GONE);
        } else {
            mLlBuyerMsg.setVisibility(View.VISIBLE);
            mTvBuyMsg.setText(orderBean.getBuyerMsg());
        }

    }

    /**
     * Puts a minus sign before the amount and the unit after it: a discount of "5" becomes "- 5"
     * followed by the units string.
     */
    private String formatDiscount(String discount) {
        return "- " + discount + getResources().getString(R.string.units);
    }

    @Override
    @OnClick(value = {R.id.tv_bottom_left,R.id.tv_bottom_right,R.id.tv_refund_single,R.id.ll_single_product})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_single_product:
                if(null == orderBean || orderBean.getOrderItem() == null) {
                    return;
                }
                int index = (int) v.getTag();
                // An index past the current list, or a null item there, is ignored.
                if(orderBean.getOrderItem().size() <= index || orderBean.getOrderItem().get(index) == null) {
                    return;
                }
                int productId = orderBean.getOrderItem().get(index).getProductID();
                Intent intent;
                String url;
                // Product id 0 opens a generic web page instead of the product detail screen. Both
                // screens receive the id and url extras.
                if(productId == 0) {
                    intent = new Intent(OrderDetailActivity.this, WebPageActivity.class);
                    url = ApiUrls.noProductUrl;
                } else {
                    intent = new Intent(OrderDetailActivity.this, ProductDetialActivity.class);
                    url = ApiUrls.productDetailUrl + "&ProductID=" + productId;
                }
                intent.putExtra("productId", "" + productId);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_bottom_left:
                if(AppUtils.isClickAllowed()) {
                    onBottomLeftClick();
                }
                break;
            case R.id.tv_bottom_right:
                if(AppUtils.isClickAllowed()) {
                    onBottomRightClick();
                }
                break;
            case R.id.tv_refund_single:
                if(null == orderBean || orderBean.getOrderItem() == null) {
                    return;
                }
                int  position= (int) v.getTag();
                TextView textView = (TextView)v;
                // The label text decides the action: the request-refund text opens
                // RequestRefundActivity, and any other text, such as a server state name, opens
                // the refund detail for that item's refund id.
                if (getResources().getString(R.string.request_refund).equals(textView.getText().toString())) {
                    Intent intent1 = new Intent(this, RequestRefundActivity.class);
                    intent1.putExtra("product", orderBean.getOrderItem().get(position));
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("orderItemId", orderBean.getOrderItem().get(position).getID());
                    intent1.putExtra("orderType", orderStatus);

                    // The refund amount defaults to the item's actual payment. A single-item order
                    // awaiting shipment uses the whole order's actual payment instead.
                    String refuAmount = String.valueOf(orderBean.getOrderItem().get(position).getActualPayment());
                    if (orderBean.getOrderItem().size() == 1) {
                        if (orderStatus == 2) {
                            refuAmount = orderBean.getActualPayment();
                        }
                    }
                    intent1.putExtra("refuAmount", refuAmount);
                    // Request code 32 is shared with the refund detail and payment screens; a
                    // RESULT_OK from any of them reloads the order.
                    startActivityForResult(intent1, 32);
                } else {
                    Intent intent1 = new Intent(this, RefundDetailActivity.class);
                    intent1.putExtra("refundId", orderBean.getOrderItem().get(position).getRefundID());
                    startActivityForResult(intent1, 32);
                }

                break;
        }
    }

    /**
     * Acts on the left button's current label. Any label other than cancel or logistics does
     * nothing.
     */
    private void onBottomLeftClick() {
        if (getResources().getString(R.string.cancel_order).equals(mTvBottomLeft.getText().toString())) {
            showConfirmDialog(orderBean, getResources().getString(R.string.cancel_order));
        } else if (getResources().getString(R.string.look_logistics).equals(mTvBottomLeft.getText().toString())) {
            openLogistics(orderBean.getOrderNumber());
        }
    }

    /**
     * Opens the logistics page in the web view for the given order number, titled with the
     * logistics string.
     */
    private void openLogistics(String orderNumber) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("url", ApiUrls.logisticsUrl + "&OrderNumber=" + orderNumber);
        intent.putExtra("title", getResources().getString(R.string.look_logistics));
        startActivity(intent);
    }

    /**
     * Acts on the right button's current label as set by initToolbar. Only the five texts checked
     * here do anything.
     */
    private void onBottomRightClick() {
        if (getResources().getString(R.string.now_pay).equals(mTvBottomRight.getText().toString())) {
            goToPay(orderBean);
        } else if (getResources().getString(R.string.remind_send_out).equals(mTvBottomRight.getText().toString())) {
            remindSendOut(orderId);
        } else if (getResources().getString(R.string.confirm_receive_goods).equals(mTvBottomRight.getText().toString())) {
            showConfirmDialog(orderBean, getResources().getString(R.string.confirm_receive_goods));
        } else if (getResources().getString(R.string.evaluation).equals(mTvBottomRight.getText().toString())) {
            goToEvaluate(orderBean, 0);
        } else if (getResources().getString(R.string.del_order).equals(mTvBottomRight.getText().toString())) {
            showConfirmDialog(orderBean, getResources().getString(R.string.del_order));
        }
    }

    /**
     * Repackages the order's items as one shop entry in the OrderProductBean list, with prices and
     * counts turned into strings. The list goes into the bundle as a Serializable and also as the
     * goodsInfo string built by AppUtils.buildOrderParams, together with the order id, number and
     * amount. It starts with request code 32, so a successful payment reloads this screen.
     */
    private void goToPay(NewOrderDetialBean.TypesBean.OrderBean orderBean) {

        List<OrderProductBean.TypesBean.CompanyListBean> CompanyList = new ArrayList<OrderProductBean.TypesBean.CompanyListBean>();

        List<OrderProductBean.TypesBean.CompanyListBean.ListBean> ListList = new ArrayList<OrderProductBean.TypesBean.CompanyListBean.ListBean>();

        for (NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean orderItemBean : orderBean.getOrderItem()) {
            OrderProductBean.TypesBean.CompanyListBean.ListBean listBean = new OrderProductBean.TypesBean.CompanyListBean.ListBean();
            listBean.setProductName(orderItemBean.getProductName());
            listBean.setProductID("" + orderItemBean.getProductID());
            listBean.setProductPrice("" + orderItemBean.getOriginalPrice() + "");
            listBean.setDiscountPrice("" + orderItemBean.getPrice() + "");
            listBean.setProductCount("" + orderItemBean.getCount());

            ListList.add(listBean);
        }

        OrderProductBean.TypesBean.CompanyListBean companyListBean = new OrderProductBean.TypesBean.CompanyListBean();
        companyListBean.setLogo(orderBean.getLogo());
        companyListBean.setShopName(orderBean.getShopName());
        companyListBean.setList(ListList);
        CompanyList.add(companyListBean);

        Intent intent = new Intent(this, NewSelectBankPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) CompanyList);
        intent.putExtras(bundle);
        intent.putExtra("goodsInfo", AppUtils.buildOrderParams(CompanyList));
        intent.putExtra("orderId", "" + orderId);
        intent.putExtra("ordernumber", orderBean.getOrderNumber());
        intent.putExtra("money",String.valueOf(orderBean.getActualPayment()));
        startActivityForResult(intent, 32);
    }

    /**
     * The action string picks both the dialog message and what the confirm button does: receipt
     * sets status 4, cancel sets status -1 and delete calls deleteOrder. The left button only
     * closes the dialog.
     */
    private void showConfirmDialog(final NewOrderDetialBean.TypesBean.OrderBean orderBean, final String action) {
        final CustomDialog dialog = new CustomDialog(this);
        if (getResources().getString(R.string.confirm_receive_goods).equals(action)) {
            dialog.setMessage(getResources().getString(R.string.confirm_receive_goods_hint) + "?");
        } else if (getResources().getString(R.string.del_order).equals(action)) {
            dialog.setMessage(getResources().getString(R.string.del_order) + "?");
        } else if (getResources().getString(R.string.cancel_order).equals(action)) {
            dialog.setMessage(getResources().getString(R.string.cancel_order) + "?");
        }
        dialog.setButtonsText(getResources().getString(R.string.cancel), getResources().getString(R.string.enter_ok));
        dialog.setOperationListener(new CustomDialog.OnOperationListener() {

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so only the progress dialog
                // remains on screen.
                if (getResources().getString(R.string.confirm_receive_goods).equals(action)) {
                    modifyOrderStatus(orderBean.getOrderID(), 4);
                } else if (getResources().getString(R.string.del_order).equals(action)) {
                    deleteOrder(orderBean.getOrderID());
                } else if (getResources().getString(R.string.cancel_order).equals(action)) {
                    modifyOrderStatus(orderBean.getOrderID(), -1);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts a shipping reminder and toasts the server's message when one is present. Errors
     * produce no feedback.
     */
    private void remindSendOut(String orderId) {
        String url = ApiUrls.remindUrl + ApiUtils.buildLoginParams() + "&OrderID=" + orderId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean baseBean) {
                if (baseBean == null || baseBean.getMessage() == null) {
                    return;
                }
                ToastUtils.show(baseBean.getMessage());
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {

            }
        });
    }

    /**
     * Shows the progress dialog while deleting. Any non-empty server message is toasted. On return
     * code "1" the caller gets RESULT_OK with orderAction 16 and the order id, and the screen
     * closes; other codes leave it open.
     */
    private void deleteOrder(String orderId) {
        progressDialog.show();
        String url = ApiUrls.orderV3MethodUrl + "delOrder" + ApiUtils.buildLoginParams() + "&OrderID=" + orderId;
        HttpManager.postWithCallBack(url, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean baseBean) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (baseBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(baseBean.getMessage())) {
                    ToastUtils.show(baseBean.getMessage());
                }
                if ("1".equals(baseBean.getReturnCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("orderAction", 16);
                    // Sends back the activity's orderId field, not the id the request used.
                    intent.putExtra("orderId", OrderDetailActivity.this.orderId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts a status change for the given order; this class sends -1 to cancel and 4 to confirm
     * receipt. On return code "1" it sets RESULT_OK with orderAction -1, opens the evaluation flow
     * after a receipt confirmation, and finishes. Other codes leave the screen open.
     */
    private void modifyOrderStatus(String orderId, final int status) {
        progressDialog.show();
        String url = ApiUrls.orderV3MethodUrl
                + "modifyOrder"
                + ApiUtils.buildLoginParams() + "&OrderID=" + orderId + "&Status=" + status;
        HttpManager.postWithCallBack(url, new CallBack<PersonHeadBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, PersonHeadBean baseBean) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (baseBean == null) {
                    return;
                }
                // The server message is not shown for the timer-driven cancellation.
                if (!TextUtils.isEmpty(baseBean.getMessage()) && !autoCancelled) {
                    ToastUtils.show(baseBean.getMessage());
                }
                if ("1".equals(baseBean.getReturnCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("orderAction", -1);
                    setResult(RESULT_OK, intent);
                    // After receipt is confirmed, the evaluation screens open with the bonus
                    // points the server reports, or with 0 when types is missing or the value is
                    // not positive.
                    if (status == 4) {
                        if(baseBean.getTypes() != null && baseBean.getTypes().getAddIntegral() > 0) {
                            goToEvaluate(orderBean, baseBean.getTypes().getAddIntegral());
                        } else {
                            goToEvaluate(orderBean, 0);
                        }
                    }
                    // finish runs right after the evaluation screen is started, so this screen is
                    // gone before that screen returns.
                    finish();
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }
        });
    }


    /**
     * RESULT_OK is reported only if some child screen returned RESULT_OK, so the caller knows the
     * order may have changed.
     */
    @Override
    public void onBackPressed() {
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Any request code with RESULT_OK reloads the order and marks that the caller should refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            needRefresh = true;
            initData();
        }
    }

    /**
     * A single item opens the single-product evaluation screen with that item's product id and
     * image and the shop logo (request 64). More than one item passes the whole order to the list
     * screen (request 65). A null or empty item list does nothing.
     */
    private void goToEvaluate(NewOrderDetialBean.TypesBean.OrderBean order, int addIntegral) {
        if(order.getOrderItem() != null && order.getOrderItem().size() == 1) {
            Intent intent = new Intent(this, ProductEvaluationActivity.class);
            NewOrderDetialBean.TypesBean.OrderBean.OrderItemBean orderItem = order.getOrderItem().get(0);
            String productImage = orderItem.getImageUrl();
            String productId = "" + orderItem.getProductID();
            intent.putExtra("orderId", order.getOrderID());
            intent.putExtra("productId", productId);
            intent.putExtra("productImage", productImage);
            intent.putExtra("shopLogo", order.getLogo());
            intent.putExtra("AddIntegral", addIntegral);
            startActivityForResult(intent, 64);
        } else if(order.getOrderItem() != null && order.getOrderItem().size() > 1){
            Intent intent = new Intent(this, ProductEvaluationListActivity.class);
            intent.putExtra("orderBean", order);
            intent.putExtra("AddIntegral", addIntegral);
            startActivityForResult(intent, 65);
        }
    }

    /**
     * Cancelling here means onFinish, and with it the automatic cancellation, cannot fire while
     * the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An unpaid order is reloaded on return so the countdown restarts from the current time left.
        if (orderStatus == 1) {
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Layout resource this screen reports to BaseActivity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Title string resource this screen reports to BaseActivity.
     */
    @Override
    protected int getTitleResId() {
        return R.string.order_detail;
    }
}
