/*
 * Creates the binding for a BaseActivity; all view lookups happen inside the returned unbinder's
 * constructor, so they run during this call.
 */
package com.admin.sole.raiskid.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Finds and binds views
public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override
  public Unbinder bind(final Finder finder, final BaseActivity target, Object source) {
    return new BaseActivityUnbinder<>(target, finder, source);
  }
}
