/*
 * Butter Knife binder for MoreCouponActivity: bind returns a new MoreCouponBinder built from the
 * target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreCouponActivity_ViewBinder implements ViewBinder<MoreCouponActivity> {
  @Override
  public Unbinder bind(Finder finder, MoreCouponActivity target, Object source) {
    return new MoreCouponBinder<>(target, finder, source);
  }
}
