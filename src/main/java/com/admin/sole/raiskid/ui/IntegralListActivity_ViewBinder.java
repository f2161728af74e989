/*
 * ButterKnife binder for IntegralListActivity: bind returns an IntegralListBinder built from the
 * target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IntegralListActivity_ViewBinder implements ViewBinder<IntegralListActivity> {
  @Override
  public Unbinder bind(Finder finder,
      IntegralListActivity target, Object source) {
    return new IntegralListBinder<>(target, finder, source);
  }
}
