/*
 * Tests the order confirmation screen, reached from the cart and from the product page's buy-now
 * bridge call. It covers address choice, coupon and bonus, points exchange, payment method, and
 * refusals both on the device and from the server. Each test seeds a user, addresses, coupons or
 * cart lines on `shop`, logs in, drives OrderConfirmationActivity, and compares what the screen
 * shows with the order the server recorded. Picker screens (coupons, addresses) are opened from
 * the Intent the confirmation screen started. Checkout.answer then hands their result back to that
 * screen.
 */
package com.admin.sole.raiskid.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.AddAddressDetialActivity;
import com.admin.sole.raiskid.ui.AddressManagerActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.NewSelectBankPayActivity;
import com.admin.sole.raiskid.ui.OrderConfirmationActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ShopChartActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart, from buy-now and from points exchange. */
public class CheckoutTest extends AppTest {

	/** Slides a switch on, as a finger does: down at its start, up at its end. */
	static void slideOn(View slip) {
		// DOWN at x=1 and UP at x=1000, 10 ms later, makes a rightward drag across the switch. The
		// short idle lets whatever the switch posts run before the amount is read.
		slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1000, 1, 0));
		idle(20);
	}

	/**
	 * Reads the payment label; tests match it by its "Pay N" prefix only.
	 */
	static String pay(Activity a) {
		return text(a, R.id.order_detail_order_zhifu);
	}

	@Test
	public void fromCartWithCouponClearedAndPickedAddressPlacesTheOrder() {
		shop.addUser("co-cart", "pw123456");
		// Two addresses are seeded; the screen opens with the first one and the test later picks
		// the second.
		Views.address(shop, "co-cart", 91001, "Ольга", "Сергеевна");
		Views.address(shop, "co-cart", 91002, "Пётр", "Ильич");
		// The coupon object is kept so that its IsUsed flag can be checked after the order is
		// placed.
		JSONObject coupon = Views.coupon(shop, "co-cart", 92001, 2, 100, 1000, 0);
		shop.addToCart("co-cart", 11, 2);
		shop.addToCart("co-cart", 31, 1);
		login("co-cart", "pw123456");
		ShopChartActivity cart = open(ShopChartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopChartActivity.class));
		until("the cart rows", () -> Views.texts(cart, R.id.tv_child_name).size() == 2);
		// Only row 0, the two T-shirts at 1380 in total, is selected, so checkout carries that
		// line alone.
		CartTest.tapInRow(cart, 0, R.id.check_child_left);
		tap(cart, R.id.for_settlement_tv);
		until("checkout opened", () -> shadowOf(cart).peekNextStartedActivity() != null);
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(cart);

		// the default address, the selected line only, the user's coupon applied, freight added
		until("the default address", () -> text(confirm, R.id.order_detail_username).contains("Ольга"));
		assertEquals("Петров Ольга Сергеевна", text(confirm, R.id.order_detail_username));
		// Worked from the amounts in this test: 1380 plus 150 freight is 1530 (the total without
		// the coupon, seen below). Taking off the coupon's 100 gives 1430.
		until("the coupon applied", () -> pay(confirm).startsWith("Pay 1430"));
		assertEquals(1, Views.texts(confirm, R.id.tv_order_name).size());

		// clear the coupon in the coupon screen: the total without it
		Views.layout(confirm);
		// The coupon row is found by id in the whole view tree and the first match is tapped.
		tap(Views.all(confirm.getWindow().getDecorView(), R.id.coupon_layout).get(0));
		// getNextStartedActivity consumes the Intent, so later checks see only activities started
		// after this one.
		Intent couponIntent = shadowOf(confirm).getNextStartedActivity();
		assertEquals(MyCouponActivity.class.getName(), couponIntent.getComponent().getClassName());
		MyCouponActivity coupons = open(MyCouponActivity.class, couponIntent);
		tap(coupons, R.id.no_select_btn);
		// The coupon screen's result is handed back by hand; without it the confirmation screen
		// would keep the coupon.
		Checkout.answer(confirm, couponIntent, coupons);
		assertTrue(pay(confirm), pay(confirm).startsWith("Pay 1530"));

		// pick the other address in the address screen
		tap(confirm, R.id.order_detail_address_layout);
		Intent addressIntent = shadowOf(confirm).getNextStartedActivity();
		AddressManagerActivity addresses = open(AddressManagerActivity.class, addressIntent);
		until("the addresses", () -> Views.texts(addresses, R.id.order_address_xx_tv).size() == 2);
		// Row 1 is the second address, 91002.
		Checkout.tapRow(addresses, R.id.addressmanager_recyclerview, 1);
		Checkout.answer(confirm, addressIntent, addresses);
		assertEquals("Петров Пётр Ильич", text(confirm, R.id.order_detail_username));

		// place it: the server's order, the cart line gone, the pay screen next
		tap(confirm, R.id.order_send_tv);
		until("the order placed", () -> !shop.orders("co-cart").isEmpty());
		JSONObject order = shop.orders("co-cart").get(0);
		// ReceiptID is the address picked in the address screen; CardId is 0 because the coupon
		// was cleared.
		assertEquals(91002, order.getIntValue("ReceiptID"));
		assertEquals(0, order.getIntValue("CardId"));
		assertEquals(1530.0, order.getDoubleValue("ActualPayment"), 0.001);
		// The cleared coupon stays unused on the server.
		assertFalse(coupon.getBooleanValue("IsUsed"));
		// Only the ordered line (SKU 11) leaves the cart; SKU 31 remains.
		assertEquals(1, shop.cart("co-cart").size());
		assertEquals(31, shop.cart("co-cart").get(0).getIntValue("SKUID"));
		until("the pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent payIntent = shadowOf(confirm).getNextStartedActivity();
		assertEquals(NewSelectBankPayActivity.class.getName(), payIntent.getComponent().getClassName());
		assertEquals(order.getString("TotalOrderNumber"), payIntent.getStringExtra("ordernumber"));
	}

	@Test
	public void buyNowCarriesBonusAndGroupBuyAndUsesTheCoupon() {
		shop.addUser("co-buy", "pw123456");
		Views.address(shop, "co-buy", 91011, "Анна", "Павловна");
		JSONObject coupon = Views.coupon(shop, "co-buy", 92011, 2, 300, 3000, 2);
		login("co-buy", "pw123456");
		// The lambda adds Bonus 40 to the bridge data before the page sends it.
		ProductDetialActivity detail = Checkout.buyNow(shop, 2, 21, 1, page -> page.put("Bonus", 40));
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(detail);
		// 3990 − 300 (the jacket's own coupon), no freight from 3000
		until("the coupon applied", () -> pay(confirm).startsWith("Pay 3690"));
		// the bonus the page passed: the bonus switch takes it off the shown amount
		slideOn(confirm.findViewById(R.id.slip_integral2));
		// Worked: 3690 minus the bonus of 40 gives 3650.
		assertTrue(pay(confirm), pay(confirm).startsWith("Pay 3650"));
		// the bonus rule the page passed
		tap(confirm, R.id.iv_integral_payMoney_rule);
		assertNotNull(ShadowDialog.getLatestDialog());

		tap(confirm, R.id.order_send_tv);
		until("the order placed", () -> !shop.orders("co-buy").isEmpty());
		JSONObject order = shop.orders("co-buy").get(0);
		assertEquals(3690.0, order.getDoubleValue("ActualPayment"), 0.001);
		assertEquals(coupon.getIntValue("ID"), order.getIntValue("CardId"));
		// Placing the order marks the coupon as used on the server.
		assertTrue(coupon.getBooleanValue("IsUsed"));
		until("the pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent payIntent = shadowOf(confirm).getNextStartedActivity();
		// the product is a group-buy one: the pay screen is told so (it then verifies before paying)
		assertTrue(payIntent.getBooleanExtra("isGroupBuy", false));
	}

	@Test
	public void pointsExchangeSpendsPoints() {
		// addUser returns the server's record, so setting Integral on it gives the user 250
		// points.
		JSONObject user = shop.addUser("co-points", "pw123456");
		user.put("Integral", 250);
		Views.address(shop, "co-points", 91021, "Лев", "Николаевич");
		login("co-points", "pw123456");
		ProductDetialActivity detail = Checkout.buyNow(shop, 5, 51, 2, null);
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(detail);
		// For a points product, the send button shows the points-exchange label.
		assertEquals(confirm.getString(R.string.sendIntegral_order), text(confirm, R.id.order_send_tv));
		assertTrue(pay(confirm), pay(confirm).startsWith("Pay 200 "));
		until("the address", () -> text(confirm, R.id.order_detail_username).contains("Лев"));
		tap(confirm, R.id.order_send_tv);
		until("the order placed", () -> !shop.orders("co-points").isEmpty());
		// Worked: 250 points minus the 200 the order spends leaves 50.
		assertEquals(50, shop.user("co-points").getIntValue("Integral"));
		assertEquals(200, shop.orders("co-points").get(0).getIntValue("ZongDuiHuanJiFen"));
		until("the order list", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent list = shadowOf(confirm).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("order_type", 0));
	}

	@Test
	public void cashOnDeliveryPickedOnThePaymentRowLeadsToTheOrderList() {
		shop.addUser("co-cod", "pw123456");
		Views.address(shop, "co-cod", 91041, "Нина", "Андреевна");
		login("co-cod", "pw123456");
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(Checkout.buyNow(shop, 1, 12, 1, null));
		until("the address", () -> text(confirm, R.id.order_detail_username).contains("Нина"));
		// the payment row lists the methods; the first is cash on delivery, the label shows it
		tap(confirm, R.id.payment_layout);
		// The latest dialog is the payment-method list that the tap opened.
		Dialog methods = ShadowDialog.getLatestDialog();
		View root = methods.getWindow().getDecorView();
		// Lays the dialog out at a full-screen size so its rows exist before Views.all searches
		// them.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		tap(Views.all(root, R.id.item_text_one_layout).get(0));
		assertEquals("Cash on delivery", text(confirm, R.id.payment_method_txt));
		// placed without paying now: the order list, not the pay screen
		tap(confirm, R.id.order_send_tv);
		until("the order placed", () -> !shop.orders("co-cod").isEmpty());
		until("the order list", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		assertEquals(MyOrderListActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void placingNeedsAnAddressWithPatronymicAndShowsServerRefusals() {
		shop.addUser("co-rules", "pw123456");
		login("co-rules", "pw123456");
		// no address at all
		OrderConfirmationActivity confirm = (OrderConfirmationActivity) next(Checkout.buyNow(shop, 1, 12, 1, null));
		// Gives the address request time to finish; with no address, the add-address row is shown.
		idle(300);
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.order_detail_add_layout).getVisibility());
		tap(confirm, R.id.order_send_tv);
		// The missing address is refused on the device, so the toast is checked at once.
		assertEquals(confirm.getString(R.string.please_add_address2), toast());

		// an address without patronymic: asked for it, the address editor opens
		JSONObject a = Views.address(shop, "co-rules", 91031, "Марк", "");
		// Each step opens a fresh confirmation screen so that it loads the addresses again from
		// the server.
		OrderConfirmationActivity second = (OrderConfirmationActivity) next(Checkout.buyNow(shop, 1, 12, 1, null));
		until("the address", () -> text(second, R.id.order_detail_username).contains("Марк"));
		tap(second, R.id.order_send_tv);
		assertEquals(second.getString(R.string.order_add_paternal_name), toast());
		// The address editor opens only after a delay that follows the toast; advancing the clock
		// 1100 ms lets that start happen.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent editor = shadowOf(second).getNextStartedActivity();
		assertEquals(AddAddressDetialActivity.class.getName(), editor.getComponent().getClassName());
		// The editor is given the id of the address that lacks the patronymic.
		assertEquals(91031, editor.getIntExtra("addressid", 0));
		assertTrue(shop.orders("co-rules").isEmpty());

		// the server refuses (sold out meanwhile): its message, no order
		a.put("PaternalName", "Аркадьевич");
		OrderConfirmationActivity third = (OrderConfirmationActivity) next(Checkout.buyNow(shop, 1, 12, 1, null));
		until("the address", () -> text(third, R.id.order_detail_username).contains("Аркадьевич"));
		// Saves the SKU's stock so the finally block can restore it; a stock of zero makes the
		// server refuse the order.
		int stock = shop.product(1).getJSONArray("Skus").getJSONObject(1).getIntValue("Stock");
		shop.product(1).getJSONArray("Skus").getJSONObject(1).put("Stock", 0);
		try {
			tap(third, R.id.order_send_tv);
			until("the refusal", () -> toast() != null && toast().startsWith("Недостаточно товара"));
		} finally {
			// The stock is put back even if the wait fails, because later tests read the same
			// product data.
			shop.product(1).getJSONArray("Skus").getJSONObject(1).put("Stock", stock);
		}
		assertTrue(shop.orders("co-rules").isEmpty());
		// After the server's refusal the confirmation screen stays open.
		assertFalse(third.isFinishing());
	}
}
