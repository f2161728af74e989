/*
 * Butter Knife view binder that delegates binding of a VKManagerActivity to
 * VKManagerActivityBinder with the given finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VKManagerActivity_ViewBinder implements ViewBinder<VKManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, VKManagerActivity target,
      Object source) {
    return new VKManagerActivityBinder<>(target, finder, source);
  }
}
