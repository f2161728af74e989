/*
 * Butter Knife view binder for PersonalInformationActivity; bind constructs a
 * PersonalInformationActivityBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalInformationActivity_ViewBinder implements ViewBinder<PersonalInformationActivity> {
  @Override
  public Unbinder bind(Finder finder,
      PersonalInformationActivity target, Object source) {
    return new PersonalInformationActivityBinding<>(target, finder, source);
  }
}
