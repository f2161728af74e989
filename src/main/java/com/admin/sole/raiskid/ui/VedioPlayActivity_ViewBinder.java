/*
 * Butter Knife entry point for VedioPlayActivity: bind passes the target, finder and source to a
 * new VedioPlayActivityBinder and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VedioPlayActivity_ViewBinder implements ViewBinder<VedioPlayActivity> {
  @Override public Unbinder bind(Finder finder, VedioPlayActivity target, Object source) {
    return new VedioPlayActivityBinder<>(target, finder, source);
  }
}
