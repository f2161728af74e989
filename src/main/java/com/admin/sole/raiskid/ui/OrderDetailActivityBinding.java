/*
 * Wires the order detail screen's views into an OrderDetailActivity and detaches them again. The
 * constructor looks up each view by resource id through the ButterKnife Finder and stores it in a
 * field of the target. It also attaches debouncing click listeners to the two bottom text buttons
 * and the bottom audio image, each forwarding to target.onClick. Those three views are kept in
 * this binding as well, because unbind must remove their listeners after it has nulled the
 * target's fields. The constructor runs against an inflated layout, and unbind runs after it.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

/**
 * The generic bound lets this binding serve OrderDetailActivity or a subclass of it, and the
 * target is read back through the base class's mTarget.
 */
public class OrderDetailActivityBinding<T extends OrderDetailActivity> extends BaseActivityUnbinder<T> {
/**
 * Views that carry a click listener are held here as well as on the target, so unbind can still
 * clear their listeners after the target's fields are set to null.
 */
private View bottomLeftView;
private View bottomRightView;
private View bottomAudioLeftView;
/**
 * Target is final because each anonymous listener below captures it. Every lookup is required: if
 * an id is missing from the view tree, or the view has another type, the Finder throws with the
 * quoted field named. The layout must therefore contain all of these ids.
 */
public OrderDetailActivityBinding(final T target, Finder finder, Object view) {
super(target, finder, view);
target.mTvOrderStatus = finder.findRequiredViewAsType(view, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
target.mIvOrderStatus = finder.findRequiredViewAsType(view, R.id.iv_order_status, "field 'mIvOrderStatus'", ImageView.class);
target.mTvTimeRemain = finder.findRequiredViewAsType(view, R.id.tv_time_remain, "field 'mTvTimeRemain'", TextView.class);
target.mTvGroupCountRemain = finder.findRequiredViewAsType(view, R.id.tv_group_count_remain, "field 'mTvGroupCountRemain'", TextView.class);
target.mTvLogisticsLatestInfo = finder.findRequiredViewAsType(view, R.id.tv_logistics_latest_info, "field 'mTvLogisticsLatestInfo'", TextView.class);
target.mTvLogisticsLatestTime = finder.findRequiredViewAsType(view, R.id.tv_logistics_latest_time, "field 'mTvLogisticsLatestTime'", TextView.class);
target.mTvDeliveryPerson = finder.findRequiredViewAsType(view, R.id.tv_delivery_person, "field 'mTvDeliveryPerson'", TextView.class);
target.mTvDeliveryAddress = finder.findRequiredViewAsType(view, R.id.tv_delivery_address, "field 'mTvDeliveryAddress'", TextView.class);
target.mTvPostcode = finder.findRequiredViewAsType(view, R.id.tv_postcode, "field 'mTvPostcode'", TextView.class);
target.mTvDeliveryPhone = finder.findRequiredViewAsType(view, R.id.tv_delivery_phone, "field 'mTvDeliveryPhone'", TextView.class);
target.mIvCompanyIcon = finder.findRequiredViewAsType(view, R.id.iv_company_icon, "field 'mIvCompanyIcon'", ImageView.class);
target.mTvCompanyName = finder.findRequiredViewAsType(view, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
target.mLlMultipleProduct = finder.findRequiredViewAsType(view, R.id.ll_multiple_product, "field 'mLlMultipleProduct'", LinearLayout.class);
target.mTvCarriageMoney = finder.findRequiredViewAsType(view, R.id.tv_carriage_money, "field 'mTvCarriageMoney'", TextView.class);
target.mTvPayMoney = finder.findRequiredViewAsType(view, R.id.tv_pay_money, "field 'mTvPayMoney'", TextView.class);
target.mTvPayMethod = finder.findRequiredViewAsType(view, R.id.tv_pay_method, "field 'mTvPayMethod'", TextView.class);
target.mTvOrderNumber = finder.findRequiredViewAsType(view, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
target.mTvOrderTime = finder.findRequiredViewAsType(view, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
// A view that is both a field and a click source is fetched untyped first, then cast into the
// field, and the untyped reference is kept for unbind. The description names both the field and
// the method, so a lookup error points at both.
View bottomLeft = finder.findRequiredView(view, R.id.tv_bottom_left, "field 'mTvBottomLeft' and method 'onClick'");
target.mTvBottomLeft = finder.castView(bottomLeft, R.id.tv_bottom_left, "field 'mTvBottomLeft'", TextView.class);
this.bottomLeftView = bottomLeft;
// DebouncingOnClickListener ignores a click that comes before the previous debounced click's
// re-enable message has run on the main thread, so a fast double tap reaches onClick once.
bottomLeft.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
// The left, right and audio buttons all call the same onClick, which gets the clicked View and has
// to tell them apart by it.
target.onClick(v);
}
});
View bottomRight = finder.findRequiredView(view, R.id.tv_bottom_right, "field 'mTvBottomRight' and method 'onClick'");
target.mTvBottomRight = finder.castView(bottomRight, R.id.tv_bottom_right, "field 'mTvBottomRight'", TextView.class);
this.bottomRightView = bottomRight;
bottomRight.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.onClick(v);
}
});
target.mRlLogistics = finder.findRequiredViewAsType(view, R.id.rl_logistics, "field 'mRlLogistics'", RelativeLayout.class);
// No cast is made here, so any view type in the layout satisfies this lookup, and the field gets a
// plain View.
target.mViewLogisticsDivide = finder.findRequiredView(view, R.id.view_logistics_divide, "field 'mViewLogisticsDivide'");
target.mTvTotalMoney = finder.findRequiredViewAsType(view, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
target.mTvCouponDeduction = finder.findRequiredViewAsType(view, R.id.tv_coupon_deduction, "field 'mTvCouponDeduction'", TextView.class);
target.mTvIntegralDeduction = finder.findRequiredViewAsType(view, R.id.tv_integral_deduction, "field 'mTvIntegralDeduction'", TextView.class);
target.mTvBonusDeduction = finder.findRequiredViewAsType(view, R.id.tv_bonus_deduction, "field 'mTvBonusDeduction'", TextView.class);
target.mSvOrderDetailContent = finder.findRequiredViewAsType(view, R.id.sv_order_detail_content, "field 'mSvOrderDetailContent'", ScrollView.class);
target.mRlOrderDetailBottom = finder.findRequiredViewAsType(view, R.id.rl_order_detail_bottom, "field 'mRlOrderDetailBottom'", RelativeLayout.class);
target.mElEmpty = finder.findRequiredViewAsType(view, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
target.mTvBuyMsg = finder.findRequiredViewAsType(view, R.id.tv_buy_msg, "field 'mTvBuyMsg'", TextView.class);
target.mLlBuyerMsg = finder.findRequiredViewAsType(view, R.id.ll_buyer_msg, "field 'mLlBuyerMsg'", LinearLayout.class);
View bottomAudioLeft = finder.findRequiredView(view, R.id.iv_bottom_audio_left, "field 'mIvBottomAudioLeft' and method 'onClick'");
target.mIvBottomAudioLeft = finder.castView(bottomAudioLeft, R.id.iv_bottom_audio_left, "field 'mIvBottomAudioLeft'", ImageView.class);
this.bottomAudioLeftView = bottomAudioLeft;
bottomAudioLeft.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.onClick(v);
}
});
target.main_layout = finder.findRequiredViewAsType(view, R.id.order_detail_layout, "field 'main_layout'", RelativeLayout.class);
target.manjian_layout = finder.findRequiredViewAsType(view, R.id.rl_manjian_layout, "field 'manjian_layout'", RelativeLayout.class);
target.tv_manjian_method = finder.findRequiredViewAsType(view, R.id.tv_manjian_method, "field 'tv_manjian_method'", TextView.class);
target.tv_manjian_amount = finder.findRequiredViewAsType(view, R.id.tv_manjian_amount, "field 'tv_manjian_amount'", TextView.class);
target.tvCouponLeft = finder.findRequiredViewAsType(view, R.id.tv_coupon_left, "field 'tvCouponLeft'", TextView.class);
target.rvPayLayout = finder.findRequiredViewAsType(view, R.id.rv_pay_layout, "field 'rvPayLayout'", RelativeLayout.class);
target.rvComgroupLayout = finder.findRequiredViewAsType(view, R.id.rv_comgroup_layout, "field 'rvComgroupLayout'", RelativeLayout.class);
target.leftTotalMoneyTv = finder.findRequiredViewAsType(view, R.id.tv_total_money_left, "field 'leftTotalMoneyTv'", TextView.class);
}

@Override
public void unbind() {
// Target is read into a local before super.unbind(), so the clearing below still has it whatever
// the base call does to mTarget.
T target = mTarget;
super.unbind();
// Nulling each field drops the target's references into the view tree. Every field set in the
// constructor needs a matching line here.
target.mTvOrderStatus = null;
target.mIvOrderStatus = null;
target.mTvTimeRemain = null;
target.mTvGroupCountRemain = null;
target.mTvLogisticsLatestInfo = null;
target.mTvLogisticsLatestTime = null;
target.mTvDeliveryPerson = null;
target.mTvDeliveryAddress = null;
target.mTvPostcode = null;
target.mTvDeliveryPhone = null;
target.mIvCompanyIcon = null;
target.mTvCompanyName = null;
target.mLlMultipleProduct = null;
target.mTvCarriageMoney = null;
target.mTvPayMoney = null;
target.mTvPayMethod = null;
target.mTvOrderNumber = null;
target.mTvOrderTime = null;
target.mTvBottomLeft = null;
target.mTvBottomRight = null;
target.mRlLogistics = null;
target.mViewLogisticsDivide = null;
target.mTvTotalMoney = null;
target.mTvCouponDeduction = null;
target.mTvIntegralDeduction = null;
target.mTvBonusDeduction = null;
target.mSvOrderDetailContent = null;
target.mRlOrderDetailBottom = null;
target.mElEmpty = null;
target.mTvBuyMsg = null;
target.mLlBuyerMsg = null;
target.mIvBottomAudioLeft = null;
target.main_layout = null;
target.manjian_layout = null;
target.tv_manjian_method = null;
target.tv_manjian_amount = null;
target.tvCouponLeft = null;
target.rvPayLayout = null;
target.rvComgroupLayout = null;
target.leftTotalMoneyTv = null;
// Listeners are removed through the kept references, since the target fields for these views are
// already null. A second call to unbind would throw NullPointerException here, because these
// references are null after the first.
this.bottomLeftView.setOnClickListener(null);
this.bottomLeftView = null;
this.bottomRightView.setOnClickListener(null);
this.bottomRightView = null;
this.bottomAudioLeftView.setOnClickListener(null);
this.bottomAudioLeftView = null;
}
}
