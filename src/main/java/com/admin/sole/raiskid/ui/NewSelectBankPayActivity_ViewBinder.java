/*
 * Butter Knife view binder for NewSelectBankPayActivity: bind passes the target, finder and source
 * to NewSelectBankPayActivityBinding and returns it.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewSelectBankPayActivity_ViewBinder implements ViewBinder<NewSelectBankPayActivity> {
  @Override
  public Unbinder bind(Finder finder, NewSelectBankPayActivity target, Object source) {
    return new NewSelectBankPayActivityBinding<>(target, finder, source);
  }
}
