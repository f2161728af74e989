/*
 * Checks the invite page: the bonus web page loads, the page's JavaScript bridge opens the share
 * sheet, and the OK row posts a short link through the Odnoklassniki SDK's test hooks. Each share
 * is then reported to the shop, but only the first one of the day earns shareIntegral points. The
 * inviteThroughOk helper plays the page's button, so the test can call it twice against the same
 * open page.
 */
package com.admin.sole.raiskid.rewards;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.ShareCouponActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ru.ok.android.sdk.Odnoklassniki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite ("share gift") page: the bonus H5 page, its share button, the short link shared through OK, the points for it. */
public class ShareCouponTest extends RewardsTest {

	/**
	 * The OK test account is static SDK state, so it is cleared after each test; otherwise it
	 * would carry over into the next one.
	 */
	@After
	public void noOkAccount() {
		Odnoklassniki.setTestAccount(null, null, null);
	}

	private int shares() {
		int n = 0;
		// This counts only this user's share reports, because the shop's shares list is shared
		// across users.
		for (JSONObject s : shop.list("shares")) if (s.getIntValue("InfoID") == infoId()) n++;
		return n;
	}

	/** What the page's "invite friends" button does: jsObject.getMessage('bonus', 2, ''), then the share sheet's OK row. */
	private void inviteThroughOk(ShareCouponActivity page, WebView web) throws Exception {
		// The bridge is the object the activity registered under "jsObject". Calling getMessage by
		// reflection does exactly what the page's script call does.
		Object bridge = shadowOf(web).getJavascriptInterface("jsObject");
		bridge.getClass().getMethod("getMessage", String.class, int.class, String.class).invoke(bridge, "bonus", 2, "");
		// The sheet is a PopupWindow, so the test waits until the latest one exists and is showing
		// before it reaches into its content view.
		until("the share sheet", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(sheet.getContentView().findViewById(R.id.popupwindow_share_ok_ll));
	}

	@Test
	public void invitePageSharesTheShortLinkAndEarnsPointsOnce() throws Exception {
		user = "j12invite" + System.nanoTime() + "@mail.example";
		shop.addUser(user, "secret1");
		login(user, "secret1");
		// The OK account is tied to this user through infoId, and its picture is served by the
		// shop.
		Odnoklassniki.setTestAccount("ok" + infoId(), "Ok Friend", shop.url() + "/img/ok.png");
		int points = shop.user(user).getIntValue("Integral");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCouponActivity.class);
		// setup() runs the activity through create, start and resume, so the web view has loaded
		// its first URL before the next line checks it.
		ShareCouponActivity page = Robolectric.buildActivity(ShareCouponActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.wv_content);
		ShadowWebView engine = shadowOf(web);
		assertEquals(ApiUrls.bonusPageUrl, engine.getLastLoadedUrl());
		// Robolectric's WebView never calls its client by itself, so onPageStarted is reported by
		// hand, as a real engine would.
		engine.getWebViewClient().onPageStarted(web, engine.getLastLoadedUrl(), null); // what the page engine reports

		// The count taken before sharing gives the index of the new post, so posts left over from
		// earlier tests are skipped.
		int posted = Odnoklassniki.getPostedForTest().size();
		inviteThroughOk(page, web);
		until("posted to OK", () -> Odnoklassniki.getPostedForTest().size() > posted);
		String post = Odnoklassniki.getPostedForTest().get(posted);
		// The post must carry a short link on the shop's /s/ path, not the full page URL.
		assertTrue("the short link is shared: " + post, post.contains(shop.url() + "/s/"));
		until("the share is reported", () -> shares() == 1);
		assertEquals(points + shop.rules().getIntValue("shareIntegral"), shop.user(user).getIntValue("Integral"));

		// a second share the same day earns nothing; the page (registered for "sharesuccess") says it was shared
		ShadowToast.reset();
		inviteThroughOk(page, web);
		// The second share is still reported to the server; only the points stay the same.
		until("the second share is reported", () -> shares() == 2);
		until("share success shown", () -> page.getString(R.string.share_success).equals(toast()));
		assertEquals(points + shop.rules().getIntValue("shareIntegral"), shop.user(user).getIntValue("Integral"));
	}
}
