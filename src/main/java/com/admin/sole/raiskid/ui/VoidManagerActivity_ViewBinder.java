/*
 * Binds VoidManagerActivity's views by returning a VoidManagerActivityBinder built from the
 * target, the finder and the source object.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public final class VoidManagerActivity_ViewBinder implements ViewBinder<VoidManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, VoidManagerActivity target, Object source) {
    return new VoidManagerActivityBinder<>(target, finder, source);
  }
}
