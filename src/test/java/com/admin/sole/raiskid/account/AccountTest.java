package com.admin.sole.raiskid.account;

import android.app.Activity;
import android.content.Intent;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small moves the account tests share: unique names, a login attempt that is expected to fail, a screen's result. */
abstract class AccountTest extends AppTest {

	private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 1_000_000_000L);

	/** A login name no other test uses. */
	static String unique(String prefix) {
		return prefix + SEQ.incrementAndGet();
	}

	/** A ten-digit phone number no other test uses (the +7 prefix is shown by the screens). */
	static String phone() {
		return "9" + String.format("%09d", SEQ.incrementAndGet() % 1_000_000_000L);
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The launcher, with the screens it started on its own (the first-run welcome) put aside. */
	static com.admin.sole.raiskid.ui.MainActivity home() {
		com.admin.sole.raiskid.ui.MainActivity main = launch();
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** Waits until the app has asked to start a screen of this type. */
	static void untilStarted(Activity from, Class<? extends Activity> type) {
		until(type.getSimpleName() + " started", () -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && type.getName().equals(i.getComponent().getClassName());
		});
	}

	/** Tries to sign in on a fresh login screen; returns the toast it ends with. */
	static String loginRefused(String account, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_email_ed, account);
		type(login, R.id.login_pwd_ed, password);
		org.robolectric.shadows.ShadowToast.reset();
		tap(login, R.id.login_submit_btn);
		until("a refusal toast", () -> toast() != null);
		return toast();
	}

	/** Hands the result the finished screen set back to the screen that started it for a result. */
	static void deliverResult(Activity from, Activity finished) {
		assertEquals(true, finished.isFinishing());
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle(50);
	}

	/** Waits at least the app's double-tap guard (AppUtils.isClickAllowed, one second). */
	static void pastClickGuard() {
		idle(1050);
	}
}
