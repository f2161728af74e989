/*
 * Butter Knife view binder for the bank list screen; bind builds a BankListBinder from target,
 * finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BankListActivity_ViewBinder implements ViewBinder<BankListActivity> {
  @Override public Unbinder bind(Finder finder, BankListActivity target, Object source) {
    return new BankListBinder<>(target, finder, source);
  }
}
