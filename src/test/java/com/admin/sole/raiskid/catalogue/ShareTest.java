/*
 * Shares a product from its detail screen and checks the server's side of each path: the short
 * link, the VK friend message, the messenger intent, the OK post and the QR dialog. Points and
 * share records are read straight from the shop server for the signed-in user, and the VK and OK
 * SDK calls are checked through their test recorders. The points rule comes from shop.rules(), so
 * the checks hold for any shareIntegral value. The second test calls the page's jsObject bridge as
 * the web page's script would, which sends the user through joining a VK community before any
 * points are granted, and a second call the same day grants none.
 */
package com.admin.sole.raiskid.catalogue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.dialog.ShareQrCodeDialog;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.VKManagerActivity;
import com.alibaba.fastjson.JSONObject;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.ok.android.sdk.Odnoklassniki;

import static com.admin.sole.raiskid.catalogue.Screens.bridge;
import static com.admin.sole.raiskid.catalogue.Screens.field;
import static com.admin.sole.raiskid.catalogue.Screens.row;
import static com.admin.sole.raiskid.catalogue.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a product (VK, OK, messenger, QR) with the server's short link, and the points it earns. */
public class ShareTest extends AppTest {

	static final String PW = "pw1234";

	/**
	 * A new account per test, so points and shares start from what the server gives a fresh user.
	 */
	static String newUser() {
		String user = "j9sh_" + System.nanoTime();
		shop.addUser(user, PW);
		return user;
	}

	/**
	 * The user's points as the server stores them, in the Integral field.
	 */
	static int points(String user) {
		return shop.user(user).getIntValue("Integral");
	}

	/** The shares of product 1 the server has recorded for the user. */
	static int shares(String user) {
		// Counts the server's share records for this user's InfoID whose ProductID, stored as
		// text, is "1".
		int n = 0;
		for (JSONObject s : shop.list("shares"))
			if (s.getIntValue("InfoID") == shop.user(user).getIntValue("InfoID") && "1".equals(s.getString("ProductID"))) n++;
		return n;
	}

	/** Where a link sends its visitor (the Location of its redirect). */
	static String redirect(String link) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read instead of
		// the page behind them; any other status fails the assertion.
		c.setInstanceFollowRedirects(false);
		try {
			assertEquals(302, c.getResponseCode());
			return c.getHeaderField("Location");
		} finally {
			c.disconnect();
		}
	}

	/**
	 * The second right-hand icon on the product screen opens the share pop-up, whose content view
	 * holds every share option.
	 */
	static View shareSheet(ProductDetialActivity detail) {
		tap(detail, R.id.iv_right_icon2);
		return Screens.popup().getContentView();
	}

	@Test
	public void shareToVkFriend_serverGrantsPointsOnce_messengerAndOkCarryTheShortLink() throws IOException {
		String user = newUser();
		// One VK test friend, so the friend list must show exactly one row.
		VKSdk.setTestAccount("7001", "Ivan", "Petrov", null);
		VKSdk.addTestFriend("7002", "Oleg", "Sidorov", null);
		MainActivity main = launch();
		login(user, PW);
		// The first Kiddo result is product 1, the product the share records and link checks refer
		// to.
		ProductDetialActivity detail = SearchTest.openProduct(main, "Kiddo", 0);
		until("product image loaded", () -> field(detail, "productBitmap") != null);
		// String.valueOf turns a still-null shortUrl into "null", so the wait simply goes on until
		// the server's link has arrived.
		until("short link from the server", () -> String.valueOf(field(detail, "shortUrl")).startsWith(shop.url() + "/s/"));
		String shortLink = (String) field(detail, "shortUrl");
		// the short link opens the product page, not the sharer's session
		String target = redirect(shortLink);
		// The link's target names product 1 and carries no LoginKey, so a visitor does not get the
		// sharer's session.
		assertTrue(target, target.contains("ProductID=1") && !target.contains("LoginKey"));
		int before = points(user);

		// VK: the friend gets the product picture and link, then the server grants the share points
		tap(shareSheet(detail).findViewById(R.id.popupwindow_share_vk_ll));
		Activity vk = next(detail);
		assertTrue(vk instanceof VKManagerActivity);
		RecyclerView friends = vk.findViewById(R.id.vk_friends_list_rv);
		until("VK friends", () -> rows(friends) == 1);
		tap(row(friends, 0));
		Dialog confirm = ShadowDialog.getLatestDialog();
		tap(confirm.findViewById(R.id.share_to_vk_friend_dialog_right_tv));
		// The points go up by exactly the shareIntegral the rules set.
		until("share points granted", () -> points(user) == before + shop.rules().getIntValue("shareIntegral"));
		boolean sent = false;
		// The SDK's recorded requests must include a messages.send addressed to friend 7002.
		for (String req : VKSdk.getExecutedRequestsForTest()) if (req.startsWith("messages.send") && req.contains("7002")) sent = true;
		assertTrue(sent);
		assertTrue(shares(user) > 0);
		until("points animation", () -> Screens.popup() instanceof com.admin.sole.raiskid.popupwindow.GoldAnimPopupWindow);

		// messenger: the text carries the product and the short link
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Installing a package with this name makes the messenger option usable; the sheet's own
		// link field is awaited so the text carries the short link.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		View sheet = shareSheet(detail);
		Object popup = Screens.popup();
		until("sheet's short link", () -> String.valueOf(field(popup, "mShareUrl")).startsWith(shop.url() + "/s/"));
		tap(sheet.findViewById(R.id.popupwindow_share_whatsapp_ll));
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The app starts a chooser, and the real send intent, pinned to the messenger package, is
		// inside its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Футболка с котом") && text.contains(shop.url() + "/s/"));

		// Share records before OK, so exactly one new report can be checked.
		int reportsBefore = shares(user);
		// OK: signs in, posts the text with the short link, and the share is reported
		Odnoklassniki.setTestAccount("ok55", "Olga", null);
		tap(shareSheet(detail).findViewById(R.id.popupwindow_share_ok_ll));
		until("posted to OK", () -> !Odnoklassniki.getPostedForTest().isEmpty());
		// The last text posted to OK is the one this share made.
		String posted = Odnoklassniki.getPostedForTest().get(Odnoklassniki.getPostedForTest().size() - 1);
		assertTrue(posted, posted.contains(shortLink));
		until("OK share reported", () -> shares(user) == reportsBefore + 1);
		// OK reported the share, but the points stay at the VK-earned value because the same
		// product earns once a day.
		assertEquals("the same product earns once a day", before + shop.rules().getIntValue("shareIntegral"), points(user));

		// QR
		tap(shareSheet(detail).findViewById(R.id.popupwindow_share_zxing_ll));
		// The QR option opens ShareQrCodeDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareQrCodeDialog);
	}

	@Test
	public void pointsForSharing_verifiedThroughVkCommunityFirst_thenOnlyOnce() {
		String user = newUser();
		VKSdk.setTestAccount("7101", "Anna", "K", null);
		MainActivity main = launch();
		login(user, PW);
		ProductDetialActivity detail = SearchTest.openProduct(main, "Kiddo", 0);
		WebView web = detail.findViewById(R.id.wv_content);
		int before = points(user);

		// The page's getMessage call with these arguments opens VKManagerActivity instead of
		// sharing directly.
		bridge(web, "getMessage", "product", 9, shop.bridgeData(1, 11, 1));
		Activity vk = next(detail);
		assertTrue(vk instanceof VKManagerActivity);
		until("points after joining", () -> points(user) == before + shop.rules().getIntValue("shareIntegral"));
		boolean joined = false;
		// The SDK's recorded requests must include a groups.join before the points count as
		// earned.
		for (String req : VKSdk.getExecutedRequestsForTest()) if (req.startsWith("groups.join")) joined = true;
		assertTrue(joined);
		until("points message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString();
		// The shown message is cogin_notify formatted with the point amount from the rules.
		assertEquals(detail.getString(R.string.cogin_notify, shop.rules().getIntValue("shareIntegral")), shown);

		// a second time the same day: no points
		ShadowDialog.getLatestDialog().dismiss();
		// The same bridge call again the same day still opens the VK screen, but the server grants
		// nothing.
		bridge(web, "getMessage", "product", 9, shop.bridgeData(1, 11, 1));
		next(detail);
		until("no-points message", () -> ShadowDialog.getLatestDialog().isShowing());
		assertEquals(detail.getString(R.string.groups_notify),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());
		// The points stay at the value after the first grant.
		assertEquals(before + shop.rules().getIntValue("shareIntegral"), points(user));
	}
}
