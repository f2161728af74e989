/*
 * Butter Knife view binder for OrderDetailActivity: bind wraps the target, finder and source in an
 * OrderDetailActivityBinding, which is returned as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailActivity_ViewBinder implements ViewBinder<OrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder,
      OrderDetailActivity target, Object source) {
    return new OrderDetailActivityBinding<>(target, finder, source);
  }
}
