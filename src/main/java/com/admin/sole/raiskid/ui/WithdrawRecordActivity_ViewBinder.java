/*
 * Gives the binding library its entry point for the withdrawal record screen by building a
 * WithdrawRecordActivityBinder around the target and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawRecordActivity_ViewBinder implements ViewBinder<WithdrawRecordActivity> {
    @Override
    public Unbinder bind(Finder finder, WithdrawRecordActivity target, Object source) {
        return new WithdrawRecordActivityBinder<>(target, finder, source);
    }
}
