/*
 * Gives ButterKnife the binder for ProductSearchActivity: bind builds a
 * ProductSearchActivityBinder from the target, finder and source and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductSearchActivity_ViewBinder implements ViewBinder<ProductSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, ProductSearchActivity target,
      Object source) {
    return new ProductSearchActivityBinder<>(target, finder, source);
  }
}
