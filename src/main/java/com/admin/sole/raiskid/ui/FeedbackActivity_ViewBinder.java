/*
 * Implements the ButterKnife ViewBinder hook for FeedbackActivity by passing target, finder and
 * source to a new FeedbackBinder, which is returned as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder<FeedbackActivity> {
    @Override
    public Unbinder bind(Finder finder, FeedbackActivity target, Object source) {
        return new FeedbackBinder<>(target, finder, source);
    }
}
