/*
 * ButterKnife binder for MySignInActivity; bind passes the target, finder and source to
 * MySignInActivityBinding, which is returned as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MySignInActivity_ViewBinder implements ViewBinder<MySignInActivity> {
  @Override
  public Unbinder bind(Finder finder, MySignInActivity target,
      Object source) {
    return new MySignInActivityBinding<>(target, finder, source);
  }
}
