/*
 * Binds the views of RefundFillAccountInfoActivity's account and return-logistics form, and sends
 * clicks from five views to its single onClick. Eleven activity fields are assigned: text views,
 * edit texts and a layout. Only tv_save_account_info is both a field and a click target. The other
 * four clickable views exist in this class alone. unbind nulls the eleven fields and then detaches
 * the five listeners through the private references, so it must follow a constructor that
 * finished.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;

public class RefundFillAccountInfoBinding<T extends RefundFillAccountInfoActivity> extends com.admin.sole.raiskid.base.BaseActivityUnbinder<T> {
  /**
   * These five references are the only way unbind can reach the clickable views, since four of
   * them have no field on the activity.
   */
  private View saveAccountInfoView;

  private View refundLogisticsCompanyView;

  private View bankNameView;

  private View rightTextView;

  private View validDateSelectView;

  public RefundFillAccountInfoBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mTvRefundLogisticsCompany = finder.findRequiredViewAsType(source, R.id.tv_refund_logistics_company, "field 'mTvRefundLogisticsCompany'", TextView.class);
    target.mEtRefundLogisticsNumber = finder.findRequiredViewAsType(source, R.id.et_refund_logistics_number, "field 'mEtRefundLogisticsNumber'", EditText.class);
    target.mTvBankName = finder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mEtBankNumber = finder.findRequiredViewAsType(source, R.id.et_bank_number, "field 'mEtBankNumber'", EditText.class);
    target.mEtPinCode = finder.findRequiredViewAsType(source, R.id.et_pin_code, "field 'mEtPinCode'", EditText.class);
    target.mEtSurname = finder.findRequiredViewAsType(source, R.id.et_surname, "field 'mEtSurname'", EditText.class);
    target.mEtGivenName = finder.findRequiredViewAsType(source, R.id.et_given_name, "field 'mEtGivenName'", EditText.class);
    target.mEtPaternalName = finder.findRequiredViewAsType(source, R.id.et_paternal_name, "field 'mEtPaternalName'", EditText.class);
    // Found once and cast, so the save button's field and its listener refer to the same view.
    View view = finder.findRequiredView(source, R.id.tv_save_account_info, "field 'mTvSaveAccountInfo' and method 'onClick'");
    target.mTvSaveAccountInfo = finder.castView(view, R.id.tv_save_account_info, "field 'mTvSaveAccountInfo'", TextView.class);
    saveAccountInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlRefundLogisticsInfo = finder.findRequiredViewAsType(source, R.id.ll_refund_logistics_info, "field 'mLlRefundLogisticsInfo'", LinearLayout.class);
    target.mTvBankValidDate = finder.findRequiredViewAsType(source, R.id.tv_bank_valid_date, "field 'mTvBankValidDate'", TextView.class);
    // Click-only binding: the description names just the method. The activity sees this row only
    // as the v argument of onClick and must compare its id there.
    view = finder.findRequiredView(source, R.id.rl_refund_logistics_company, "method 'onClick'");
    refundLogisticsCompanyView = view;
    // Every listener here forwards to the same onClick. Debouncing means a second tap that arrives
    // before the first is handled is dropped, even when it is on a different row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bank_name, "method 'onClick'");
    bankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right_text, "method 'onClick'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_valid_date_select, "method 'onClick'");
    validDateSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind(), so the assignments below still reach
    // the activity.
    T target = mTarget;
    super.unbind();
    target.mTvRefundLogisticsCompany = null;
    target.mEtRefundLogisticsNumber = null;
    target.mTvBankName = null;
    target.mEtBankNumber = null;
    target.mEtPinCode = null;
    target.mEtSurname = null;
    target.mEtGivenName = null;
    target.mEtPaternalName = null;
    target.mTvSaveAccountInfo = null;
    target.mLlRefundLogisticsInfo = null;
    target.mTvBankValidDate = null;

    // Listeners are cleared after the fields. Each anonymous listener captures the target, so
    // removing them releases the activity from views that may outlive it.
    saveAccountInfoView.setOnClickListener(null);
    saveAccountInfoView = null;
    refundLogisticsCompanyView.setOnClickListener(null);
    refundLogisticsCompanyView = null;
    bankNameView.setOnClickListener(null);
    bankNameView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    validDateSelectView.setOnClickListener(null);
    validDateSelectView = null;
  }
}
