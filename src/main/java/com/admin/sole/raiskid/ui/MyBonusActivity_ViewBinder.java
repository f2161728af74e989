/*
 * Butter Knife binder for MyBonusActivity: bind returns a new MyBonusActivityBinding built from
 * the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBonusActivity_ViewBinder implements ViewBinder<MyBonusActivity> {
  @Override
  public Unbinder bind(Finder finder, MyBonusActivity target, Object source) {
    return new MyBonusActivityBinding<>(target, finder, source);
  }
}
