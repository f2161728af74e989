/*
 * Generated ButterKnife binder: bind returns a PushSettingActivityBinder that binds the target's
 * annotated views from the given source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushSettingActivity_ViewBinder implements ViewBinder<PushSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, PushSettingActivity target, Object source) {
    return new PushSettingActivityBinder<>(target, finder, source);
  }
}
