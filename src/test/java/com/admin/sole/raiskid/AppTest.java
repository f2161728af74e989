package com.admin.sole.raiskid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.function.BooleanSupplier;

import standin.ShopServer;
import standin.StandIns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in servers on 127.0.0.1, the app started as Android starts it, and the few moves
 * a user makes (tap, type, follow the screen the app opens). Each test begins as a fresh process of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static ShopServer shop;

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
		shop = StandIns.shop;
	}

	@Before
	public void host() {
		Host.services();
	}

	@After
	public void freshProcess() {
		Host.freshProcess();
		Host.awaitAppThreads(2000);
		Host.freshProcess();
	}

	/** Runs the main looper (Volley replies, posted work) for the given time. */
	protected static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("never happened: " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Starts an activity with the intent the app built, through to resumed and visible. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** Starts the screen that the given activity asked Android to start last. */
	protected static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher, as Android starts it. */
	protected static MainActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(MainActivity.class, launch);
	}

	protected static void tap(View view) {
		view.performClick();
		shadowOf(getMainLooper()).idle();
	}

	protected static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** An untrusted certificate on the page's web view, confirmed in the dialog the page shows: the load is cancelled. */
	protected static void certificateErrorIsRefused(Activity page) {
		WebView web = page.findViewById(R.id.wv_content);
		String[] answer = new String[1];
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void proceed() {
				answer[0] = "proceed";
			}

			@Override
			public void cancel() {
				answer[0] = "cancel";
			}
		};
		Date now = new Date();
		shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
				new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "127.0.0.1", now, now), "https://127.0.0.1/"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(page.getString(R.string.sserror1)));
		tap(dialog.findViewById(android.R.id.button1));
		assertEquals("cancel", answer[0]);
	}

	/** Signs in through the login screen as a user does; returns once the app holds the session. */
	protected static void login(String account, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_email_ed, account);
		type(login, R.id.login_pwd_ed, password);
		tap(login, R.id.login_submit_btn);
		until("logged in as " + account, () -> LoginInfo.getInstance().LoginKey != null && !LoginInfo.getInstance().LoginKey.isEmpty());
	}
}
