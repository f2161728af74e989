/*
 * Sends notification-opened broadcasts with JSON extras to the app's receiver and checks which
 * activity each Type starts and with which extras. tapNotification builds and sends the broadcast.
 * opened clears Robolectric's record of started activities before each tap, so
 * getNextStartedActivity returns only what that tap started. launch() runs before any tap.
 */
package com.admin.sole.raiskid.chat;

import android.app.Application;
import android.content.Intent;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.ui.BirthDayEditActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.OrderDetailActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.RefundDetailActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification (JPush stand-in → receiver/MyReceiver) opens the screen of its type. */
public class PushTest extends AppTest {

	@Test
	public void eachNotificationTypeOpensItsScreen() {
		launch();
		// Type 2 opens product detail with ProductID copied into the productId string extra, so
		// "13" comes back as "13".
		assertEquals("13", opened("{\"Type\":\"2\",\"ProductID\":\"13\"}", ProductDetialActivity.class).getStringExtra("productId"));
		opened("{\"Type\":\"3\",\"LoginName\":\"anna\"}", MyBonusActivity.class);
		assertEquals("7001", opened("{\"Type\":\"6\",\"OrderID\":\"7001\"}", OrderDetailActivity.class).getStringExtra("orderId"));
		// Type 7 with IsSale also opens product detail, but the product id arrives appended to the
		// url extra rather than as productId.
		Intent sale = opened("{\"Type\":\"7\",\"ProductID\":\"21\",\"IsSale\":1}", ProductDetialActivity.class);
		assertTrue(sale.getStringExtra("url").endsWith("&ProductID=21"));
		// Types 8 and 9 both open refund detail; RefundID "5" must arrive as int extra 5, and the
		// default 0 would expose a missing or string-typed extra.
		assertEquals(5, opened("{\"Type\":\"8\",\"RefundID\":\"5\"}", RefundDetailActivity.class).getIntExtra("refundId", 0));
		assertEquals(6, opened("{\"Type\":\"9\",\"RefundID\":\"6\"}", RefundDetailActivity.class).getIntExtra("refundId", 0));
		opened("{\"Type\":\"10\",\"CouponList\":\"1,2\"}", MyCouponActivity.class);
		assertEquals("http://127.0.0.1/h5/promo", opened("{\"Type\":\"11\",\"Url\":\"http://127.0.0.1/h5/promo\"}", WebPageActivity.class).getStringExtra("url"));
		// Type 12 opens the birthday screen with int extra type set to 1.
		assertEquals(1, opened("{\"Type\":\"12\"}", BirthDayEditActivity.class).getIntExtra("type", 0));
		opened("{\"Type\":\"13\"}", MainActivity.class);

		// report-only types and an empty payload open nothing
		Application app = RuntimeEnvironment.getApplication();
		// Clearing here means the null check below sees only starts caused by the next two taps.
		shadowOf(app).clearNextStartedActivities();
		tapNotification("{\"Type\":\"4\"}");
		// An empty payload must neither start a screen nor stop the receiver from handling later
		// broadcasts.
		tapNotification("");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static void tapNotification(String extras) {
		Application app = RuntimeEnvironment.getApplication();
		// The intent is restricted to this app's package and carries the package name as a
		// category; the payload string goes in JPush's EXTRA_EXTRA.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app.sendBroadcast(push);
		// idle(100) runs after the broadcast so the receiver's work has happened before the caller
		// looks for a started activity.
		idle(100);
	}

	/** Taps a notification with these extras; checks the screen it starts, with the flag a start from a receiver needs. */
	private static Intent opened(String extras, Class<?> screen) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		tapNotification(extras);
		Intent started = shadowOf(app).getNextStartedActivity();
		// The extras string heads each failure message, so a broken case names its own payload.
		assertNotNull(extras + " opened nothing", started);
		assertEquals(extras, screen.getName(), started.getComponent().getClassName());
		// An activity started from a receiver has no task of its own, so the flag has to be set.
		assertTrue(extras + " without FLAG_ACTIVITY_NEW_TASK", (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return started;
	}
}
