/*
 * Serves ButterKnife's ViewBinder contract for ShoppingCartFragment by constructing a
 * ShoppingCartFragmentBinding for the target, finder and source, and returning it as the Unbinder.
 */
package com.admin.sole.raiskid.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShoppingCartFragment_ViewBinder implements ViewBinder<ShoppingCartFragment> {
  @Override
  public Unbinder bind(Finder finder, ShoppingCartFragment target,
      Object source) {
    return new ShoppingCartFragmentBinding<>(target, finder, source);
  }
}
