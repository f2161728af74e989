/*
 * Binds RefundDetailActivity's view fields to the views in its layout, routes clicks on two of
 * them to the activity's onClick, and undoes both in unbind. The constructor looks up each view by
 * resource id through the Finder. The Finder throws with the quoted field description if a view is
 * missing or has the wrong type, so every id used here must exist in the layout. The two clickable
 * views are also kept in private fields so that unbind can remove their listeners. unbind may run
 * only once after a successful construction, because it dereferences those fields and then nulls
 * them.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;

/**
 * T is bounded by RefundDetailActivity, so the same binding also serves subclasses that inherit
 * these fields and onClick.
 */
public class RefundDetailBinding<T extends RefundDetailActivity> extends com.admin.sole.raiskid.base.BaseActivityUnbinder<T> {
  /**
   * Keeps the tv_refund_account_info view so unbind can still reach it and detach its listener
   * after the activity's own field has been nulled.
   */
  private View refundAccountInfoView;

  /**
   * Keeps the tv_refund_cancel_request_refund view for the same reason: unbind detaches its
   * listener through this reference.
   */
  private View cancelRequestRefundView;

  /**
   * Lookups run in order. If one throws, the fields assigned before it stay set on the activity
   * and no binding object is returned, so there is nothing to call unbind on.
   */
  public RefundDetailBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mTvRefundProgress = finder.findRequiredViewAsType(source, R.id.tv_refund_progress, "field 'mTvRefundProgress'", TextView.class);
    target.mIvProductIcon = finder.findRequiredViewAsType(source, R.id.iv_product_icon, "field 'mIvProductIcon'", ImageView.class);
    target.mTvProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvProductInfo = finder.findRequiredViewAsType(source, R.id.tv_product_info, "field 'mTvProductInfo'", TextView.class);
    target.mTvProductNumber = finder.findRequiredViewAsType(source, R.id.tv_product_number, "field 'mTvProductNumber'", TextView.class);
    target.mTvActualPrice = finder.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'mTvActualPrice'", TextView.class);
    target.mTvOriginalPrice = finder.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvRefundSingle = finder.findRequiredViewAsType(source, R.id.tv_refund_single, "field 'mTvRefundSingle'", TextView.class);
    target.mLlSingleProduct = finder.findRequiredViewAsType(source, R.id.ll_single_product, "field 'mLlSingleProduct'", LinearLayout.class);
    target.mTvRefundReason = finder.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'mTvRefundReason'", TextView.class);
    target.mTvRefundMoney = finder.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'mTvRefundMoney'", TextView.class);
    target.mTvRefundRequestTime = finder.findRequiredViewAsType(source, R.id.tv_refund_request_time, "field 'mTvRefundRequestTime'", TextView.class);
    target.mTvRefundNumber = finder.findRequiredViewAsType(source, R.id.tv_refund_number, "field 'mTvRefundNumber'", TextView.class);
    // The view is looked up once as a plain View and then cast, so one instance serves both the
    // typed field and the listener. The description names both uses, so a missing-id error points
    // at the field and the method.
    View view = finder.findRequiredView(source, R.id.tv_refund_account_info, "field 'mTvRefundAccountInfo' and method 'onClick'");
    target.mTvRefundAccountInfo = finder.castView(view, R.id.tv_refund_account_info, "field 'mTvRefundAccountInfo'", TextView.class);
    refundAccountInfoView = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been handled on the main thread. Its enabled flag is shared by all such listeners, so
    // near-simultaneous taps on both buttons produce one onClick. Both views share onClick(View),
    // which must tell them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlRefundDetail = finder.findRequiredViewAsType(source, R.id.ll_refund_detail, "field 'mLlRefundDetail'", LinearLayout.class);
    target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
    target.mTvRefundType = finder.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'mTvRefundType'", TextView.class);
    target.mTvRefundDesc = finder.findRequiredViewAsType(source, R.id.tv_refund_desc, "field 'mTvRefundDesc'", TextView.class);
    // The local view variable is reused for the second clickable view. refundAccountInfoView
    // already holds the first, so its listener can still be removed later.
    view = finder.findRequiredView(source, R.id.tv_cancel_request_refund, "field 'mTvCancelRequestRefund' and method 'onClick'");
    target.mTvCancelRequestRefund = finder.castView(view, R.id.tv_cancel_request_refund, "field 'mTvCancelRequestRefund'", TextView.class);
    cancelRequestRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvRefundProofTitle = finder.findRequiredViewAsType(source, R.id.tv_refund_proof_title, "field 'mTvRefundProofTitle'", TextView.class);
    target.mIvRefundProof1 = finder.findRequiredViewAsType(source, R.id.iv_refund_proof1, "field 'mIvRefundProof1'", ImageView.class);
    target.mIvRefundProof2 = finder.findRequiredViewAsType(source, R.id.iv_refund_proof2, "field 'mIvRefundProof2'", ImageView.class);
    target.mIvRefundProof3 = finder.findRequiredViewAsType(source, R.id.iv_refund_proof3, "field 'mIvRefundProof3'", ImageView.class);
    target.mLlRefundProof = finder.findRequiredViewAsType(source, R.id.ll_refund_proof, "field 'mLlRefundProof'", LinearLayout.class);
    target.mLlFillAccountInfo = finder.findRequiredViewAsType(source, R.id.ll_fill_account_info, "field 'mLlFillAccountInfo'", LinearLayout.class);
    target.mTvReturnGoodsLogistics = finder.findRequiredViewAsType(source, R.id.tv_return_goods_logistics, "field 'mTvReturnGoodsLogistics'", TextView.class);
    target.mTvLogisticsCompany = finder.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'mTvLogisticsCompany'", TextView.class);
    target.mTvLogisticsNumber = finder.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'mTvLogisticsNumber'", TextView.class);
    target.mTvBankName = finder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mTvBankNumber = finder.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'mTvBankNumber'", TextView.class);
    target.mTvValidDate = finder.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'mTvValidDate'", TextView.class);
    target.mTvNameInfo = finder.findRequiredViewAsType(source, R.id.tv_name_info, "field 'mTvNameInfo'", TextView.class);
    // Bound as a plain View with no cast, so this id can be any view type in the layout.
    target.mViewLogisticsDivide = finder.findRequiredView(source, R.id.view_logistics_divide, "field 'mViewLogisticsDivide'");
    target.mTvRefundAddress = finder.findRequiredViewAsType(source, R.id.tv_refund_address, "field 'mTvRefundAddress'", TextView.class);
    target.mTvRefundName = finder.findRequiredViewAsType(source, R.id.tv_refund_name, "field 'mTvRefundName'", TextView.class);
    target.mTvRefundPhone = finder.findRequiredViewAsType(source, R.id.tv_refund_phone, "field 'mTvRefundPhone'", TextView.class);
    target.mLlRefundPerson = finder.findRequiredViewAsType(source, R.id.ll_refund_person, "field 'mLlRefundPerson'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the nulling below still has a
    // reference however the base class treats mTarget.
    T target = mTarget;
    super.unbind();
    // Nulling every bound field lets the activity stop holding its views. Any code in the activity
    // that runs after unbind will see null in these fields.
    target.mTvRefundProgress = null;
    target.mIvProductIcon = null;
    target.mTvProductName = null;
    target.mTvProductInfo = null;
    target.mTvProductNumber = null;
    target.mTvActualPrice = null;
    target.mTvOriginalPrice = null;
    target.mTvRefundSingle = null;
    target.mLlSingleProduct = null;
    target.mTvRefundReason = null;
    target.mTvRefundMoney = null;
    target.mTvRefundRequestTime = null;
    target.mTvRefundNumber = null;
    target.mTvRefundAccountInfo = null;
    target.mLlRefundDetail = null;
    target.mElEmpty = null;
    target.mTvRefundType = null;
    target.mTvRefundDesc = null;
    target.mTvCancelRequestRefund = null;
    target.mTvRefundProofTitle = null;
    target.mIvRefundProof1 = null;
    target.mIvRefundProof2 = null;
    target.mIvRefundProof3 = null;
    target.mLlRefundProof = null;
    target.mLlFillAccountInfo = null;
    target.mTvReturnGoodsLogistics = null;
    target.mTvLogisticsCompany = null;
    target.mTvLogisticsNumber = null;
    target.mTvBankName = null;
    target.mTvBankNumber = null;
    target.mTvValidDate = null;
    target.mTvNameInfo = null;
    target.mViewLogisticsDivide = null;
    target.mTvRefundAddress = null;
    target.mTvRefundName = null;
    target.mTvRefundPhone = null;
    target.mLlRefundPerson = null;

    // The anonymous listeners capture the target. Removing them stops a view that outlives the
    // activity from keeping it reachable. The fields are then nulled, so a second unbind call
    // would throw here.
    refundAccountInfoView.setOnClickListener(null);
    refundAccountInfoView = null;
    cancelRequestRefundView.setOnClickListener(null);
    cancelRequestRefundView = null;
  }
}
