/*
 * Implements Butter Knife's ViewBinder for MineFragment by passing the target, finder and source
 * to a new MineFragmentBinding and returning it.
 */
package com.admin.sole.raiskid.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
    @Override
  public Unbinder bind(Finder finder, final MineFragment target, Object source) {
    return new MineFragmentBinding<>(target, finder, source);
  }
}
