/*
 * Butter Knife view binder for OrderConfirmationActivity: bind creates an
 * OrderConfirmationActivityBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderConfirmationActivity_ViewBinder implements ViewBinder<OrderConfirmationActivity> {
  @Override
  public Unbinder bind(Finder finder,
      OrderConfirmationActivity target, Object source) {
    return new OrderConfirmationActivityBinding<>(target, finder, source);
  }
}
