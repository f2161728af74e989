/*
 * Butter Knife view binder for WebPageActivity; bind returns a new WebPageActivityBinder made from
 * the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebPageActivity_ViewBinder
        implements ViewBinder<WebPageActivity> {
    @Override
    public Unbinder bind(Finder finder, WebPageActivity target, Object source) {
        return new WebPageActivityBinder<WebPageActivity>(target, finder, source);
    }
}
