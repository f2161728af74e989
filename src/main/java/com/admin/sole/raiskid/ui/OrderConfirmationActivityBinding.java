/*
 * Binds OrderConfirmationActivity's confirmation screen. Thirty-three activity fields are filled
 * from the layout: order_detail and order_address texts, the product list, the payment method row,
 * integral payment rows with two slip switches, status texts and the scroll root. Seven of those
 * views also get debounced listeners that pass the clicked view to the target's OnClick(View), so
 * the activity branches on view id. Each clickable view is kept twice, as an activity field and as
 * a binding field, because unbind nulls the activity fields first and then uses the binding copies
 * to detach listeners.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyRecyclerView;
import com.admin.sole.raiskid.view.MyTextView;
import com.admin.sole.raiskid.view.SlipButtonMes;

public class OrderConfirmationActivityBinding<T extends OrderConfirmationActivity> extends BaseActivityUnbinder<T> {
	/**
	 * These are binding-side copies of the seven clickable views; each is set in the constructor
	 * and cleared in unbind after its listener is removed.
	 */
	private View sendView;
	private View addressLayoutView;
	private View paymentLayoutView;
	private View thwyLayoutView;
	private View addLayoutView;
	private View payRuleView;
	private View payMoneyRuleView;

	public OrderConfirmationActivityBinding(final T t, Finder finder, Object object) {
		super(t, finder, object);
		// A plain lookup like this one throws an exception carrying the description if the id is
		// missing or the view cannot be cast to MyTextView, so a layout mismatch stops binding at
		// construction.
		t.orderDetailOrderZhifu = finder.findRequiredViewAsType(object, R.id.order_detail_order_zhifu, "field 'orderDetailOrderZhifu'", MyTextView.class);
		// Combined field-and-method lookups search only once. The description mentions both uses,
		// so the failure message shows every use of the id.
		View view = finder.findRequiredView(object, R.id.order_send_tv, "field 'orderSendTv' and method 'OnClick'");
		t.orderSendTv = finder.castView(view, R.id.order_send_tv, "field 'orderSendTv'", MyTextView.class);
		this.sendView = view;
		// Debouncing is shared across all DebouncingOnClickListener instances. After one click,
		// clicks on any view are ignored until a re-enable posted to the main thread runs, so
		// tapping send and then another button within that window triggers only the first.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		t.boomLayout = finder.findRequiredViewAsType(object, R.id.boom_layout, "field 'boomLayout'", LinearLayout.class);
		t.ivAccoutArrow = finder.findRequiredViewAsType(object, R.id.iv_accout_arrow, "field 'ivAccoutArrow'", ImageView.class);
		t.orderDetailUsername = finder.findRequiredViewAsType(object, R.id.order_detail_username, "field 'orderDetailUsername'", MyTextView.class);
		t.orderAddressXxTv = finder.findRequiredViewAsType(object, R.id.order_address_xx_tv, "field 'orderAddressXxTv'", MyTextView.class);
		t.orderAddressCityTv = finder.findRequiredViewAsType(object, R.id.order_address_city_tv, "field 'orderAddressCityTv'", MyTextView.class);
		t.orderAddressSszTv = finder.findRequiredViewAsType(object, R.id.order_address_ssz_tv, "field 'orderAddressSszTv'", MyTextView.class);
		t.orderAddressCodeTv = finder.findRequiredViewAsType(object, R.id.order_address_code_tv, "field 'orderAddressCodeTv'", MyTextView.class);
		t.orderDetailPhone = finder.findRequiredViewAsType(object, R.id.order_detail_phone, "field 'orderDetailPhone'", MyTextView.class);
		view = finder.findRequiredView(object, R.id.order_detail_address_layout, "field 'orderDetailAddressLayout' and method 'OnClick'");
		t.orderDetailAddressLayout = finder.castView(view, R.id.order_detail_address_layout, "field 'orderDetailAddressLayout'", RelativeLayout.class);
		this.addressLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		// This field is typed as MyRecyclerView, so the layout must declare that class at this id
		// or binding fails.
		t.orderDetailProductListview = finder.findRequiredViewAsType(object, R.id.order_detail_product_listview, "field 'orderDetailProductListview'", MyRecyclerView.class);
		t.paymentMethodTxt = finder.findRequiredViewAsType(object, R.id.payment_method_txt, "field 'paymentMethodTxt'", MyTextView.class);
		t.ivRight = finder.findRequiredViewAsType(object, R.id.iv_right, "field 'ivRight'", ImageView.class);
		view = finder.findRequiredView(object, R.id.payment_layout, "field 'paymentLayout' and method 'OnClick'");
		t.paymentLayout = finder.castView(view, R.id.payment_layout, "field 'paymentLayout'", LinearLayout.class);
		this.paymentLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		t.ivThRight = finder.findRequiredViewAsType(object, R.id.iv_th_right, "field 'ivThRight'", ImageView.class);
		t.orderThwyTv = finder.findRequiredViewAsType(object, R.id.order_thwy_tv, "field 'orderThwyTv'", MyTextView.class);
		t.orderThwyContentTv = finder.findRequiredViewAsType(object, R.id.order_thwy_content_tv, "field 'orderThwyContentTv'", MyTextView.class);
		view = finder.findRequiredView(object, R.id.order_thwy_layout, "field 'orderThwyLayout' and method 'OnClick'");
		t.orderThwyLayout = finder.castView(view, R.id.order_thwy_layout, "field 'orderThwyLayout'", RelativeLayout.class);
		this.thwyLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		// The status texts and their container are display-only; the constructor gives them no
		// listener.
		t.orderDetailStatusText2 = finder.findRequiredViewAsType(object, R.id.order_detail_status_text2, "field 'orderDetailStatusText2'", MyTextView.class);
		t.orderDetailStatusLinearlayout = finder.findRequiredViewAsType(object, R.id.order_detail_status_linearlayout, "field 'orderDetailStatusLinearlayout'", LinearLayout.class);
		t.orderDetailStatusText4 = finder.findRequiredViewAsType(object, R.id.order_detail_status_text4, "field 'orderDetailStatusText4'", MyTextView.class);
		view = finder.findRequiredView(object, R.id.order_detail_add_layout, "field 'orderDetailAddLayout' and method 'OnClick'");
		t.orderDetailAddLayout = finder.castView(view, R.id.order_detail_add_layout, "field 'orderDetailAddLayout'", LinearLayout.class);
		this.addLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		t.integralPayTxt = finder.findRequiredViewAsType(object, R.id.integral_pay_txt, "field 'integralPayTxt'", MyTextView.class);
		// The field is ivPayRule while the id is iv_integral_pay_rule. The description uses the
		// field name, so the error text and the layout id differ.
		view = finder.findRequiredView(object, R.id.iv_integral_pay_rule, "field 'ivPayRule' and method 'OnClick'");
		t.ivPayRule = finder.castView(view, R.id.iv_integral_pay_rule, "field 'ivPayRule'", ImageView.class);
		this.payRuleView = view;
		view.setOnClickListener(new DebouncingOnClickListener () {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});
		// Both SlipButtonMes switches are bound as plain fields, and this binding attaches no
		// listener to them.
		t.slipIntegral = finder.findRequiredViewAsType(object, R.id.slip_integral, "field 'slipIntegral'", SlipButtonMes.class);
		t.integralPayLayout = finder.findRequiredViewAsType(object, R.id.integral_pay_layout, "field 'integralPayLayout'", RelativeLayout.class);
		t.integralPayMoneyLayout = finder.findRequiredViewAsType(object, R.id.integral_payMoney_layout, "field 'integralPayMoneyLayout'", RelativeLayout.class);
		t.integralPayMoneyTxt = finder.findRequiredViewAsType(object, R.id.integral_payMoney_txt, "field 'integralPayMoneyTxt'", MyTextView.class);
		// This follows the pay-rule icon's pattern: one lookup, a cast to ImageView for
		// ivPayMoneyRule, and a listener forwarding to OnClick(View).
		view = finder.findRequiredView(object, R.id.iv_integral_payMoney_rule, "field 'ivPayMoneyRule' and method 'OnClick'");
		t.ivPayMoneyRule = finder.castView(view, R.id.iv_integral_payMoney_rule, "field 'ivPayMoneyRule'", ImageView.class);
		this.payMoneyRuleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				t.OnClick(view);
			}
		});

		// The last three lookups have no listener. Each lookup is independent of the others, so
		// their position after the clickable views carries no dependency.
		t.slipIntegral2 = finder.findRequiredViewAsType(object, R.id.slip_integral2, "field 'slipIntegral2'", SlipButtonMes.class);
		t.mRlMainRoot = finder.findRequiredViewAsType(object, R.id.rl_mainroot, "field 'mRlMainRoot'", RelativeLayout.class);
		t.pScrollview = finder.findRequiredViewAsType(object, R.id.p_scrollview, "field 'pScrollview'", ScrollView.class);

	}

	@Override
	public void unbind() {
		// The target is captured before super.unbind(), so the field clearing below works whatever
		// the base class does with mTarget.
		OrderConfirmationActivity orderConfirmationActivity = (OrderConfirmationActivity) this.mTarget;
		super.unbind();
		// Every field the constructor assigned is nulled, thirty-three in all. A view added to the
		// constructor needs a matching line here, or the activity keeps a reference to the old
		// view.
		orderConfirmationActivity.orderDetailOrderZhifu = null;
		orderConfirmationActivity.orderSendTv = null;
		orderConfirmationActivity.boomLayout = null;
		orderConfirmationActivity.ivAccoutArrow = null;
		orderConfirmationActivity.orderDetailUsername = null;
		orderConfirmationActivity.orderAddressXxTv = null;
		orderConfirmationActivity.orderAddressCityTv = null;
		orderConfirmationActivity.orderAddressSszTv = null;
		orderConfirmationActivity.orderAddressCodeTv = null;
		orderConfirmationActivity.orderDetailPhone = null;
		orderConfirmationActivity.orderDetailAddressLayout = null;
		orderConfirmationActivity.orderDetailProductListview = null;
		orderConfirmationActivity.paymentMethodTxt = null;
		orderConfirmationActivity.ivRight = null;
		orderConfirmationActivity.paymentLayout = null;
		orderConfirmationActivity.ivThRight = null;
		orderConfirmationActivity.orderThwyTv = null;
		orderConfirmationActivity.orderThwyContentTv = null;
		orderConfirmationActivity.orderThwyLayout = null;
		orderConfirmationActivity.orderDetailStatusText2 = null;
		orderConfirmationActivity.orderDetailStatusLinearlayout = null;
		orderConfirmationActivity.orderDetailStatusText4 = null;
		orderConfirmationActivity.orderDetailAddLayout = null;
		orderConfirmationActivity.integralPayTxt = null;
		orderConfirmationActivity.ivPayRule = null;
		orderConfirmationActivity.slipIntegral = null;
		orderConfirmationActivity.integralPayLayout = null;
		orderConfirmationActivity.integralPayMoneyLayout = null;
		orderConfirmationActivity.integralPayMoneyTxt = null;
		orderConfirmationActivity.ivPayMoneyRule = null;
		orderConfirmationActivity.slipIntegral2 = null;
		orderConfirmationActivity.mRlMainRoot = null;
		orderConfirmationActivity.pScrollview = null;

		// Each listener is removed before its binding field is nulled, since nulling first would
		// leave no reference to detach through. Once removed, the anonymous listeners, which
		// capture the activity, no longer hang from the views.
		this.sendView.setOnClickListener(null);
		this.sendView = null;
		this.addressLayoutView.setOnClickListener(null);
		this.addressLayoutView = null;
		this.paymentLayoutView.setOnClickListener(null);
		this.paymentLayoutView = null;
		this.thwyLayoutView.setOnClickListener(null);
		this.thwyLayoutView = null;
		this.addLayoutView.setOnClickListener(null);
		this.addLayoutView = null;
		this.payRuleView.setOnClickListener(null);
		this.payRuleView = null;
		this.payMoneyRuleView.setOnClickListener(null);
		this.payMoneyRuleView = null;
	}
}
