/*
 * Gives ButterKnife a binder for ShopChartActivity by handing the target, finder and source to
 * ShopChartActivityBinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopChartActivity_ViewBinder implements ViewBinder<ShopChartActivity> {
  @Override
  public Unbinder bind(Finder finder, final ShopChartActivity target, Object source) {
    return new ShopChartActivityBinder<>(target, finder, source);
  }
}
