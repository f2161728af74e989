/*
 * Gives ButterKnife a binder for ScreenActivity that returns a new ScreenBinding, built from
 * target, finder and source, as its Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScreenActivity_ViewBinder implements ViewBinder<ScreenActivity> {
  @Override public Unbinder bind(Finder finder, ScreenActivity target, Object source) {
    return new ScreenBinding<>(target, finder, source);
  }
}
