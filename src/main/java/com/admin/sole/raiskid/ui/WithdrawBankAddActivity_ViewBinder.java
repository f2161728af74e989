/*
 * Gives the binding library its entry point for the add-bank screen by building a
 * WithdrawBankAddActivityBinder around the target and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WithdrawBankAddActivity_ViewBinder implements ViewBinder<WithdrawBankAddActivity> {
    @Override
    public Unbinder bind(Finder finder, WithdrawBankAddActivity target, Object source) {
        return new WithdrawBankAddActivityBinder<>(target, finder, source);
    }
}
