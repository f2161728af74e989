/*
 * Drives MainActivity against the shop server to check two things. First, that returning from the
 * background keeps a session whose key the server still accepts, and logs the user out once the
 * server expires it. Second, that the Mine tab shows the user's name, promo code, order counts per
 * status and points, and opens the right screen from each entry; while logged out, the entries
 * that need a session lead to login instead. The foreground state of the process is faked through
 * the ActivityManager shadow, so the app's return check sees the app leave and come back.
 */
package com.admin.sole.raiskid.account;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.ui.FeedbackActivity;
import com.admin.sole.raiskid.ui.IntegralListActivity;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MessageListActivity;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.PersonalInformationActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.RefundAfterSaleActivity;
import com.admin.sole.raiskid.ui.RegisterActivity;
import com.admin.sole.raiskid.ui.ServiceOnLineActivity;
import com.admin.sole.raiskid.ui.SettingActivity;
import com.admin.sole.raiskid.ui.WishListActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The session check on return to the app, and the Mine tab dashboard. */
public class DashboardTest extends AccountTest {

	/** What Android reports for the app's process: in the foreground or not. */
	private static void appInForeground(boolean foreground) {
		// A single process entry named after the app's package, IMPORTANCE_FOREGROUND when in
		// front and IMPORTANCE_CACHED when away; it replaces whatever list the shadow held.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
		p.processName = RuntimeEnvironment.getApplication().getPackageName();
		p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(p));
	}

	private static void leaveAndReturn(ActivityController<MainActivity> app) {
		// Background is reported before stop and foreground before restart, so each lifecycle step
		// sees the state it would on a device; idle then runs what resume posted.
		appInForeground(false);
		app.pause().stop();
		appInForeground(true);
		app.restart().resume();
		idle(50);
	}

	@Test
	public void sessionCheckOnReturnToTheApp() {
		String name = unique("sess");
		shop.addUser(name, "secret1");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = app.get();
		login(name, "secret1");
		tap(main, R.id.main_mine_layout);
		until("mine shows the user", () -> name.equals(text(main, R.id.tv_user_name)));

		// a key the server still accepts keeps the session
		leaveAndReturn(app);
		// Gives the session check time to reach the server and get an answer; afterwards the local
		// key must still equal the one the server holds.
		idle(700);
		assertTrue(MChatApplication.getInstance().ready);
		assertEquals(shop.user(name).getString("LoginKey"), LoginInfo.getInstance().LoginKey);

		// a key the server no longer accepts logs the user out
		shop.expireSession(name);
		leaveAndReturn(app);
		until("logged out", () -> !MChatApplication.getInstance().ready);
		assertTrue(LoginInfo.getInstance().LoginKey == null || LoginInfo.getInstance().LoginKey.isEmpty());
		until("mine shows login and register", () -> main.findViewById(R.id.ll_login_register).getVisibility() == View.VISIBLE);
	}

	private static void opens(MainActivity main, int entry, Class<?> screen) {
		// Clearing first makes getNextStartedActivity return only what this tap started; failure
		// messages name the entry by its resource name.
		shadowOf(main).clearNextStartedActivities();
		tap(main, entry);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull("entry " + main.getResources().getResourceEntryName(entry) + " opened nothing", started);
		assertEquals(main.getResources().getResourceEntryName(entry), screen.getName(), started.getComponent().getClassName());
	}

	@Test
	public void dashboardShowsUserOrdersPointsAndOpensEachEntry() {
		String name = unique("dash");
		JSONObject u = shop.addUser(name, "secret1");
		// Points are set on the returned user record, and the dashboard is expected to show 42.
		u.put("Integral", 42);
		// Two unpaid orders, one paid order, and one paid and shipped, so the dots should read 2
		// waiting to pay, 1 waiting to be sent and 1 waiting to be received.
		shop.placeOrder(name, Map.of(51, 1));
		shop.placeOrder(name, Map.of(51, 1));
		JSONObject paid = shop.placeOrder(name, Map.of(11, 1));
		shop.markPaid(paid.getString("TotalOrderNumber"), "pay-1");
		JSONObject shipped = shop.placeOrder(name, Map.of(31, 1));
		shop.markPaid(shipped.getString("TotalOrderNumber"), "pay-2");
		shop.ship(shipped.getIntValue("OrderID"), 1, "CD000" + name);

		MainActivity main = home();
		tap(main, R.id.main_mine_layout);
		// logged out: the entries that need a session lead to login
		for (int entry : new int[]{R.id.iv_head, R.id.ll_all_order, R.id.ll_wait_pay, R.id.ll_wait_send_out,
				R.id.ll_wait_receipt_goods, R.id.ll_refund_after_sale, R.id.ll_wish_list, R.id.ll_my_message})
			opens(main, entry, LoginActivity.class);
		opens(main, R.id.tv_login, LoginActivity.class);
		opens(main, R.id.tv_register, RegisterActivity.class);

		login(name, "secret1");
		until("header with the user", () -> name.equals(text(main, R.id.tv_user_name)));
		assertEquals(u.getString("PromoCode"), text(main, R.id.tv_promote_code));
		until("order counts per status", () -> "2".equals(text(main, R.id.tv_dot_wait_pay))
				&& "1".equals(text(main, R.id.tv_dot_wait_send_out)) && "1".equals(text(main, R.id.tv_dot_wait_receive_goods)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_dot_wait_pay).getVisibility());
		until("points", () -> "42".equals(text(main, R.id.tv_current_integral)));

		opens(main, R.id.iv_head, PersonalInformationActivity.class);
		for (int entry : new int[]{R.id.ll_all_order, R.id.ll_wait_pay, R.id.ll_wait_send_out, R.id.ll_wait_receipt_goods}) {
			shadowOf(main).clearNextStartedActivities();
			tap(main, entry);
			Intent orders = shadowOf(main).getNextStartedActivity();
			assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
			// Every order entry opens the same list with its own order_type: all is 0, waiting to
			// pay 1, to send 2, to receive 3. The default of -1 shows up only if the extra is
			// missing.
			assertEquals(entry == R.id.ll_all_order ? 0 : entry == R.id.ll_wait_pay ? 1 : entry == R.id.ll_wait_send_out ? 2 : 3,
					orders.getIntExtra("order_type", -1));
		}
		opens(main, R.id.ll_refund_after_sale, RefundAfterSaleActivity.class);
		opens(main, R.id.ll_wish_list, WishListActivity.class);
		opens(main, R.id.ll_online_service, ServiceOnLineActivity.class);
		opens(main, R.id.ll_feedback, FeedbackActivity.class);
		opens(main, R.id.ll_setting, SettingActivity.class);
		opens(main, R.id.ll_my_message, MessageListActivity.class);
		// The sign-in entry leads to a product page, and share leads to the bonus screen.
		opens(main, R.id.ll_sign_in, ProductDetialActivity.class);
		opens(main, R.id.ll_share, MyBonusActivity.class);
		opens(main, R.id.ll_integral, IntegralListActivity.class);
		opens(main, R.id.ll_my_coupon, MyCouponActivity.class);
	}
}
