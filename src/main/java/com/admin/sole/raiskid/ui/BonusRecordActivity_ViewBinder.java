/*
 * Implements the ButterKnife ViewBinder hook for BonusRecordActivity by passing target, finder and
 * source to a new BonusRecordBinder, which is returned as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BonusRecordActivity_ViewBinder implements ViewBinder<BonusRecordActivity> {
    @Override
    public Unbinder bind(Finder finder, BonusRecordActivity target, Object source) {
        return new BonusRecordBinder<>(target, finder, source);
    }
}
