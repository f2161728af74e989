/*
 * Wires the bonus screen's views into a MyBonusActivity. The constructor looks up the total-bonus
 * text field and attaches debounced click listeners to four views, and each listener forwards the
 * clicked view to the target's onClick(View). unbind later clears the field and detaches those
 * listeners. The four clickable views are kept only in this binding, so unbind can reach them
 * without the activity holding references.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class MyBonusActivityBinding<T extends MyBonusActivity> extends BaseActivityUnbinder<T> {
	/**
	 * These views are kept only so unbind can remove their listeners; the activity gets no field
	 * for them.
	 */
	private View withdrawRecordView;
	private View requestWithdrawView;
	private View withdrawRuleView;
	private View rightIcon2View;

	public MyBonusActivityBinding(final T t, Finder finder, Object object) {
		super(t, finder, object);
		t.mTvTotalBonus = finder.findRequiredViewAsType(object, R.id.tv_total_bonus, "field 'mTvTotalBonus'", TextView.class);
		// findRequiredView throws an exception naming this description if the layout lacks the id,
		// so a missing view fails at bind time rather than as a later null.
		View view = finder.findRequiredView(object, R.id.rl_withdraw_record, "method 'onClick'");
		this.withdrawRecordView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.onClick(view);
			}
		});
		view = finder.findRequiredView(object, R.id.tv_request_withdraw, "method 'onClick'");
		this.requestWithdrawView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.onClick(view);
			}
		});
		view = finder.findRequiredView(object, R.id.rl_withdraw_rule, "method 'onClick'");
		this.withdrawRuleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.onClick(view);
			}
		});
		view = finder.findRequiredView(object, R.id.iv_right_icon2, "method 'onClick'");
		this.rightIcon2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.onClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		MyBonusActivity myBonusActivity = (MyBonusActivity) this.mTarget;
		super.unbind();
		myBonusActivity.mTvTotalBonus = null;
		this.withdrawRecordView.setOnClickListener(null);
		this.withdrawRecordView = null;
		this.requestWithdrawView.setOnClickListener(null);
		this.requestWithdrawView = null;
		this.withdrawRuleView.setOnClickListener(null);
		this.withdrawRuleView = null;
		this.rightIcon2View.setOnClickListener(null);
		this.rightIcon2View = null;
	}
}
