/*
 * ButterKnife binder for ImagePagerActivity: bind returns an ImagePagerBinder built from the
 * target, finder and source as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImagePagerActivity_ViewBinder implements ViewBinder<ImagePagerActivity> {
  @Override
  public Unbinder bind(Finder finder,
      ImagePagerActivity target, Object source) {
    return new ImagePagerBinder<>(target, finder, source);
  }
}
