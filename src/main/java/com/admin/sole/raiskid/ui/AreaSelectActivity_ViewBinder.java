/*
 * Butter Knife view binder for AreaSelectActivity; bind returns a new AreaSelectBinder built from
 * the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AreaSelectActivity_ViewBinder implements ViewBinder<AreaSelectActivity> {
  @Override public Unbinder bind(Finder finder, final AreaSelectActivity target, Object source) {
    return new AreaSelectBinder<>(target, finder, source);
  }
}
