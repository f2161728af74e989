/*
 * Butter Knife view binder for NiceVedioPlay: bind builds and returns a NiceVedioPlayBinding for
 * the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NiceVedioPlay_ViewBinder implements ViewBinder<NiceVedioPlay> {
  @Override
  public Unbinder bind(Finder finder, NiceVedioPlay target, Object source) {
    return new NiceVedioPlayBinding<>(target, finder, source);
  }
}
