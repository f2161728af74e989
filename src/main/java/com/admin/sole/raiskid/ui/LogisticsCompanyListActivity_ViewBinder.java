/*
 * Supplies Butter Knife's ViewBinder for LogisticsCompanyListActivity by handing the target,
 * finder and source to LogisticsCompanyListBinder, whose instance is returned as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LogisticsCompanyListActivity_ViewBinder implements ViewBinder<LogisticsCompanyListActivity> {
    @Override
    public Unbinder bind(Finder finder, final LogisticsCompanyListActivity target, Object source) {
        return new LogisticsCompanyListBinder<>(target, finder, source);
    }
}
