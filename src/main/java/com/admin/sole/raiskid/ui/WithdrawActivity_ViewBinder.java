/*
 * Butter Knife view binder for WithdrawActivity; bind returns a new WithdrawActivityBinder made
 * from the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawActivity_ViewBinder
        implements ViewBinder<WithdrawActivity> {
    @Override
    public Unbinder bind(Finder finder, WithdrawActivity target, Object source) {
        return new WithdrawActivityBinder<WithdrawActivity>(target, finder, source);
    }
}
