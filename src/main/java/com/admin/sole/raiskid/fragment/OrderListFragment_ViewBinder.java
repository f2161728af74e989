/*
 * Implements Butter Knife's ViewBinder for OrderListFragment by passing the target, finder and
 * source to a new OrderListFragmentBinding and returning it.
 */
package com.admin.sole.raiskid.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderListFragment_ViewBinder implements ViewBinder<OrderListFragment> {
    @Override
  public Unbinder bind(Finder finder, final OrderListFragment target, Object source) {
    return new OrderListFragmentBinding<>(target, finder, source);
  }
}
