/*
 * Butter Knife view binder for AddressManagerActivity; bind returns a new AddressManagerBinder
 * built from the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddressManagerActivity_ViewBinder implements ViewBinder<AddressManagerActivity> {
  @Override public Unbinder bind(Finder finder, final AddressManagerActivity target, Object source) {
    return new AddressManagerBinder<>(target, finder, source);
  }
}
