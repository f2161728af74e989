/*
 * Butter Knife entry point for VideoSelectHomeActivity: bind passes the target, finder and source
 * to a new VideoSelectHomeActivityBinder and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSelectHomeActivity_ViewBinder implements ViewBinder<VideoSelectHomeActivity> {
  @Override public Unbinder bind(Finder finder, VideoSelectHomeActivity target, Object source) {
    return new VideoSelectHomeActivityBinder<>(target, finder, source);
  }
}
