/*
 * Gives ButterKnife a binding for this fragment: bind wraps the target, finder and source in a
 * ProductCategoryFragmentBinding and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductCategoryFragment_ViewBinder implements ViewBinder<ProductCategoryFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductCategoryFragment target, Object source) {
    return new ProductCategoryFragmentBinding<>(target, finder, source);
  }
}
