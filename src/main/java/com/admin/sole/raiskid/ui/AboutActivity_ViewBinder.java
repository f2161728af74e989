/*
 * Butter Knife binding entry for AboutActivity: each bind call builds a new AboutActivityBinder
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutActivity target, Object source) {
    return new AboutActivityBinder<>(target, finder, source);
  }
}
