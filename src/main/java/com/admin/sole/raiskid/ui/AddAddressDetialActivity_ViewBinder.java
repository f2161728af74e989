/*
 * Butter Knife binding entry for AddAddressDetialActivity: each bind call returns a new
 * AddAddressDetialBinder, built from the target, finder and source, as its Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddAddressDetialActivity_ViewBinder implements ViewBinder<AddAddressDetialActivity> {
  @Override
  public Unbinder bind(Finder finder, AddAddressDetialActivity target, Object source) {
    return new AddAddressDetialBinder<>(target, finder, source);
  }
}
