/*
 * Binds RequestRefundActivity's product summary, refund reason, amount, description and photo list
 * views, and routes clicks on the reason row and the submit button to its onClick. The constructor
 * assigns thirteen fields by resource id and throws on the first missing or mistyped view. It then
 * attaches debounced listeners to the two click-only views and keeps them in private fields.
 * unbind relies on those fields, clearing the activity's references first and detaching the
 * listeners last.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;

public class RequestRefundBinding<T extends RequestRefundActivity> extends com.admin.sole.raiskid.base.BaseActivityUnbinder<T> {
  /**
   * Neither clickable view has a field on the activity, so these references are what unbind uses
   * to remove their listeners.
   */
  private View refundReasonView;

  private View submitRefundView;

  public RequestRefundBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mIvProductIcon = finder.findRequiredViewAsType(source, R.id.iv_product_icon, "field 'mIvProductIcon'", ImageView.class);
    target.mTvProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvProductInfo = finder.findRequiredViewAsType(source, R.id.tv_product_info, "field 'mTvProductInfo'", TextView.class);
    target.mTvProductNumber = finder.findRequiredViewAsType(source, R.id.tv_product_number, "field 'mTvProductNumber'", TextView.class);
    target.mTvActualPrice = finder.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'mTvActualPrice'", TextView.class);
    target.mTvOriginalPrice = finder.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvRefundSingle = finder.findRequiredViewAsType(source, R.id.tv_refund_single, "field 'mTvRefundSingle'", TextView.class);
    target.mTvRefundReason = finder.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'mTvRefundReason'", TextView.class);
    target.mTvPleaseSelect = finder.findRequiredViewAsType(source, R.id.tv_please_select, "field 'mTvPleaseSelect'", TextView.class);
    target.mEtRefundMoney = finder.findRequiredViewAsType(source, R.id.et_refund_money, "field 'mEtRefundMoney'", EditText.class);
    target.mEtRefundDesc = finder.findRequiredViewAsType(source, R.id.et_refund_desc, "field 'mEtRefundDesc'", EditText.class);
    // The list is cast to the support-library RecyclerView, so the layout must declare that class
    // and not another RecyclerView type.
    target.mRvTakePhoto = finder.findRequiredViewAsType(source, R.id.rv_take_photo, "field 'mRvTakePhoto'", RecyclerView.class);
    target.mRlRefundRoot = finder.findRequiredViewAsType(source, R.id.rl_refund_root, "field 'mRlRefundRoot'", RelativeLayout.class);
    // Click-only binding. onClick must distinguish the reason row from the submit button by the id
    // of the view it receives.
    View view = finder.findRequiredView(source, R.id.rl_refund_reason, "method 'onClick'");
    refundReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Because the listener is debounced, a second tap on submit that arrives before the first
    // click is handled is dropped, not delivered to onClick.
    view = finder.findRequiredView(source, R.id.tv_submit_refund, "method 'onClick'");
    submitRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps a reference to the activity across super.unbind(), whatever the base
    // class does with mTarget.
    T target = mTarget;
    super.unbind();
    target.mIvProductIcon = null;
    target.mTvProductName = null;
    target.mTvProductInfo = null;
    target.mTvProductNumber = null;
    target.mTvActualPrice = null;
    target.mTvOriginalPrice = null;
    target.mTvRefundSingle = null;
    target.mTvRefundReason = null;
    target.mTvPleaseSelect = null;
    target.mEtRefundMoney = null;
    target.mEtRefundDesc = null;
    target.mRvTakePhoto = null;
    target.mRlRefundRoot = null;

    // Detaching the listeners drops the captured activity reference held by each anonymous class.
    // The nulls that follow make a repeated unbind throw.
    refundReasonView.setOnClickListener(null);
    refundReasonView = null;
    submitRefundView.setOnClickListener(null);
    submitRefundView = null;
  }
}
