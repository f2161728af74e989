/*
 * Runs the account screens end to end under Robolectric against the shop server that the
 * AccountTest base supplies as `shop`. The flows covered are password login, its refusals,
 * registration with an SMS code, password reset by email and by SMS, and VK and OK sign-in. Each
 * test types into views and taps them, then polls with until() for the asynchronous outcome. It
 * checks the app's side (the MChatApplication ready flag, LoginInfo, UserDetailDao) and the
 * server's records for the same account. Tests that change shared settings (the IM port, the VK or
 * OK test account) put them back in a finally block, so later tests start from the defaults.
 */
package com.admin.sole.raiskid.account;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.LoginTask;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.BindLoginActivity;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.RegisterActivity;
import com.admin.sole.raiskid.ui.RetrievePwdActivity;
import com.admin.sole.raiskid.ui.RetrievePwdPhoneActivity;
import com.admin.sole.raiskid.ui.VKManagerActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.alibaba.fastjson.JSONObject;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.ok.android.sdk.Odnoklassniki;
import standin.StandIns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Password login, registration, password reset, VK/OK sign-in. */
public class SignInTest extends AccountTest {

	@Test
	public void passwordLoginFromMineTab() throws Exception {
		String name = unique("acc");
		// The account exists on the server with this password before any screen opens, so the
		// login typed below has a matching record.
		shop.addUser(name, "secret1");
		// Port 0 makes the OS choose a free port. The server is told to hand this port out, so the
		// IM connection the app opens after login arrives on this socket, where the test can see
		// it.
		try (ServerSocket im = new ServerSocket(0)) {
			shop.imPort = im.getLocalPort();
			// accept() blocks until the app connects, so it runs on its own thread. The
			// AtomicReference carries the accepted socket over to the test thread that polls for
			// it.
			AtomicReference<Socket> accepted = new AtomicReference<>();
			Thread t = new Thread(() -> {
				try {
					accepted.set(im.accept());
				} catch (Exception ignored) {
				}
			});
			// As a daemon, a thread still blocked in accept() cannot keep the JVM alive if the app
			// never connects. Closing the ServerSocket at the end of the try also ends the accept
			// with an exception, which is ignored.
			t.setDaemon(true);
			t.start();

			MainActivity main = home();
			tap(main, R.id.main_mine_layout);
			tap(main, R.id.tv_login);
			Activity login = next(main);
			assertTrue(login instanceof LoginActivity);
			type(login, R.id.login_email_ed, name);
			type(login, R.id.login_pwd_ed, "secret1");
			tap(login, R.id.login_submit_btn);

			// The login runs as a background task; ready turning true is the sign that it has
			// completed.
			until("logged in", () -> MChatApplication.getInstance().ready);
			JSONObject server = shop.user(name);
			// The LoginKey the server issued must be the one stored locally, which shows that the
			// response was saved and not just received.
			assertEquals(server.getString("LoginKey"), UserDetailDao.getInstance().getUser().LoginKey);
			assertEquals(server.getString("InfoID"), LoginInfo.getInstance().InfoID);
			// ServerPort is kept as text, so the expected port number is turned into a string
			// before comparing.
			assertEquals(String.valueOf(shop.imPort), UserDetailDao.getInstance().getUser().ServerPort);
			// A successful login closes the login screen.
			assertTrue(login.isFinishing());
			// loginConnect: MainActivity binds the IM service, which connects to the host and port session_gethost gave
			until("IM connection to the port the server gave", () -> accepted.get() != null);
			until("mine tab shows the user", () -> name.equals(text(main, R.id.tv_user_name)));
			assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user_name).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.ll_login_register).getVisibility());
			assertEquals(server.getString("PromoCode"), text(main, R.id.tv_promote_code));
			// Closes the app's IM connection from this end before the listening socket is closed
			// by the try-with-resources.
			accepted.get().close();
		} finally {
			// Puts back the default IM port so later tests connect to the usual IM server.
			shop.imPort = StandIns.im.port();
		}
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		String name = unique("acc");
		shop.addUser(name, "secret1");
		// loginRefused returns the message shown. An empty name gives the name hint and an empty
		// password gives the password hint. A wrong password reaches the server and gives its
		// error text.
		assertEquals(str(R.string.login_by_phone_et_hint), loginRefused("", "secret1"));
		assertEquals(str(R.string.login_pwd_ed_hint), loginRefused(name, ""));
		assertEquals(str(R.string.pwd_or_email_error), loginRefused(name, "wrong-pass"));
		// After all three refusals there is no login state, and the server has issued no LoginKey
		// for the account.
		assertFalse(MChatApplication.getInstance().ready);
		assertNull(shop.user(name).getString("LoginKey"));

		// with the network gone by the time the login task runs, it ends at once with a hint
		Context app = RuntimeEnvironment.getApplication();
		// With the active network set to null, Robolectric's connectivity service reports no
		// connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The task is run directly rather than through the screen, so it reaches its network check
		// with valid input and no UI validation in between.
		LoginTask offline = new LoginTask(app, name, "secret1", new UserDetail());
		offline.execute();
		// The timeout makes the test fail instead of hanging. An empty-string result is what the
		// offline early exit returns.
		assertEquals("", offline.get(5, TimeUnit.SECONDS));
		until("offline hint", () -> str(R.string.network_unavailable).equals(toast()));
	}

	@Test
	public void registerWithSmsCode() {
		String phone = phone();
		MainActivity main = home();
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.tv_register);
		Activity reg = next(main);
		assertTrue(reg instanceof RegisterActivity);

		// the agreement link opens the stand-in's page
		TextView agreement = reg.findViewById(R.id.register_agreement_tv_a);
		// Calling onClick on the first ClickableSpan of the agreement text acts as a tap on the
		// link.
		ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
		spans[0].onClick(agreement);
		Activity page = next(reg);
		assertTrue(page instanceof WebPageActivity);
		// The WebView shadow records the last URL loaded, which must be the agreement URL from
		// ApiUrls.
		assertEquals(ApiUrls.userAgreementUrl, shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());

		type(reg, R.id.register_email_ed, phone);
		// Tapping the code label asks the server to send an SMS; the test then reads the code that
		// the server recorded for this phone.
		tap(reg, R.id.register_mobile_verification_code_tv);
		until("SMS code sent", () -> shop.smsCode(phone) != null);
		type(reg, R.id.register_mobile_verification_code_et, shop.smsCode(phone));
		type(reg, R.id.register_pwd_ed, "newpass123");
		tap(reg, R.id.register_submit_bt_tv);

		until("logged in as the new user", () -> MChatApplication.getInstance().ready);
		assertNotNull(shop.user(phone));
		// The server keeps the password exactly as typed on the register screen.
		assertEquals("newpass123", shop.user(phone).getString("Password"));
		assertEquals(phone, LoginInfo.getInstance().LoginName);
		assertTrue(reg.isFinishing());
		until("mine tab shows the user", () -> phone.equals(text(main, R.id.tv_user_name)));
	}

	@Test
	public void registerRefusesShortPasswordAndWrongCode() {
		String phone = phone();
		RegisterActivity reg = open(RegisterActivity.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegisterActivity.class));
		type(reg, R.id.register_email_ed, phone);
		tap(reg, R.id.register_mobile_verification_code_tv);
		// Here the wait is on the "sent" toast; the recorded code is read after it.
		until("SMS code sent", () -> str(R.string.phone_send).equals(toast()));
		String code = shop.smsCode(phone);
		type(reg, R.id.register_mobile_verification_code_et, code);
		type(reg, R.id.register_pwd_ed, "short");
		tap(reg, R.id.register_submit_bt_tv);
		// "short" has five characters and is refused on the device before any request, which is
		// why the toast is checked at once without until().
		assertEquals(str(R.string.register_login_pwd_ed_hint), toast());

		// Picks a code that is sure to differ from the real one: 111111 when the sent code is
		// 000000, otherwise 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		type(reg, R.id.register_mobile_verification_code_et, wrong);
		type(reg, R.id.register_pwd_ed, "longenough1");
		tap(reg, R.id.register_submit_bt_tv);
		until("server refusal shown", () -> "Неверный код".equals(toast()));
		// After the server's refusal there is no account for the phone and no login state.
		assertNull(shop.user(phone));
		assertFalse(MChatApplication.getInstance().ready);
	}

	@Test
	public void resetPasswordByEmail() {
		// An email address in the field leads to the email reset. The SMS test types digits into
		// the same field and gets an SMS instead.
		String email = unique("mail") + "@example.com";
		shop.addUser(email, "oldpass1");
		LoginActivity login = open(LoginActivity.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_email_ed, email);
		tap(login, R.id.login_forget_pwd_tv);
		Activity retrieve = next(login);
		assertTrue(retrieve instanceof RetrievePwdActivity);
		// Nothing is typed on the retrieve screen; it submits the address carried over from the
		// login screen.
		tap(retrieve, R.id.retrieve_submit_bt_tv);
		until("mail sent", () -> shop.mail(email) != null);
		until("screen closes", retrieve::isFinishing);
		assertEquals(str(R.string.pwd_reset_to_email), toast());
		// The greedy ".*: " removes everything up to the last ": " in the mail, leaving the new
		// password that follows it.
		String newPass = shop.mail(email).replaceAll(".*: ", "");

		// The old password no longer works, and the mailed one logs in.
		assertEquals(str(R.string.pwd_or_email_error), loginRefused(email, "oldpass1"));
		login(email, newPass);
		assertEquals(email, LoginInfo.getInstance().LoginName);
	}

	@Test
	public void resetPasswordBySms() {
		String phone = phone();
		// the account is the +7 number; the screens show "+7" and take the ten digits typed after it
		shop.addUser("7" + phone, "oldpass1");
		LoginActivity login = open(LoginActivity.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
		assertEquals("+7", text(login, R.id.tv_prefix_number));
		type(login, R.id.login_email_ed, phone);
		tap(login, R.id.login_forget_pwd_tv);
		Activity retrieve = next(login);
		tap(retrieve, R.id.retrieve_submit_bt_tv);
		until("SMS code sent", () -> shop.smsCode(phone) != null);
		// Lets the main looper run the step that opens the phone reset screen after the code is
		// sent, so next() can find that screen.
		idle(100);
		Activity byPhone = next(retrieve);
		assertTrue(byPhone instanceof RetrievePwdPhoneActivity);

		// a wrong code is refused by the server and changes nothing
		String code = shop.smsCode(phone);
		// Same rule as in the register test: a code that cannot match the one sent.
		type(byPhone, R.id.retrieve_phone_verification_code_et, code.equals("000000") ? "111111" : "000000");
		type(byPhone, R.id.retrieve_phone_new_pwd_ed, "newpass22");
		tap(byPhone, R.id.retrieve_pbone_submit_bt_tv);
		until("server refusal shown", () -> "Неверный код".equals(toast()));
		// The refused attempt leaves the server's password unchanged.
		assertEquals("oldpass1", shop.user(phone).getString("Password"));

		// The new password typed earlier stays in its field; only the code is replaced.
		type(byPhone, R.id.retrieve_phone_verification_code_et, code);
		tap(byPhone, R.id.retrieve_pbone_submit_bt_tv);
		// A successful reset closes the phone screen and also the retrieve screen beneath it.
		until("both reset screens close", () -> byPhone.isFinishing() && retrieve.isFinishing());

		assertEquals(str(R.string.pwd_or_email_error), loginRefused(phone, "oldpass1"));
		login(phone, "newpass22");
		// The stored LoginName carries the leading 7, although only the ten digits were typed.
		assertEquals("7" + phone, LoginInfo.getInstance().LoginName);
	}

	@Test
	public void vkSignInOfBoundAccount() {
		// seed: the VK account 555 is bound to user 1001
		VKSdk.setTestAccount("555", "Anna", "K", "http://127.0.0.1/img/vk.png");
		// The finally block clears the VK test account so that no other test signs in as it.
		try {
			MainActivity main = home();
			tap(main, R.id.main_mine_layout);
			tap(main, R.id.tv_login);
			Activity login = next(main);
			tap(login, R.id.login_vk_ll);
			Activity vk = next(login);
			assertTrue(vk instanceof VKManagerActivity);
			// No credentials are typed; the VK account alone leads to a completed login.
			until("logged in through BindLoginNew", () -> MChatApplication.getInstance().ready);
			// 1001 is the user the seed binds to VK account 555.
			assertEquals("1001", LoginInfo.getInstance().InfoID);
			assertEquals(shop.user("1001").getString("LoginKey"), LoginInfo.getInstance().LoginKey);
			// getNextStartedActivity returns the next Intent the login screen started, if any; for
			// a bound account it must not be the phone-binding screen.
			android.content.Intent after = shadowOf(login).getNextStartedActivity();
			assertTrue("a bound account needs no phone", after == null || !after.getComponent().getClassName().equals(BindLoginActivity.class.getName()));
			assertTrue(login.isFinishing());
			// The IM server must report the user online under the LoginName the app received.
			until("IM session of the VK user", () -> StandIns.im.online(LoginInfo.getInstance().LoginName));
		} finally {
			VKSdk.setTestAccount(null, null, null, null);
		}
	}

	@Test
	public void okSignInNotBoundBindsPhoneWithSmsCode() {
		String uid = unique("");
		String phone = phone();
		Odnoklassniki.setTestAccount(uid, "Olga", "http://127.0.0.1/img/ok.png");
		try {
			MainActivity main = home();
			tap(main, R.id.main_mine_layout);
			tap(main, R.id.tv_login);
			Activity login = next(main);
			tap(login, R.id.login_ok_ll);
			// The OK sign-in reaches the binding screen asynchronously, so the test waits until
			// the login screen has started it.
			untilStarted(login, BindLoginActivity.class);
			Activity bind = next(login);
			assertEquals(BindLoginActivity.class, bind.getClass());

			type(bind, R.id.bindlogin_phone_ed, phone);
			tap(bind, R.id.bindlogin_verification_code_tv);
			until("SMS code sent", () -> shop.smsCode(phone) != null);
			String code = shop.smsCode(phone);
			type(bind, R.id.bindlogin_verification_code_et, code.equals("000000") ? "111111" : "000000");
			tap(bind, R.id.bindlogin_submit_bt_tv);
			// There is nothing positive to wait for here; a fixed idle gives the refused request
			// time to finish before checking that nothing changed.
			idle(500);
			assertFalse(MChatApplication.getInstance().ready);
			assertNull(shop.user(phone));

			// The phone number stays in its field; only the wrong code is replaced.
			type(bind, R.id.bindlogin_verification_code_et, code);
			tap(bind, R.id.bindlogin_submit_bt_tv);
			until("logged in", () -> MChatApplication.getInstance().ready);
			JSONObject u = shop.user(phone);
			// The server names the new user after the OK first name with an "OK_" prefix.
			assertEquals("OK_Olga", u.getString("NiName"));
			assertEquals(u.getString("LoginKey"), LoginInfo.getInstance().LoginKey);
			assertTrue(bind.isFinishing());
			until("mine tab shows the user", () -> "OK_Olga".equals(text(main, R.id.tv_user_name)));
			// The IM session of the new user is under the bound phone number.
			until("IM session of the OK user", () -> StandIns.im.online(phone));
		} finally {
			// Clears the OK test account so that it cannot affect later tests.
			Odnoklassniki.setTestAccount(null, null, null);
		}
	}
}
