/*
 * ButterKnife binder for MyCouponActivity; bind passes the target, finder and source to
 * MyCouponActivityBinding, which is returned as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCouponActivity_ViewBinder implements ViewBinder<MyCouponActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCouponActivity target,
      Object source) {
    return new MyCouponActivityBinding<>(target, finder, source);
  }
}
