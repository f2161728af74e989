/*
 * Binds a MySignInActivity's sign-in screen. Three display-only views are assigned straight to
 * activity fields, while four views get debounced click listeners that forward the clicked view to
 * the target's onClick(View), which can tell them apart by id. Two of the clickable views, the
 * sign-in image and the current-integral text, are also stored on the activity; the integral icon
 * and rule icon live only in this binding. unbind reverses the constructor by nulling fields and
 * removing listeners.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class MySignInActivityBinding<T extends MySignInActivity> extends BaseActivityUnbinder<T> {
	private View doSignInView;
	private View currentIntegralTextView;
	private View currentIntegralIconView;
	private View signInRuleView;

	public MySignInActivityBinding(final T t, Finder finder, Object source) {
		super(t, finder, source);
		t.mRlSignRoot = finder.findRequiredViewAsType(source, R.id.rl_sign_root, "field 'mRlSignRoot'", RelativeLayout.class);
		t.mIvBg = finder.findRequiredViewAsType(source, R.id.iv_sign_in_bg, "field 'mIvBg'", ImageView.class);
		t.mRvSignInDate = finder.findRequiredViewAsType(source, R.id.rv_sign_in_date, "field 'mRvSignInDate'", RecyclerView.class);

		View view = finder.findRequiredView(source, R.id.iv_do_sign_in, "field 'mIvDoSignIn' and method 'onClick'");
		t.mIvDoSignIn = finder.castView(view, R.id.iv_do_sign_in, "field 'mIvDoSignIn'", ImageView.class);
		this.doSignInView = view;
		// DebouncingOnClickListener drops further clicks, on this and every other view using it,
		// until a re-enable it posts to the main thread has run. A quick double tap therefore
		// reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p) {
				t.onClick(p);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_current_integral, "field 'mTvCurrentIntegral' and method 'onClick'");
		t.mTvCurrentIntegral = finder.castView(view, R.id.tv_current_integral, "field 'mTvCurrentIntegral'", TextView.class);
		this.currentIntegralTextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p) {
				t.onClick(p);
			}
		});

		// This view is looked up without castView because no activity field holds it; only its
		// click is used.
		view = finder.findRequiredView(source, R.id.iv_current_integral, "method 'onClick'");
		this.currentIntegralIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p) {
				t.onClick(p);
			}
		});

		view = finder.findRequiredView(source, R.id.iv_sign_in_rule, "method 'onClick'");
		this.signInRuleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p) {
				t.onClick(p);
			}
		});
	}

	@Override
	public void unbind() {
		// The target is read into a local before super.unbind(), so its fields can still be
		// cleared whatever the base class does with mTarget.
		MySignInActivity t = (MySignInActivity) this.mTarget;
		super.unbind();
		t.mRlSignRoot = null;
		t.mIvBg = null;
		t.mRvSignInDate = null;
		t.mIvDoSignIn = null;
		t.mTvCurrentIntegral = null;

		this.doSignInView.setOnClickListener(null);
		this.doSignInView = null;
		this.currentIntegralTextView.setOnClickListener(null);
		this.currentIntegralTextView = null;
		this.currentIntegralIconView.setOnClickListener(null);
		this.currentIntegralIconView = null;
		this.signInRuleView.setOnClickListener(null);
		this.signInRuleView = null;
	}
}
