package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for RefundFillAccountInfoActivity; all view lookup is delegated to
 * RefundFillAccountInfoBinding.
 */
public final class RefundFillAccountInfoActivity_ViewBinder implements ViewBinder<RefundFillAccountInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, RefundFillAccountInfoActivity target, Object source) {
    return new RefundFillAccountInfoBinding<RefundFillAccountInfoActivity>(target, finder, source);
  }
}
