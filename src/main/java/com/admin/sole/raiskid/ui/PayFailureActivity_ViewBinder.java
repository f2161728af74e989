/*
 * Butter Knife view binder for PayFailureActivity; bind returns a PayFailureActivityBinding built
 * from the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayFailureActivity_ViewBinder implements ViewBinder<PayFailureActivity> {
  @Override
  public Unbinder bind(Finder finder,
      PayFailureActivity target, Object source) {
    return new PayFailureActivityBinding<>(target, finder, source);
  }
}
