/*
 * Butter Knife binder for ServiceOnLineActivity: bind passes target, finder and source to a new
 * ServiceOnLineBinding and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceOnLineActivity_ViewBinder implements ViewBinder<ServiceOnLineActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ServiceOnLineActivity target, Object source) {
    return new ServiceOnLineBinding<>(target, finder, source);
  }
}
