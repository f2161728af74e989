/*
 * Butter Knife view binder for the birthday edit screen; bind builds a BirthDayEditBinder from
 * target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BirthDayEditActivity_ViewBinder implements ViewBinder<BirthDayEditActivity> {
  @Override public Unbinder bind(Finder finder, BirthDayEditActivity target, Object source) {
    return new BirthDayEditBinder<>(target, finder, source);
  }
}
