/*
 * Binds a MyCouponActivity to its coupon list, empty-state layout, pull-to-refresh container and a
 * text button, and unbind undoes that. The button is both stored on the activity and clickable,
 * and its debounced listener calls the target's no-argument OnClick. unbind nulls the four
 * activity fields before detaching that listener through the binding's own copy of the view.
 */
package com.admin.sole.raiskid.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class MyCouponActivityBinding<T extends MyCouponActivity> extends BaseActivityUnbinder<T> {
	private View noSelectBtnView;

	public MyCouponActivityBinding(final T t, Finder finder, Object object) {
		super(t, finder, object);
		t.myCouponRecyclerview = finder.findRequiredViewAsType(object, R.id.my_coupon_recyclerview, "field 'myCouponRecyclerview'", RecyclerView.class);
		t.emptyLayout = finder.findRequiredViewAsType(object, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
		t.srlContent = finder.findRequiredViewAsType(object, R.id.srl_content, "field 'srlContent'", SwipeRefreshLayout.class);
		// The one lookup serves two uses, so it is done once and then cast to TextView for the
		// field. The description names both uses, so an error for a missing id reports each of
		// them.
		View view = finder.findRequiredView(object, R.id.no_select_btn, "field 'no_select_btn' and method 'OnClick'");
		t.no_select_btn = finder.castView(view, R.id.no_select_btn, "field 'no_select_btn'", TextView.class);
		this.noSelectBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick();
			}
		});
	}

	@Override
	public void unbind() {
		MyCouponActivity myCouponActivity = (MyCouponActivity) this.mTarget;
		super.unbind();
		myCouponActivity.myCouponRecyclerview = null;
		myCouponActivity.emptyLayout = null;
		myCouponActivity.srlContent = null;
		myCouponActivity.no_select_btn = null;
		this.noSelectBtnView.setOnClickListener(null);
		this.noSelectBtnView = null;
	}
}
