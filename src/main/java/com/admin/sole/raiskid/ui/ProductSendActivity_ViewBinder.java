/*
 * Generated ButterKnife binder: bind returns a ProductSendActivityBinder that binds the target's
 * annotated views from the given source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductSendActivity_ViewBinder implements ViewBinder<ProductSendActivity> {
  @Override
  public Unbinder bind(Finder finder, ProductSendActivity target, Object source) {
    return new ProductSendActivityBinder<>(target, finder, source);
  }
}
