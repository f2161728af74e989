/*
 * Drives the app from checkout through payment against the shared `shop` server from AppTest. Each
 * test creates its own user and addresses, logs in, places an order through the product page and
 * the confirmation screen, then pays on the bank-pay screen. It checks both the screen the app
 * opens next and what the server recorded. placeAndOpenPay carries control from
 * OrderConfirmationActivity to NewSelectBankPayActivity, and paymentRecords reads the server's
 * payments back by order number. Every test uses a distinct user name, so orders of different
 * tests stay apart on the one server.
 */
package com.admin.sole.raiskid.cart;

import android.app.AlertDialog;
import android.content.Intent;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.fragment.OrderListFragment;
import com.admin.sole.raiskid.pay.ResultActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.NewSelectBankPayActivity;
import com.admin.sole.raiskid.ui.OrderConfirmationActivity;
import com.admin.sole.raiskid.ui.PayFailureActivity;
import com.alibaba.fastjson.JSONObject;
import com.oceanpay.OceanPay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order placed in the app, through the OceanPay stand-in. */
public class PayTest extends AppTest {

	/** Buys the SKU now through the product page and checkout; returns the pay screen the app opened. */
	static NewSelectBankPayActivity placeAndOpenPay(String user, int product, int sku, int count) {
		// Checkout.buyNow returns the screen whose next started activity is the confirmation
		// screen, and next() casts it, so the cast fails if the app opened anything else.
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(Checkout.buyNow(shop, product, sku, count, null));
		// The send button needs the default shipping address loaded from the server. Waiting for
		// the name to show makes sure the order is placed with that address.
		until("the address", () -> !text(confirm, R.id.order_detail_username).isEmpty());
		idle(300);
		tap(confirm, R.id.order_send_tv);
		// Placing the order is a server call, so the pay screen starts only after the answer.
		// Polling the started-activity queue avoids reading it too early.
		until("the pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		NewSelectBankPayActivity pay = (NewSelectBankPayActivity) next(confirm);
		// pay_money_tv is filled from the server's pay info. While it is empty that call hasn't
		// returned, and tapping pay then would act on no amount.
		until("the pay info", () -> !text(pay, R.id.pay_money_tv).isEmpty());
		return pay;
	}

	/**
	 * Returns only the server's payment records whose OrderNumber equals the given number, in
	 * server order; an unknown number gives an empty list.
	 */
	static List<JSONObject> paymentRecords(String orderNumber) {
		List<JSONObject> out = new ArrayList<>();
		// The loop runs over a copy of the server's list, so a payment the app adds during the
		// loop cannot disturb the iteration.
		for (JSONObject p : new ArrayList<>(shop.list("payments"))) if (orderNumber.equals(p.getString("OrderNumber"))) out.add(p);
		return out;
	}

	@Test
	public void unpaidShowsFailureAndRecordsItThenTestPaidShowsResultAndOrderListShowsPaid() {
		shop.addUser("pay-main", "pw123456");
		Views.address(shop, "pay-main", 93001, "Вера", "Андреевна");
		Views.bill(shop, "pay-main", 93002);
		login("pay-main", "pw123456");
		NewSelectBankPayActivity pay = placeAndOpenPay("pay-main", 1, 11, 2);
		// The user has placed one order, so index 0 is that order. Its TotalOrderNumber is the key
		// that shop.order and paymentRecords match on.
		JSONObject order = shop.orders("pay-main").get(0);
		String number = order.getString("TotalOrderNumber");
		// the amount the server asks for, the billing address it holds
		assertEquals("1530.0 ₽", text(pay, R.id.pay_money_tv));
		// The name shown is the billing address made by Views.bill (its Name plus the fixed
		// Surname that Views.address writes), not the shipping address.
		assertEquals("Иван Петров", text(pay, R.id.pay_select_username));
		// Chooses the first payment method row. Without a chosen method the pay button starts
		// nothing, as the third test checks.
		Checkout.tapRow(pay, R.id.select_recyclerview, 0);

		// the provider answers unpaid: the failure screen, the payment record on the server, the order unpaid
		tap(pay, R.id.pay);
		// The failure screen can open before the server stores the payment, which is why the
		// record is awaited separately just below.
		until("the failure screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		PayFailureActivity failure = (PayFailureActivity) next(pay);
		assertEquals("No payment service is available", text(failure, R.id.tv_pay_failure_title));
		until("the payment record", () -> paymentRecords(number).size() == 1);
		assertEquals("Credit Card", paymentRecords(number).get(0).getString("Methods"));
		// The test reads status 1 as unpaid, against 2 after the successful payment further down.
		assertEquals(1, shop.order(number).getIntValue("OrderStatus"));

		// the test's own call makes the next payment paid: the result screen shows the order, the server marks it paid
		OceanPay.setNextResultPaidForTest("PAY-93001");
		tap(pay, R.id.pay);
		until("the result screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		ResultActivity result = (ResultActivity) next(pay);
		// Lays out the result list so its rows exist before their texts are read.
		Checkout.showRows(result, R.id.order_recyclerview);
		assertEquals(number, text(result, R.id.name));
		assertEquals("PAY-93001", text(result, R.id.pay_cost));
		assertEquals("Credit Card", text(result, R.id.payment_type));
		// The server's update can land after the result screen opens, so poll instead of asserting
		// at once.
		until("paid on the server", () -> shop.order(number).getIntValue("OrderStatus") == 2);
		assertEquals("PAY-93001", shop.order(number).getString("TransID"));

		// the order list (awaiting shipment) shows it paid
		Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class);
		// Tab 2 is the awaiting-shipment list, where a paid order is expected.
		listIntent.putExtra("order_type", 2);
		MyOrderListActivity list = open(MyOrderListActivity.class, listIntent);
		// Views.texts lays the window out on each call, so the list's rows are built before their
		// status texts are collected.
		until("the order in the list", () -> Views.texts(list, R.id.tv_current_order_status).size() == 1);
		assertEquals("Ожидает отправки", Views.texts(list, R.id.tv_current_order_status).get(0));
	}

	@Test
	public void zeroAmountOrderSkipsPayment() {
		shop.addUser("pay-zero", "pw123456");
		Views.address(shop, "pay-zero", 93011, "Глеб", "Олегович");
		// A fixed-amount coupon: cardType 2 sets Amount to 5000 and Discount to 0. With ToAmount
		// 3000 and productId 0 it is meant to apply to this order, and its amount is larger than
		// the order total.
		Views.coupon(shop, "pay-zero", 93012, 2, 5000, 3000, 0);
		login("pay-zero", "pw123456");
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(Checkout.buyNow(shop, 3, 31, 3, null));
		// The coupon drives the amount to pay below zero, here -1130. That negative total is the
		// case in which the app is expected to skip payment.
		until("the coupon applied", () -> text(confirm, R.id.order_detail_order_zhifu).startsWith("Pay -1130"));
		until("the address", () -> !text(confirm, R.id.order_detail_username).isEmpty());
		tap(confirm, R.id.order_send_tv);
		until("the next screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent next = shadowOf(confirm).peekNextStartedActivity();
		// The class is checked on the intent before next() casts it, so a wrong screen fails this
		// assertion instead of throwing a ClassCastException.
		assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
		ResultActivity result = (ResultActivity) next(confirm);
		Checkout.showRows(result, R.id.order_recyclerview);
		JSONObject order = shop.orders("pay-zero").get(0);
		assertEquals(order.getString("TotalOrderNumber"), text(result, R.id.name));
		// The result screen shows 0 rather than the negative amount from the confirmation screen.
		assertEquals("0 ₽", text(result, R.id.pay_number));
		assertEquals(2, order.getIntValue("OrderStatus"));
		// The server marks the order paid (status 2 above) although no payment was ever made for
		// it.
		assertTrue(paymentRecords(order.getString("TotalOrderNumber")).isEmpty());
	}

	@Test
	public void payNeedsMethodAndBillAddressAndGroupBuyIsVerifiedFirst() {
		shop.addUser("pay-rules", "pw123456");
		Views.address(shop, "pay-rules", 93021, "Юрий", "Алексеевич");
		login("pay-rules", "pw123456");
		// no billing address: asked for one, nothing paid
		NewSelectBankPayActivity pay = placeAndOpenPay("pay-rules", 1, 12, 1);
		tap(pay, R.id.pay);
		// The first tap comes before any method is chosen and must start no screen.
		assertNull("no method chosen yet", shadowOf(pay).peekNextStartedActivity());
		Checkout.tapRow(pay, R.id.select_recyclerview, 0);
		tap(pay, R.id.pay);
		// With a method chosen but no billing address, the screen asks for one with a toast and
		// starts nothing.
		assertEquals(pay.getString(R.string.please_add_billaddress), toast());
		assertNull(shadowOf(pay).peekNextStartedActivity());

		// a group-buy product: the pay screen verifies with the server before paying; a refusal is shown, nothing paid
		JSONObject bill = Views.bill(shop, "pay-rules", 93022);
		NewSelectBankPayActivity groupPay = placeAndOpenPay("pay-rules", 2, 21, 1);
		String number = shop.orders("pay-rules").get(0).getString("TotalOrderNumber");
		until("the billing address", () -> !text(groupPay, R.id.pay_select_username).isEmpty());
		Checkout.tapRow(groupPay, R.id.select_recyclerview, 0);
		// The billing address is removed on the server after the screen has already shown it. Only
		// the server-side check that group-buy pay makes can then notice it is gone.
		shop.list("bills").remove(bill);
		tap(groupPay, R.id.pay);
		// The server's refusal comes as an AlertDialog rather than a toast.
		until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Укажите платёжный адрес", shadowOf(refusal).getMessage().toString());
		// Gives any follow-up a moment to start a screen, so the next assertion can show that none
		// was started.
		idle(200);
		assertNull(shadowOf(groupPay).peekNextStartedActivity());
		assertTrue(paymentRecords(number).isEmpty());
	}
}
