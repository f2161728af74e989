/*
 * Follows a delivered order of two products into its review list and checks what that screen does.
 * The test builds the order on the server itself: placed, paid, then shipped. It reaches the list
 * through the Mine tab, the order list and the order's bottom action. On the review list it rates
 * delivery, opens and sends a product review, then feeds that result back to the list. It then
 * checks the list marks the row reviewed and won't open a second review.
 */
package com.admin.sole.raiskid.catalogue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationActivity;
import com.admin.sole.raiskid.ui.ProductEvaluationListActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.admin.sole.raiskid.catalogue.Screens.confirmDialog;
import static com.admin.sole.raiskid.catalogue.Screens.row;
import static com.admin.sole.raiskid.catalogue.Screens.rows;
import static com.admin.sole.raiskid.catalogue.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The review screen of an order with several products (ProductEvaluationListActivity). */
public class EvaluationListTest extends AppTest {

	@Test
	public void receivedOrderOfTwoProducts_listsThem_deliveryRatedOnServer_productOpensItsReview() {
		// The user name is unique per run, so this user's order list holds only the order placed
		// here and rows(list) == 1 holds.
		String user = "j9e_" + System.nanoTime();
		shop.addUser(user, "pw1234");
		// LinkedHashMap keeps insertion order, so SKU 11 (product 1) becomes review row 0 and SKU
		// 31 (product 3) becomes row 1.
		Map<Integer, Integer> lines = new LinkedHashMap<>();
		lines.put(11, 1);
		lines.put(31, 1);
		JSONObject order = shop.placeOrder(user, lines);
		// The order is paid and then shipped, the state in which its bottom-right action leads to
		// reviews.
		shop.markPaid(order.getString("TotalOrderNumber"), "pay-" + order.getString("OrderID"));
		shop.ship(order.getString("OrderID"), 1, "CDEK-9");

		MainActivity main = launch();
		login(user, "pw1234");
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_all_order);
		MyOrderListActivity orders = (MyOrderListActivity) next(main);
		RecyclerView list = orders.findViewById(R.id.rv_order_list);
		until("order listed", () -> rows(list) == 1);
		tap(row(list, 0).findViewById(R.id.tv_bottom_right));
		// The bottom-right action asks for confirmation first, and the review screen opens only
		// once that dialog is confirmed.
		confirmDialog();
		// Waits for the review screen itself rather than for any started screen.
		until("review screen opened", () -> {
			Intent i = shadowOf(orders).peekNextStartedActivity();
			return i != null && ProductEvaluationListActivity.class.getName().equals(i.getComponent().getClassName());
		});
		ProductEvaluationListActivity reviews = (ProductEvaluationListActivity) next(orders);
		RecyclerView rv = reviews.findViewById(R.id.rv_content);
		assertEquals(2, rows(rv));
		assertEquals("Футболка с котом", ((TextView) row(rv, 0).findViewById(R.id.tv_product_name)).getText().toString());

		tap(reviews, R.id.tv_evaluate_logistics);
		// Tapping the delivery rating sends a score of 5, which the server stores on the order.
		until("delivery rated on the server", () -> shop.order(order.getString("OrderID")).getIntValue("LogisticsScore") == 5);
		until("rating row replaced", () -> reviews.findViewById(R.id.tv_logistics_has_evaluate).getVisibility() == View.VISIBLE);

		tap(row(rv, 1).findViewById(R.id.tv_evaluate));
		Intent review = started(reviews, ProductEvaluationActivity.class);
		assertEquals("3", review.getStringExtra("productId"));
		assertEquals(order.getString("OrderID"), review.getStringExtra("orderId"));

		// the product reviewed and back on the list: its row reads reviewed and opens no second review
		ProductEvaluationActivity rate = open(ProductEvaluationActivity.class, review);
		type(rate, R.id.et_product_evaluation, "Отличная вещь");
		idle(1100); // the screens ignore taps less than a second apart
		tap(rate, R.id.tv_right_text);
		until("review sent and screen closed", () -> {
			// Each poll advances the main looper by 500 ms, so delayed work such as closing the
			// screen after the send gets to run.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
			return rate.isFinishing();
		});
		// Robolectric does not pass one activity's result to another. Handing the rate screen's
		// result code and intent to the list is what lets the list mark row 1 reviewed.
		shadowOf(reviews).receiveResult(review, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		idle(50);
		assertEquals(reviews.getString(R.string.has_evaluate), ((TextView) row(rv, 1).findViewById(R.id.tv_evaluate)).getText().toString());
		tap(row(rv, 1).findViewById(R.id.tv_evaluate));
		Intent after = shadowOf(reviews).peekNextStartedActivity();
		// Only a second ProductEvaluationActivity counts as a failure; the tap may start some
		// other screen or none.
		assertFalse("a second review opened", after != null && ProductEvaluationActivity.class.getName().equals(after.getComponent().getClassName()));
	}
}
