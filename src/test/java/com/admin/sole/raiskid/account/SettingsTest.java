/*
 * Checks, against the shop server, the settings screen: clearing the cache, the about screen's
 * version, and a log out that ends the chat session, the push id and a VK sign-in. It also checks
 * the three push switches saved on the server and shown back, feedback sent from the Mine tab and
 * from a search with no results, and the H5 pages opened from settings, online service and
 * registration. A web page is checked by taking the URL the WebView was last asked to load,
 * fetching it from the server over HTTP and comparing its h1 title with the one in seed.json.
 */
package com.admin.sole.raiskid.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorService;
import com.admin.sole.raiskid.ui.AboutActivity;
import com.admin.sole.raiskid.ui.FeedbackActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.ui.PushSettingActivity;
import com.admin.sole.raiskid.ui.RegisterActivity;
import com.admin.sole.raiskid.ui.ServiceOnLineActivity;
import com.admin.sole.raiskid.ui.SettingActivity;
import com.admin.sole.raiskid.ui.VKManagerActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.view.SlipButtonMes;
import com.alibaba.fastjson.JSONObject;
import com.vk.sdk.VKSdk;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings (cache, about, log out), push settings, feedback, the H5 pages. */
public class SettingsTest extends AccountTest {

	/**
	 * Creates the user on the server, logs in from the launcher and waits until the Mine tab shows
	 * the name; the returned activity is left on that tab.
	 */
	private static MainActivity loggedInMine(String name) {
		shop.addUser(name, "secret1");
		MainActivity main = home();
		login(name, "secret1");
		tap(main, R.id.main_mine_layout);
		until("mine shows the user", () -> name.equals(text(main, R.id.tv_user_name)));
		return main;
	}

	/**
	 * Presses the right button of the latest dialog, which these tests use as the confirm.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.dialogRightBtn));
	}

	@Test
	public void settingsClearCacheAboutAndLogOut() throws Exception {
		// signed in with VK (seed: VK account 555 is bound to user 1001), so that log out has a social session to end
		String name = "1001";
		// Lets VK sign in as account 555 without going through a real login.
		VKSdk.setTestAccount("555", "Anna", "K", "");
		MainActivity main = home();
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.tv_login);
		Activity login = next(main);
		tap(login, R.id.login_vk_ll);
		// Runs the screen the VK row started, which carries the sign-in through.
		next(login);
		until("signed in with VK", () -> MChatApplication.getInstance().ready && VKSdk.isLoggedIn());
		// the sign-in's own work done (its push id on the server, its chat session) before log out undoes it
		until("push id and chat session of the sign-in", () -> JPushInterface.getRegistrationID(main).equals(shop.user(name).getString("JGPushID"))
				&& StandIns.im.online(LoginInfo.getInstance().LoginName));
		tap(main, R.id.ll_setting);
		Activity settings = next(main);
		assertEquals(SettingActivity.class, settings.getClass());

		// clear cache
		File junk = new File(settings.getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[300_000]);
		}
		tap(settings, R.id.clear_cache);
		confirm();
		until("cache emptied and size shown", () -> !junk.exists() && text(settings, R.id.myinfo_clear_cache_size_tv).startsWith("0.0"));

		// about
		tap(settings, R.id.rl_about);
		Activity about = next(settings);
		assertEquals(AboutActivity.class, about.getClass());
		assertEquals("V 5.3.5", text(about, R.id.version_name));

		// log out
		shop.user(name).put("JGPushID", "push-id-before");
		assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_tv).getVisibility());
		tap(settings, R.id.exit_tv);
		confirm();
		until("logged out", () -> !MChatApplication.getInstance().ready && settings.isFinishing());
		until("push id cleared on the server", () -> "".equals(shop.user(name).getString("JGPushID")));
		// Log out is expected to flag the chat service as logged out, drop the local user record
		// and empty the login key.
		assertTrue(CIMConnectorService.isLoginOut);
		assertNull(UserDetailDao.getInstance().getUser());
		assertTrue(LoginInfo.getInstance().LoginKey == null || LoginInfo.getInstance().LoginKey.isEmpty());
		// The VK sign-out happens in VKManagerActivity, so the test waits for it to be started and
		// runs it before checking VK.
		untilStarted(settings, VKManagerActivity.class);
		next(settings);
		assertFalse("VK signed out", VKSdk.isLoggedIn());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_register).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_user_name).getVisibility());
		// Clears the VK test account, so later tests do not start signed in.
		VKSdk.setTestAccount(null, null, null, null);
	}

	private static void slide(SlipButtonMes button, boolean on) {
		// A press at x 0, then a release 50 ms later either far right (10000) or back at 0; the
		// switch is expected to take its state from where the finger lifts.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, on ? 10_000 : 0, 0, 0));
		idle(50);
	}

	@Test
	public void pushSettingsSwitchedOnServerAndShownBack() {
		String name = unique("push");
		MainActivity main = loggedInMine(name);
		tap(main, R.id.ll_setting);
		Activity settings = next(main);
		tap(settings, R.id.rl_push);
		Activity push = next(settings);
		assertEquals(PushSettingActivity.class, push.getClass());
		SlipButtonMes order = push.findViewById(R.id.sbm_order);
		SlipButtonMes coupon = push.findViewById(R.id.sbm_discount_info);
		SlipButtonMes version = push.findViewById(R.id.sbm_version_update);
		// All three switches should load as on before anything is changed.
		until("states loaded", () -> order.getOpenStatus() && coupon.getOpenStatus() && version.getOpenStatus());

		slide(order, false);
		slide(version, false);
		until("order and version pushes off on the server", () -> !shop.user(name).getBooleanValue("OrderPush")
				&& !shop.user(name).getBooleanValue("VersionPush"));
		// The coupon switch was not touched, so it stays on.
		assertTrue(shop.user(name).getBooleanValue("CouponPush"));
		slide(version, true);
		until("version push on again", () -> shop.user(name).getBooleanValue("VersionPush"));

		// A second instance reads the states again and should show order off and the others on.
		PushSettingActivity again = open(PushSettingActivity.class, push.getIntent());
		until("shown back", () -> !((SlipButtonMes) again.findViewById(R.id.sbm_order)).getOpenStatus());
		assertTrue(((SlipButtonMes) again.findViewById(R.id.sbm_discount_info)).getOpenStatus());
		assertTrue(((SlipButtonMes) again.findViewById(R.id.sbm_version_update)).getOpenStatus());
	}

	private static List<JSONObject> feedback() {
		return shop.list("feedback");
	}

	@Test
	public void feedbackFromMineRefusesEmptyTextThenIsStored() {
		String name = unique("fb");
		MainActivity main = loggedInMine(name);
		tap(main, R.id.ll_feedback);
		Activity fb = next(main);
		assertEquals(FeedbackActivity.class, fb.getClass());
		int before = feedback().size();
		pastClickGuard();
		// Text of only spaces counts as empty: a toast appears, and after waiting past the guard
		// there is no new feedback entry.
		type(fb, R.id.et_feedback, "   ");
		tap(fb, R.id.tv_right_text);
		assertEquals(str(R.string.content_can_not_empty), toast());
		pastClickGuard();
		idle(300);
		assertEquals(before, feedback().size());

		type(fb, R.id.et_feedback, "Доставка слишком долгая " + name);
		type(fb, R.id.et_contact_method, "79990001122");
		tap(fb, R.id.tv_right_text);
		until("stored by the server", () -> feedback().stream().anyMatch(f -> f.getString("Contents").endsWith(name)));
		JSONObject f = feedback().stream().filter(x -> x.getString("Contents").endsWith(name)).findFirst().get();
		assertEquals(LoginInfo.getInstance().InfoID, f.getString("InfoID"));
		// Feedback from Mine is filed under the buy-flow question type, with the InfoID of the
		// logged-in user.
		assertEquals(str(R.string.feedback_buy_flow), f.getString("QuestionType"));
		assertEquals("79990001122", f.getString("Phone"));
		until("screen closes", fb::isFinishing);
	}

	@Test
	public void feedbackFromSearchWithNoResults() {
		String keyword = unique("nothing");
		MainActivity main = home();
		tap(main, R.id.top_serch_layout);
		Activity search = next(main);
		assertEquals(ProductSearchActivity.class, search.getClass());
		type(search, R.id.product_search_ed, keyword);
		tap(search, R.id.product_search_img_right);
		ViewGroup empty = search.findViewById(R.id.el_empty);
		// Child 3 of the empty view is the entry that leads to feedback; it must be visible when
		// there are no results.
		until("no results shown", () -> empty.getVisibility() == View.VISIBLE && empty.getChildAt(3).getVisibility() == View.VISIBLE);
		tap(empty.getChildAt(3));
		Activity fb = next(search);
		assertEquals(FeedbackActivity.class, fb.getClass());
		// The feedback screen arrives filled with the searched word, so it can be sent without
		// typing.
		assertTrue(text(fb, R.id.et_feedback).contains(keyword));
		pastClickGuard();
		tap(fb, R.id.tv_right_text);
		until("stored by the server", () -> feedback().stream().anyMatch(f -> f.getString("Contents").contains(keyword)));
		JSONObject f = feedback().stream().filter(x -> x.getString("Contents").contains(keyword)).findFirst().get();
		// Feedback from a search is filed under a different question type than feedback from Mine.
		assertEquals(str(R.string.roposaltonew), f.getString("QuestionType"));
	}

	private static String loaded(Activity page) {
		// The WebView shadow loads nothing; it only records the last URL it was asked for.
		WebView web = page.findViewById(R.id.wv_content);
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The page as the WebView would get it from the stand-in: its title. */
	private static String served(String url) throws Exception {
		// Only pages under the shop server's base URL are accepted, and each must answer 200.
		assertTrue(url, url.startsWith(shop.url()));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// (?s) lets .* span lines, so the whole page is replaced by the text of its title
			// heading; a page without one comes back unchanged and fails the compare.
			return html.replaceAll("(?s).*<h1 id='title'>(.*?)</h1>.*", "$1");
		}
	}

	private static String openRow(Activity settings, int row) throws Exception {
		tap(settings, row);
		Activity page = next(settings);
		assertEquals(WebPageActivity.class, page.getClass());
		return served(loaded(page));
	}

	@Test
	public void webPagesServedByTheStandIn() throws Exception {
		// Expected titles are read from the pages section of seed.json on the test class path.
		JSONObject pages = JSONObject.parseObject(new String(SettingsTest.class.getResourceAsStream("/standin/seed.json").readAllBytes(),
				StandardCharsets.UTF_8)).getJSONObject("pages");
		MainActivity main = home();
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_setting);
		Activity settings = next(main);
		// thh, wltk, sytk and yhxy are keys of that section; each row must lead to the page with
		// the matching title.
		assertEquals(pages.getJSONObject("thh").getString("title"), openRow(settings, R.id.rl_exchange_goods));
		assertEquals(pages.getJSONObject("wltk").getString("title"), openRow(settings, R.id.rl_logistics));
		assertEquals(pages.getJSONObject("sytk").getString("title"), openRow(settings, R.id.rl_treaties));
		// the privacy row opens the agreement page, as the code has it
		assertEquals(pages.getJSONObject("yhxy").getString("title"), openRow(settings, R.id.rl_privacy_policy));

		tap(main, R.id.ll_online_service);
		Activity service = next(main);
		assertEquals(ServiceOnLineActivity.class, service.getClass());
		assertEquals(pages.getJSONObject("question").getString("title"), served(loaded(service)));
		certificateErrorIsRefused(service);

		tap(main, R.id.tv_register);
		Activity reg = next(main);
		assertEquals(RegisterActivity.class, reg.getClass());
		TextView agreement = reg.findViewById(R.id.register_agreement_tv_a);
		ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
		// The agreement text has two clickable spans: the first leads to the same page as the
		// privacy row (yhxy), the second to a screen titled privacy_policy that serves the sytk
		// page.
		spans[0].onClick(agreement);
		assertEquals(pages.getJSONObject("yhxy").getString("title"), served(loaded(next(reg))));
		spans[1].onClick(agreement);
		Activity privacy = next(reg);
		assertEquals(str(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.tv_mid_title)).getText().toString());
		assertEquals(pages.getJSONObject("sytk").getString("title"), served(loaded(privacy)));
		certificateErrorIsRefused(privacy);
	}
}
