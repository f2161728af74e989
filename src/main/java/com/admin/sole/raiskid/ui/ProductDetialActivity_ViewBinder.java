/*
 * Butter Knife view binder for ProductDetialActivity: bind builds a ProductDetailActivityBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductDetialActivity_ViewBinder implements ViewBinder<ProductDetialActivity> {
  @Override
  public Unbinder bind(Finder finder,
      ProductDetialActivity target, Object source) {
    return new ProductDetailActivityBinding<>(target, finder, source);
  }
}
