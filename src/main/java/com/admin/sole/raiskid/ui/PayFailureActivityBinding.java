/*
 * Binds the pay failure screen's title and solution text views into a PayFailureActivity by
 * resource id and nulls them on unbind. With no click listeners set, this binding keeps no views
 * of its own.
 */
package com.admin.sole.raiskid.ui;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class PayFailureActivityBinding<T extends PayFailureActivity> extends BaseActivityUnbinder<T> {
public PayFailureActivityBinding(T target, Finder finder, Object view) {
super(target, finder, view);
target.mTvFailureTitle = finder.findRequiredViewAsType(view, R.id.tv_pay_failure_title, "field 'mTvFailureTitle'", TextView.class);
target.mTvPaySolution = finder.findRequiredViewAsType(view, R.id.tv_pay_solution, "field 'mTvPaySolution'", TextView.class);
}

@Override
public void unbind() {
T target = mTarget;
super.unbind();
target.mTvFailureTitle = null;
target.mTvPaySolution = null;
}
}
