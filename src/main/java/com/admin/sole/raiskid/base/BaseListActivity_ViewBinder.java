/*
 * Creates the binding for a BaseListActivity; every lookup runs in the returned unbinder's
 * constructor during this call, and that unbinder later clears the fields.
 */
package com.admin.sole.raiskid.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Finds and binds views
public final class BaseListActivity_ViewBinder implements ViewBinder<BaseListActivity> {
  @Override
  public Unbinder bind(final Finder finder, final BaseListActivity target, Object source) {
    return new BaseListActivityUnbinder<>(target, finder, source);
  }
}
