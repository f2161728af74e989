/*
 * Implements Butter Knife's ViewBinder for ContentFragment by passing the target, finder and
 * source to a new ContentFragmentUnbinder and returning it.
 */
package com.admin.sole.raiskid.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContentFragment_ViewBinder implements ViewBinder<ContentFragment> {
    @Override
  public Unbinder bind(Finder finder, final ContentFragment target, Object source) {
    return new ContentFragmentUnbinder<>(target, finder, source);
  }
}
