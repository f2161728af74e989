/*
 * Drives the order-refund and product-rating screens end to end against the test shop server, with
 * Robolectric running the activities. Each test creates a fresh user and paid orders through
 * `shop`, signs in, and taps through the screens the way a user would. It then checks both what
 * the server stored and what the screens show afterwards. The static helpers pass state between
 * screens by hand: `click` returns the intent a tap started without opening it, `open` builds that
 * screen, and `backTo` feeds a finished child's result back to its parent. `field` and `shown`
 * read the screens' private views by reflection so that their contents can be checked.
 */
package com.admin.sole.raiskid.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.network.MultipartRequest;
import com.admin.sole.raiskid.ui.LogisticsCompanyListActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.OrderDetailActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationListActivity;
import com.admin.sole.raiskid.ui.RefundAfterSaleActivity;
import com.admin.sole.raiskid.ui.RefundDetailActivity;
import com.admin.sole.raiskid.ui.RefundFillAccountInfoActivity;
import com.admin.sole.raiskid.ui.RequestRefundActivity;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.admin.sole.raiskid.orders.OrdersTest.PW;
import static com.admin.sole.raiskid.orders.OrdersTest.fromMine;
import static com.admin.sole.raiskid.orders.OrdersTest.newUser;
import static com.admin.sole.raiskid.orders.OrdersTest.row;
import static com.admin.sole.raiskid.orders.OrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating, requesting a refund, the refunds. */
public class RefundsTest extends AppTest {

	/**
	 * Reads a private field by reflection. `getDeclaredField` looks only at the screen's own
	 * runtime class, not its superclasses, so a field declared higher up or a misspelled name ends
	 * as an AssertionError that fails the test.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object screen, String name) {
		try {
			java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Gives the current text of the TextView held in the named field; it throws ClassCastException
	 * if the field holds some other type.
	 */
	static String shown(Object screen, String name) {
		return ((TextView) field(screen, name)).getText().toString();
	}

	/**
	 * Places the order and then marks it paid under its TotalOrderNumber, with a payment id of
	 * "pay-" plus the OrderID. It returns the object `placeOrder` gave, so OrderID and
	 * TotalOrderNumber can be read from it later.
	 */
	static JSONObject paidOrder(String u, Map<Integer, Integer> items) {
		JSONObject o = shop.placeOrder(u, items);
		shop.markPaid(o.getString("TotalOrderNumber"), "pay-" + o.getString("OrderID"));
		return o;
	}

	/** The detail screen as the order list starts it. */
	static OrderDetailActivity detail(JSONObject o) {
		// The orderType extra is read from the server's current OrderStatus rather than the placed
		// order. A status changed later by `markPaid`, `ship` or a direct put is therefore what
		// the detail screen receives.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		i.putExtra("orderType", shop.order(o.getString("OrderID")).getIntValue("OrderStatus"));
		i.putExtra("orderId", o.getString("OrderID"));
		OrderDetailActivity d = open(OrderDetailActivity.class, i);
		// The product rows are built only after the detail answer arrives, so callers can use
		// `getChildAt(0)` safely once this returns.
		until("detail loaded", () -> ((ViewGroup) d.findViewById(R.id.ll_multiple_product)).getChildCount() > 0);
		return d;
	}

	/** Reason from the list, amount, note; then submit. */
	static void fillRefund(RequestRefundActivity r, int reason, String amount, String note) {
		// A negative reason skips the picker entirely, leaving no reason chosen so that the
		// screen's own reason check can be tested.
		if (reason >= 0) {
			tap(r, R.id.rl_refund_reason);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The reason is chosen by its position in the dialog's list; the tests show that index
			// 0 is saved as "Changed my mind" and index 2 as "Item arrived damaged".
			shadowOf(d).clickOnItem(reason);
		}
		((TextView) field(r, "mEtRefundMoney")).setText(amount);
		((TextView) field(r, "mEtRefundDesc")).setText(note);
		// The amount and note are typed directly into the fields before this tap, so the screen
		// validates whatever text they hold at that moment.
		tap(r, R.id.tv_submit_refund);
	}

	@Test
	public void requestRefund_fromOrderDetail_refundSavedWithValuesSent() {
		String u = newUser();
		JSONObject o = paidOrder(u, Map.of(31, 2));
		login(u, PW);
		OrderDetailActivity d = detail(o);
		View item = ((ViewGroup) d.findViewById(R.id.ll_multiple_product)).getChildAt(0);
		tap(item.findViewById(R.id.tv_refund_single));
		// The refund screen is the activity the detail screen started from the first product row's
		// refund button.
		RequestRefundActivity r = (RequestRefundActivity) next(d);
		assertEquals("Конструктор «Город»", shown(r, "mTvProductName"));
		// a paid single-line order: up to the whole payment, delivery included (2 × 1290 + 150)
		assertEquals("Up to 2730", ((TextView) field(r, "mEtRefundMoney")).getHint().toString());
		// Reason index 2 with the full hinted amount, so the upper bound of the range is itself
		// accepted.
		fillRefund(r, 2, "2730", "Лопнул");
		until("refund answer", () -> r.isFinishing());
		List<JSONObject> refunds = shop.list("refunds");
		// Refunds are matched by OrderID because `shop.list("refunds")` also holds refunds made by
		// other tests.
		JSONObject ref = refunds.stream().filter(x -> x.getString("OrderID").equals(o.getString("OrderID"))).findFirst().orElseThrow(AssertionError::new);
		assertEquals("Item arrived damaged", ref.getString("Reason"));
		assertEquals("Лопнул", ref.getString("Explain"));
		assertEquals(2730.0, ref.getDoubleValue("Amount"), 0.001);
		// RefundType "1" is what this paid but unshipped order gets; the shipped order in
		// `refunds_listDetailClose_andReturnCourierWithTracking` gets 2.
		assertEquals("1", ref.getString("RefundType"));
		// After the refund is saved, the request screen starts the refund's detail screen, passing
		// the server's refund ID as the refundId extra.
		Intent detailOfRefund = shadowOf(r).getNextStartedActivity();
		assertEquals(RefundDetailActivity.class.getName(), detailOfRefund.getComponent().getClassName());
		assertEquals(ref.getIntValue("ID"), detailOfRefund.getIntExtra("refundId", 0));
	}

	@Test
	public void requestRefund_fromOrderList_passesTheExtrasTheScreenReads_andChecksInput() {
		String u = newUser();
		JSONObject o = paidOrder(u, Map.of(51, 1));
		// Opens the order list on the tab for orders waiting to be shipped, where a paid order
		// appears.
		MyOrderListActivity screen = fromMine(u, R.id.ll_wait_send_out);
		RecyclerView rv = screen.findViewById(R.id.rv_order_list);
		until("order listed", () -> rows(rv) == 1);
		View product = ((ViewGroup) row(rv, 0).findViewById(R.id.ll_multiple_product)).getChildAt(0);
		tap(product.findViewById(R.id.tv_refund_single));
		RequestRefundActivity r = (RequestRefundActivity) next(screen);
		// no reason chosen
		fillRefund(r, -1, "100", "");
		// The screen rejects the form with a toast before sending anything, because no reason was
		// picked.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.refund_toast_select_reason), toast());
		// above the refundable amount (one ball: 250)
		fillRefund(r, 0, "251", "");
		// 251 is one more than the single item's price of 250. This order has no delivery share,
		// so 250 is the whole refundable amount.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.refund_toast_money_out_range), toast());
		// Neither rejected attempt reached the server: no refund exists yet for this order.
		assertTrue(shop.list("refunds").stream().noneMatch(x -> x.getString("OrderID").equals(o.getString("OrderID"))));
		// The same screen is still open, so the exact limit of 250 is sent with reason index 0.
		fillRefund(r, 0, "250", "");
		until("refund saved", () -> shop.list("refunds").stream().anyMatch(x -> x.getString("OrderID").equals(o.getString("OrderID"))));
		JSONObject ref = shop.list("refunds").stream().filter(x -> x.getString("OrderID").equals(o.getString("OrderID"))).findFirst().get();
		assertEquals(250.0, ref.getDoubleValue("Amount"), 0.001);
		assertEquals("Changed my mind", ref.getString("Reason"));
		until("closed", r::isFinishing);
		// the list shown again labels the product with its refund's state, and a tap opens that refund
		MainActivity main = launch(); // signed in already: no second sign-in
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_wait_send_out);
		// Reopening the list through Mine makes it load the orders again, now with the refund
		// attached to the product.
		MyOrderListActivity again = (MyOrderListActivity) next(main);
		RecyclerView rv2 = again.findViewById(R.id.rv_order_list);
		until("order listed again", () -> rows(rv2) == 1);
		// The refund button's view now carries the refund's state as its text instead of offering
		// a new refund.
		View label = ((ViewGroup) row(rv2, 0).findViewById(R.id.ll_multiple_product)).getChildAt(0).findViewById(R.id.tv_refund_single);
		assertEquals("Ожидает решения продавца", ((TextView) label).getText().toString());
		// Tapping the label starts a screen whose refundId extra is the refund just saved.
		assertEquals(ref.getIntValue("ID"), click(again, label).getIntExtra("refundId", 0));
	}

	/** An upload's attachment that doesn't decode as a picture goes into the upload as it is (native graphics: no stand-in picture). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void attachmentThatIsNoPictureIsUploadedAsItIs() throws Exception {
		// The file is plain text, so it cannot decode as a bitmap and the request has to send its
		// bytes unchanged.
		File receipt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.txt");
		Files.write(receipt.toPath(), "paid 100".getBytes(StandardCharsets.UTF_8));
		Map<String, String> files = new HashMap<>();
		files.put("Img1", receipt.getAbsolutePath());
		// The request is built with no form fields, a single file under the key "Img1" and no
		// listener; `getBody` assembles the multipart bytes without sending anything.
		String body = new String(new MultipartRequest(shop.url(), new HashMap<>(), files, null).getBody(), StandardCharsets.UTF_8);
		// The whole part tail is checked at once: the file name, the octet-stream type, a blank
		// line, then the raw file contents followed by CRLF.
		assertTrue(body, body.contains("filename=\"receipt.txt\"\r\nContent-Type:application/octet-stream\r\n\r\npaid 100\r\n"));
	}

	@Test
	public void refunds_listDetailClose_andReturnCourierWithTracking() throws Exception {
		String u = newUser();
		// Two separate orders, so one refund can be closed and the other taken through the return.
		JSONObject first = paidOrder(u, Map.of(11, 1));
		JSONObject second = paidOrder(u, Map.of(31, 1));
		// Only the second order is shipped, which gives its refund a different type from the first
		// order's.
		shop.ship(second.getString("OrderID"), 1, "X-1");
		login(u, PW);
		// two refunds through the app's own screen
		for (JSONObject o : new JSONObject[]{first, second}) {
			// Both refunds go through the same detail screen and request screen, each for 100 with
			// reason index 1.
			OrderDetailActivity d = detail(o);
			tap(((ViewGroup) d.findViewById(R.id.ll_multiple_product)).getChildAt(0).findViewById(R.id.tv_refund_single));
			RequestRefundActivity r = (RequestRefundActivity) next(d);
			fillRefund(r, 1, "100", "");
			until("refund sent", r::isFinishing);
		}
		JSONObject closeMe = shop.list("refunds").stream().filter(x -> x.getString("OrderID").equals(first.getString("OrderID"))).findFirst().get();
		JSONObject returnMe = shop.list("refunds").stream().filter(x -> x.getString("OrderID").equals(second.getString("OrderID"))).findFirst().get();
		// The shipped order's refund has RefundType 2, the type that later offers the screen for
		// courier and account details.
		assertEquals(2, returnMe.getIntValue("RefundType"));
		returnMe.put("Status", 2); // the seller approves the return

		MainActivity main = launch();
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_refund_after_sale);
		// Mine's refund and after-sale entry opens the list of this user's refunds.
		RefundAfterSaleActivity list = (RefundAfterSaleActivity) next(main);
		RecyclerView rv = list.findViewById(R.id.rv_order_list);
		until("two refunds listed", () -> rows(rv) == 2);
		// Row 1 holds the first order's refund, as the refundId checked below confirms, so the
		// list shows the newest refund first.
		assertEquals("Ожидает решения продавца", OrdersTest.text(row(rv, 1), R.id.tv_refund_status));

		// close the first one from its detail
		Intent started = click(list, row(rv, 1).findViewById(R.id.tv_next_step));
		// The row's next-step button starts the refund detail screen for that row's refund.
		assertEquals(closeMe.getIntValue("ID"), started.getIntExtra("refundId", 0));
		RefundDetailActivity detail = open(RefundDetailActivity.class, started);
		until("refund shown", () -> shown(detail, "mTvRefundMoney").startsWith("100"));
		Thread.sleep(1100); // the screens ignore taps less than a second apart (AppUtils.isClickAllowed)
		tap(detail, R.id.tv_cancel_request_refund);
		// Cancelling sets the refund's status on the server to -1; the wait polls the server until
		// that happens.
		until("closed on the server", () -> shop.refund(closeMe.getIntValue("ID")).getIntValue("Status") == -1);
		until("shown closed", () -> "Закрыт".equals(shown(detail, "mTvRefundProgress")));
		// Without handing the detail's result back, the list would not refresh and would still
		// show the old status.
		backTo(list, started, detail);
		until("list shows it closed", () -> "Закрыт".equals(OrdersTest.text(row(rv, 1), R.id.tv_refund_status)));

		// the approved return: courier from the server's list and the tracking number
		started = click(list, row(rv, 0).findViewById(R.id.tv_next_step));
		// Row 0 is the second order's refund.
		RefundDetailActivity ret = open(RefundDetailActivity.class, started);
		until("refund shown", () -> shown(ret, "mTvRefundMoney").startsWith("100"));
		Thread.sleep(1100);
		Intent toFill = click(ret, ret.findViewById(R.id.tv_refund_account_info));
		assertEquals(returnMe.getIntValue("ID"), toFill.getIntExtra("refundId", 0));
		RefundFillAccountInfoActivity fill = open(RefundFillAccountInfoActivity.class, toFill);
		// The courier field opens a separate list screen, and the pick comes back through `backTo`
		// as that screen's result.
		Intent toCouriers = click(fill, fill.findViewById(R.id.rl_refund_logistics_company));
		LogisticsCompanyListActivity couriers = open(LogisticsCompanyListActivity.class, toCouriers);
		RecyclerView crv = couriers.findViewById(R.id.rv_content);
		// The courier list comes from the server and holds three entries; index 1 is the one whose
		// name is then checked on the form.
		until("couriers listed", () -> rows(crv) == 3);
		tap(row(crv, 1));
		backTo(fill, toCouriers, couriers);
		assertEquals("Почта России", shown(fill, "mTvRefundLogisticsCompany"));
		((TextView) field(fill, "mEtRefundLogisticsNumber")).setText("RP123456789RU");
		Intent toBanks = click(fill, fill.findViewById(R.id.rl_bank_name));
		Activity banks = open(com.admin.sole.raiskid.ui.BankListActivity.class, toBanks);
		RecyclerView brv = banks.findViewById(R.id.rv_content);
		until("banks listed", () -> rows(brv) > 0);
		// Any bank serves here, so the first row of the server's list is taken.
		tap(row(brv, 0));
		backTo(fill, toBanks, banks);
		((TextView) field(fill, "mEtBankNumber")).setText("4276000011112222");
		((TextView) field(fill, "mEtSurname")).setText("Смирнова");
		((TextView) field(fill, "mEtGivenName")).setText("Ольга");
		Thread.sleep(1100);
		// The sleep before this tap keeps the save from falling within a second of the earlier
		// taps and being ignored.
		tap(fill, R.id.tv_save_account_info);
		until("saved", fill::isFinishing);
		assertEquals("Сохранено", toast());
		// The saved record keeps the courier name, the tracking number and the card number exactly
		// as they were typed or picked.
		JSONObject kept = shop.refund(returnMe.getIntValue("ID"));
		assertEquals("Почта России", kept.getString("ExpressName"));
		assertEquals("RP123456789RU", kept.getString("LogisticCode"));
		assertEquals("4276000011112222", kept.getString("BankCard"));
		backTo(ret, toFill, fill);
		until("tracking shown", () -> "RP123456789RU".equals(shown(ret, "mTvLogisticsNumber")));
		// Once the return is saved, the detail screen shows the courier's code instead of the name
		// picked on the list.
		assertEquals("RUSPOST", shown(ret, "mTvLogisticsCompany"));
		assertEquals(View.VISIBLE, ((View) field(ret, "mTvLogisticsNumber")).getVisibility());
	}

	/** Taps a view that starts a screen; returns the intent it started (without opening it). */
	static Intent click(Activity screen, View v) {
		while (shadowOf(screen).getNextStartedActivity() != null) ; // the screens started earlier, not this tap's
		// Any intents still queued by earlier taps are drained first, so the one read below can
		// only come from this tap.
		tap(v);
		// The screen is only recorded as started, not created; callers pass the intent to `open`
		// when they need that screen.
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertTrue("nothing started", i != null);
		return i;
	}

	/** The child screen has finished: its result goes back to the screen that started it. */
	static void backTo(Activity parent, Intent started, Activity child) {
		// The result is delivered as if the parent had started `started` for a result; the short
		// idle lets the parent's handler and any reload it starts run.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle(50);
	}

	@Test
	public void rateProduct_fromOrderList_reviewShowsInProductReviews() throws Exception {
		String u = newUser();
		JSONObject o = paidOrder(u, Map.of(51, 1));
		// Status 4 is set directly on the server's order so that the list offers rating through
		// the bottom right button.
		shop.order(o.getString("OrderID")).put("OrderStatus", 4);
		MyOrderListActivity screen = fromMine(u, R.id.ll_all_order);
		RecyclerView rv = screen.findViewById(R.id.rv_order_list);
		until("order listed", () -> rows(rv) == 1);
		// A single-product order goes straight to the product rating screen.
		ProductEvaluationActivity rate = open(ProductEvaluationActivity.class, click(screen, row(rv, 0).findViewById(R.id.tv_bottom_right)));
		// no text: refused on the screen
		tap(rate, R.id.tv_right_text);
		Thread.sleep(1100); // the screen ignores taps less than a second apart
		// An empty review is refused with the "content can not be empty" toast, and nothing is
		// sent.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.content_can_not_empty), toast());
		// Star positions are zero-based: child 3 is saved as a product score of 4 and child 1 as a
		// delivery score of 2.
		tap(((ViewGroup) field(rate, "mRbProduct")).getChildAt(3));
		tap(((ViewGroup) field(rate, "mRbLogistics")).getChildAt(1));
		// The nanoTime suffix makes the text unique, so the lookups below find only this test's
		// review.
		String words = "Прыгает отлично " + System.nanoTime();
		((TextView) field(rate, "mEtProductEvaluation")).setText(words);
		tap(rate, R.id.tv_right_text);
		until("review saved", () -> shop.list("reviews").stream().anyMatch(x -> words.equals(x.getString("Text"))));
		JSONObject rev = shop.list("reviews").stream().filter(x -> words.equals(x.getString("Text"))).findFirst().get();
		assertEquals(4, rev.getIntValue("ProductScore"));
		// The review is stored under product 5. The delivery score is kept on the order rather
		// than on the review.
		assertEquals(5, rev.getIntValue("ProductID"));
		assertEquals(2, shop.order(o.getString("OrderID")).getIntValue("LogisticsScore"));
		String page;
		// `productDetailUrl` already carries a query string, so the product id is appended with
		// "&". The page is fetched with a plain URL stream to check that the new review is served.
		try (InputStream in = new URL(com.admin.sole.raiskid.network.ApiUrls.productDetailUrl + "&ProductID=5").openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page.contains(words));
	}

	@Test
	public void rateSeveralProducts_andDelivery_fromOrderListAndOrderDetail() {
		String u = newUser();
		// With two products, the bottom right button opens the list rating screen instead of the
		// single product screen.
		JSONObject o = paidOrder(u, Map.of(51, 1, 31, 1));
		shop.order(o.getString("OrderID")).put("OrderStatus", 4);
		MyOrderListActivity screen = fromMine(u, R.id.ll_all_order);
		RecyclerView rv = screen.findViewById(R.id.rv_order_list);
		until("order listed", () -> rows(rv) == 1);
		ProductEvaluationListActivity all = open(ProductEvaluationListActivity.class, click(screen, row(rv, 0).findViewById(R.id.tv_bottom_right)));
		// Child 2 of the delivery stars is saved as a score of 3.
		tap(((ViewGroup) field(all, "mRbLogistics")).getChildAt(2));
		tap(all, R.id.tv_evaluate_logistics);
		// Waits until the server has the delivery score and the screen's own `evaluated` flag is
		// set.
		until("delivery rated, on the server and on the screen", () -> shop.order(o.getString("OrderID")).getIntValue("LogisticsScore") == 3
				&& (boolean) field(all, "evaluated"));
		RecyclerView items = all.findViewById(R.id.rv_content);
		// Each product row's rate button starts the single-product screen with the order's id.
		Intent one = click(all, row(items, 1).findViewById(R.id.tv_evaluate));
		assertEquals(ProductEvaluationActivity.class.getName(), one.getComponent().getClassName());
		assertEquals(o.getString("OrderID"), one.getStringExtra("orderId"));
		// the product's review keeps the delivery rating given on the list
		ProductEvaluationActivity rateOne = open(ProductEvaluationActivity.class, one);
		// Delivery has already been rated, so the rating screen hides its delivery section.
		assertEquals(View.GONE, ((View) field(rateOne, "mLlLogisticsEvaluate")).getVisibility());
		((TextView) field(rateOne, "mEtProductEvaluation")).setText("Годится");
		idle(1100); // the screens ignore taps less than a second apart, the last test's included
		tap(rateOne, R.id.tv_right_text);
		until("review saved", () -> shop.list("reviews").stream().anyMatch(x -> "Годится".equals(x.getString("Text")) && x.getIntValue("OrderID") == o.getIntValue("OrderID")));
		// Saving the product review leaves the order's delivery score of 3 unchanged.
		assertEquals(3, shop.order(o.getString("OrderID")).getIntValue("LogisticsScore"));
		idle(1100); // the screens ignore taps less than a second apart

		// the same from the order detail: it hands its own order to the rating screen
		OrderDetailActivity d = detail(o);
		// From the order detail, the same button opens the same list screen for this order.
		ProductEvaluationListActivity fromDetail = open(ProductEvaluationListActivity.class, click(d, d.findViewById(R.id.tv_bottom_right)));
		RecyclerView both = fromDetail.findViewById(R.id.rv_content);
		assertEquals(2, rows(both));
		Intent two = click(fromDetail, row(both, 1).findViewById(R.id.tv_evaluate));
		assertEquals(o.getString("OrderID"), two.getStringExtra("orderId"));
		// Row 1 passes the same productId from both entry points, so both lists present the
		// products in the same order.
		assertEquals(one.getStringExtra("productId"), two.getStringExtra("productId"));
	}
}
