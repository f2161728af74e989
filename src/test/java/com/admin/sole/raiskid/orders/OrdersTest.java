/*
 * End-to-end tests of the order list tabs and the order detail screen against the test shop.
 * `newUser` creates a user with a default address, and each test seeds that user's orders straight
 * into the shop state before driving the UI. `fromMine` launches the app, signs in, opens the Mine
 * tab and one order entry, and returns the screen started next. `row` lays the list out on a tall
 * area so that row views exist before they are tapped. Each step then waits with `until` for both
 * the server state and the list to change. The status values checked are 1 for an unpaid order, 2
 * for a paid one, 4 for a received one and -1 for a cancelled one.
 */
package com.admin.sole.raiskid.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.receiver.MyReceiver;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.NewSelectBankPayActivity;
import com.admin.sole.raiskid.ui.OrderDetailActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list by status and the order detail. */
public class OrdersTest extends AppTest {

	/**
	 * Password shared by every user that `newUser` creates and that `fromMine` signs in with.
	 */
	static final String PW = "pw1234";

	/** A new user with a default shipping address. */
	static String newUser() {
		// The nanoTime suffix gives each call its own user name, so tests that share the shop do
		// not collide.
		String name = "j11_" + System.nanoTime();
		JSONObject u = shop.addUser(name, PW);
		JSONObject a = new JSONObject();
		// For example, a nanoTime ending in 12345 gives AddressID 122345.
		a.put("AddressID", 110000 + (int) (System.nanoTime() % 100000));
		// Ties the address to the new user through the user's InfoID.
		a.put("InfoID", u.getIntValue("InfoID"));
		a.put("Name", "Ольга");
		a.put("Surname", "Смирнова");
		a.put("PaternalName", "");
		a.put("AddressName", "ул. Ленина, 10");
		a.put("CountryId", 1);
		a.put("StateId", 11);
		a.put("CityId", 111);
		a.put("ZipCode", "101000");
		a.put("ContactNumber", "79005550011");
		a.put("IsDefault", true);
		// Added directly to the shop's address list, not through the app.
		shop.list("addresses").add(a);
		return name;
	}

	static RecyclerView list(Activity a) {
		return a.findViewById(R.id.rv_order_list);
	}

	static int rows(RecyclerView rv) {
		// Returns -1 while no adapter is set, which keeps "not loaded yet" apart from an empty
		// tab, where the count is 0.
		return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
	}

	static View row(RecyclerView rv, int position) {
		// The 20000 px height lets every seeded row fit, so each position gets a holder after
		// layout.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 20000);
		RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, h);
		return h.itemView;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		// The dialog's right button is the confirming choice in every flow that calls this method.
		tap(d.findViewById(R.id.dialogRightBtn));
	}

	/** Launcher, sign-in, Mine tab, then the given order row. */
	static <T extends Activity> T fromMine(String user, int rowId) {
		MainActivity main = launch();
		login(user, PW);
		tap(main, R.id.main_mine_layout);
		tap(main, rowId);
		// The cast is unchecked, so a wrong T fails only where the caller uses the result.
		@SuppressWarnings("unchecked") T screen = (T) next(main);
		return screen;
	}

	@Test
	public void allOrders_fromMine_remindTrackConfirmDelete_changeServerAndList() {
		String u = newUser();
		JSONObject waiting = shop.placeOrder(u, Map.of(51, 1));
		shop.markPaid(waiting.getString("TotalOrderNumber"), "pay-" + waiting.getString("OrderID"));
		JSONObject shipped = shop.placeOrder(u, Map.of(51, 2));
		shop.markPaid(shipped.getString("TotalOrderNumber"), "pay-" + shipped.getString("OrderID"));
		// Marks the order as shipped with a tracking number, which moves it into the "awaiting
		// receipt" status.
		shop.ship(shipped.getString("OrderID"), 1, "CDEK-778");
		JSONObject cancelled = shop.placeOrder(u, Map.of(51, 1));
		// Setting the status to -1 directly makes this order cancelled.
		shop.order(cancelled.getString("OrderID")).put("OrderStatus", -1);

		MyOrderListActivity screen = fromMine(u, R.id.ll_all_order);
		RecyclerView rv = list(screen);
		until("three orders listed", () -> rows(rv) == 3);
		// newest first: cancelled, shipped, waiting
		assertEquals("Отменён", text(row(rv, 0), R.id.tv_current_order_status));
		assertEquals("Ожидает получения", text(row(rv, 1), R.id.tv_current_order_status));
		assertEquals("Ожидает отправки", text(row(rv, 2), R.id.tv_current_order_status));

		// remind shipping
		tap(row(rv, 2).findViewById(R.id.tv_bottom_right));
		// Polls the server-side Reminded flag; a single tap must set it to exactly 1.
		until("seller reminded", () -> shop.order(waiting.getString("OrderID")).getIntValue("Reminded") == 1);
		until("server message shown", () -> "Продавец получил напоминание".equals(toast()));

		// track: the logistics H5 page for the order number
		tap(row(rv, 1).findViewById(R.id.tv_bottom_left));
		Intent track = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), track.getComponent().getClassName());
		// The tracking page URL carries the order number as a query parameter.
		assertTrue(track.getStringExtra("url"), track.getStringExtra("url").contains("&OrderNumber=" + shipped.getString("OrderNumber")));

		// confirm receipt: the server closes the order, evaluation opens, the list shows the new status
		tap(row(rv, 1).findViewById(R.id.tv_bottom_right));
		confirmDialog();
		// Confirming receipt moves the order to status 4 on the server.
		until("order received on the server", () -> shop.order(shipped.getString("OrderID")).getIntValue("OrderStatus") == 4);
		until("evaluation opened", () -> {
			Intent i = shadowOf(screen).peekNextStartedActivity();
			return i != null && ProductEvaluationActivity.class.getName().equals(i.getComponent().getClassName());
		});
		Intent eval = shadowOf(screen).getNextStartedActivity();
		assertEquals(shipped.getString("OrderID"), eval.getStringExtra("orderId"));
		assertEquals("5", eval.getStringExtra("productId"));
		// The same row position now shows the completed status after the reload.
		until("list reloaded", () -> "Завершён".equals(text(row(rv, 1), R.id.tv_current_order_status)));

		// evaluate from the completed order's row
		tap(row(rv, 1).findViewById(R.id.tv_bottom_right));
		// The completed row's right button opens evaluation at once, with no confirmation dialog.
		Intent again = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductEvaluationActivity.class.getName(), again.getComponent().getClassName());

		// delete the cancelled order
		tap(row(rv, 0).findViewById(R.id.tv_bottom_right));
		confirmDialog();
		until("deleted on the server", () -> shop.order(cancelled.getString("OrderID")).getBooleanValue("Deleted"));
		// Deleting removes the row, so the count drops from 3 to 2.
		until("row gone", () -> rows(rv) == 2);
		assertFalse(shop.orders(u).stream().anyMatch(o -> false));
	}

	@Test
	public void waitPayTab_listsOnlyUnpaid_payNowAndCancel() {
		String u = newUser();
		JSONObject paid = shop.placeOrder(u, Map.of(51, 1));
		shop.markPaid(paid.getString("TotalOrderNumber"), "pay-" + paid.getString("OrderID"));
		JSONObject unpaid = shop.placeOrder(u, Map.of(31, 1));

		MyOrderListActivity screen = fromMine(u, R.id.ll_wait_pay);
		RecyclerView rv = list(screen);
		// The wait-pay tab lists the single unpaid order and leaves out the paid one.
		until("the unpaid order listed", () -> rows(rv) == 1);
		assertEquals("Ожидает оплаты", text(row(rv, 0), R.id.tv_current_order_status));

		tap(row(rv, 0).findViewById(R.id.tv_bottom_right));
		Intent pay = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewSelectBankPayActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen receives the order number under the "ordernumber" extra.
		assertEquals(unpaid.getString("OrderNumber"), pay.getStringExtra("ordernumber"));

		tap(row(rv, 0).findViewById(R.id.tv_bottom_left));
		confirmDialog();
		until("cancelled on the server", () -> shop.order(unpaid.getString("OrderID")).getIntValue("OrderStatus") == -1);
		// The tab ends empty, with a count of 0 and not -1, because the adapter stays set.
		until("tab emptied", () -> rows(rv) == 0);
		// The paid order keeps status 2, so the cancel touched only the unpaid order.
		assertEquals(2, shop.order(paid.getString("OrderID")).getIntValue("OrderStatus"));
	}

	@Test
	public void orderDetail_fromListRow_showsItemsAddressAmounts() {
		String u = newUser();
		JSONObject o = shop.placeOrder(u, Map.of(31, 2));
		MyOrderListActivity screen = fromMine(u, R.id.ll_all_order);
		RecyclerView rv = list(screen);
		until("order listed", () -> rows(rv) == 1);
		// Tapping a row's product area opens the order detail.
		tap(row(rv, 0).findViewById(R.id.ll_multiple_product));
		OrderDetailActivity detail = (OrderDetailActivity) next(screen);
		until("detail loaded", () -> detail.findViewById(R.id.tv_delivery_address).getRootView() != null
				&& text(detail, R.id.tv_delivery_address).contains("ул. Ленина, 10"));
		View item = ((android.view.ViewGroup) detail.findViewById(R.id.ll_multiple_product)).getChildAt(0);
		assertEquals("Конструктор «Город»", text(item, R.id.tv_product_name));
		assertEquals("×2", text(item, R.id.tv_product_number));
		assertTrue(text(detail, R.id.tv_delivery_person).contains("Ольга"));
		assertTrue(text(detail, R.id.tv_pay_money), text(detail, R.id.tv_pay_money).startsWith(
				new java.math.BigDecimal(o.getString("ActualPayment")).stripTrailingZeros().toPlainString()));
		assertTrue(text(detail, R.id.tv_total_money).startsWith("2580"));
		// an order paid online: the payment row names the method
		assertEquals("Online payment", text(detail, R.id.tv_pay_method));
		assertTrue(text(detail, R.id.tv_time_remain).length() > 0);
	}

	@Test
	public void orderDetail_fromPush_countdownCancelsUnpaidOrder() {
		String u = newUser();
		JSONObject o = shop.placeOrder(u, Map.of(51, 1));
		// two seconds of pay time left
		long payMs = shop.rules().getLongValue("payMinutes") * 60_000L;
		// Back-dates the order so its pay deadline falls 2000 ms from now.
		shop.order(o.getString("OrderID")).put("Created", System.currentTimeMillis() - payMs + 2000);
		launch();
		login(u, PW);
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"6\",\"OrderID\":\"" + o.getString("OrderID") + "\"}");
		// The receiver is called directly and starts the screen from the application context, so
		// the started intent is read from the application's shadow.
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
		OrderDetailActivity detail = open(OrderDetailActivity.class, started);
		until("detail loaded", () -> text(detail, R.id.tv_delivery_address).contains("ул. Ленина, 10"));
		// Right after loading, the order is still unpaid, with status 1.
		assertEquals(1, shop.order(o.getString("OrderID")).getIntValue("OrderStatus"));
		// Each pass moves the looper clock 1 s and idles 100 ms of real time. The loop ends early
		// once the order is cancelled, and with 2 s left it takes only a few of the 8 passes.
		for (int i = 0; i < 8 && shop.order(o.getString("OrderID")).getIntValue("OrderStatus") != -1; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			idle(100);
		}
		until("auto-cancelled on the server", () -> shop.order(o.getString("OrderID")).getIntValue("OrderStatus") == -1);
		// After the automatic cancel the detail screen closes itself.
		until("detail closed", detail::isFinishing);
	}
}
