/*
 * Binds a NewSelectBankPayActivity's payment screen. The pay_select detail text views, a selection
 * list and the amount text are assigned to activity fields. Three views, the two pay_select
 * layouts and the pay view, get debounced listeners that each call the target's OnClick(View).
 * Lookups run in field order and interleave plain and clickable views. unbind reverses everything,
 * nulling all eleven activity fields before detaching the three listeners.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyTextView;

public class NewSelectBankPayActivityBinding<T extends NewSelectBankPayActivity> extends BaseActivityUnbinder<T> {
	/**
	 * addLayoutView and addressLayoutView duplicate the activity's layout fields, so unbind can
	 * detach listeners even though those fields are nulled first; payView exists only here.
	 */
	private View addLayoutView;
	private View addressLayoutView;
	private View payView;

	public NewSelectBankPayActivityBinding(final T t, Finder finder, Object object) {
		super(t, finder, object);
		View view = finder.findRequiredView(object, R.id.pay_select_add_layout, "field 'paySelectAddLayout' and method 'OnClick'");
		// castView converts the single lookup to LinearLayout. If the layout declares a different
		// view type under this id, binding fails here with the given description instead of a
		// ClassCastException later.
		t.paySelectAddLayout = finder.castView(view, R.id.pay_select_add_layout, "field 'paySelectAddLayout'", LinearLayout.class);
		this.addLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// All three listeners pass the clicked view, so the activity tells the add layout,
				// address layout and pay clicks apart by id.
				t.OnClick(view);
			}
		});
		t.paySelectUsername = finder.findRequiredViewAsType(object, R.id.pay_select_username, "field 'paySelectUsername'", MyTextView.class);
		t.paySelectXxTv = finder.findRequiredViewAsType(object, R.id.pay_select_xx_tv, "field 'paySelectXxTv'", MyTextView.class);
		t.paySelectCityTv = finder.findRequiredViewAsType(object, R.id.pay_select_city_tv, "field 'paySelectCityTv'", MyTextView.class);
		t.paySelectSszTv = finder.findRequiredViewAsType(object, R.id.pay_select_ssz_tv, "field 'paySelectSszTv'", MyTextView.class);
		t.paySelectEmailTv = finder.findRequiredViewAsType(object, R.id.pay_select_email_tv, "field 'paySelectEmailTv'", MyTextView.class);
		t.paySelectCodeTv = finder.findRequiredViewAsType(object, R.id.pay_select_code_tv, "field 'paySelectCodeTv'", MyTextView.class);
		t.paySelectPhone = finder.findRequiredViewAsType(object, R.id.pay_select_phone, "field 'paySelectPhone'", MyTextView.class);
		view = finder.findRequiredView(object, R.id.pay_select_address_layout, "field 'paySelectAddressLayout' and method 'OnClick'");
		t.paySelectAddressLayout = finder.castView(view, R.id.pay_select_address_layout, "field 'paySelectAddressLayout'", RelativeLayout.class);
		this.addressLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		t.selectRecyclerview = finder.findRequiredViewAsType(object, R.id.select_recyclerview, "field 'selectRecyclerview'", RecyclerView.class);
		t.payMoneyTv = finder.findRequiredViewAsType(object, R.id.pay_money_tv, "field 'payMoneyTv'", MyTextView.class);
		// The pay view has no activity field, so only a plain findRequiredView is needed.
		view = finder.findRequiredView(object, R.id.pay, "method 'OnClick'");
		this.payView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
	}

	@Override
	public void unbind() {
		// The target is read before super.unbind(), so the local stays usable for clearing the
		// fields.
		NewSelectBankPayActivity newSelectBankPayActivity = (NewSelectBankPayActivity) this.mTarget;
		super.unbind();
		newSelectBankPayActivity.paySelectAddLayout = null;
		newSelectBankPayActivity.paySelectUsername = null;
		newSelectBankPayActivity.paySelectXxTv = null;
		newSelectBankPayActivity.paySelectCityTv = null;
		newSelectBankPayActivity.paySelectSszTv = null;
		newSelectBankPayActivity.paySelectEmailTv = null;
		newSelectBankPayActivity.paySelectCodeTv = null;
		newSelectBankPayActivity.paySelectPhone = null;
		newSelectBankPayActivity.paySelectAddressLayout = null;
		newSelectBankPayActivity.selectRecyclerview = null;
		newSelectBankPayActivity.payMoneyTv = null;
		this.addLayoutView.setOnClickListener(null);
		this.addLayoutView = null;
		this.addressLayoutView.setOnClickListener(null);
		this.addressLayoutView = null;
		this.payView.setOnClickListener(null);
		this.payView = null;
	}
}
