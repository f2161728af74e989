/*
 * Gives ButterKnife a binding for this fragment: bind wraps the target, finder and source in a
 * RefundAfterSaleFragmentBinding and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RefundAfterSaleFragment_ViewBinder implements ViewBinder<RefundAfterSaleFragment> {
  @Override
  public Unbinder bind(Finder finder, RefundAfterSaleFragment target, Object source) {
    return new RefundAfterSaleFragmentBinding<>(target, finder, source);
  }
}
