/*
 * Exercises the bonus screen reached from Mine: the balance the server holds, the bonus rules web
 * page and the invite share sheet, with and without the messenger installed. It also checks the
 * bonus record list, including how the friends' logins are shown partly masked. `shareSheet` is
 * public so that other tests can open the same sheet and wait until it holds the server's short
 * link.
 */
package com.admin.sole.raiskid.rewards;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.BonusRecordActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bonus (Mine → Share): the balance from the server, the rules page, the invite link to a messenger; bonus records.
 *  (VK, OK and the QR code from this screen: media/VkOkShareTest, media/QrCodeTest.) */
public class BonusTest extends RewardsTest {

	/** My bonus → share icon: the share sheet, once it holds the server's short link. */
	public static View shareSheet(MyBonusActivity bonus) throws Exception {
		// The top right share icon opens the share sheet as a popup, found through the
		// application's shadow.
		tap(bonus, R.id.iv_right_icon2);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// `isFlag` is the popup's private field on its runtime class; the wait loops until it
		// turns true, which happens once the short link is ready.
		Field ready = sheet.getClass().getDeclaredField("isFlag");
		ready.setAccessible(true);
		until("the short link in the share sheet", () -> {
			try {
				return ready.getBoolean(sheet);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return sheet.getContentView();
	}

	@Test
	public void balanceRulesAndInviteLinkToMessenger() throws Exception {
		MainActivity main = signedIn("j12bonus");
		// The balance is set on the server's user record before the bonus screen is opened, so
		// that screen loads 250.
		shop.user(user).put("Bonus", 250);
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_share);
		MyBonusActivity bonus = (MyBonusActivity) next(main);
		until("the balance", () -> "250".equals(text(bonus, R.id.tv_total_bonus)));

		tap(bonus, R.id.rl_withdraw_rule);
		Activity rules = next(bonus);
		assertTrue(rules instanceof WebPageActivity);
		// The rules entry opens the web page screen on the bonus rule address.
		assertEquals(ApiUrls.bonusRuleUrl, shadowOf((WebView) rules.findViewById(R.id.wv_content)).getLastLoadedUrl());

		// no messenger on the device: the screen says so
		tap(shareSheet(bonus).findViewById(R.id.popupwindow_share_whatsapp_ll));
		// Without the messenger's package installed, choosing it shows the app's own dialog with
		// the "app not installed" text.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(bonus.getString(R.string.app_not_installed),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogText)).getText().toString());

		// with the messenger installed the invite text carries the short link
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		tap(shareSheet(bonus).findViewById(R.id.popupwindow_share_whatsapp_ll));
		// With the package installed, the screen starts a chooser whose inner send intent is aimed
		// at that package.
		Intent chooser = shadowOf(bonus).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(shop.url() + "/s/"));
	}

	@Test
	public void bonusRecordsListTheInvitedFriends() {
		user = "j12records" + System.nanoTime() + "@mail.example";
		shop.addUser(user, "secret1");
		for (String friend : new String[] {"79261234567", "anna.k@mail.example"}) {
			// Each record is inserted at the head of the list, so the second friend's record ends
			// up first.
			shop.list("bonusRecords").add(0, new com.alibaba.fastjson.JSONObject());
			com.alibaba.fastjson.JSONObject rec = shop.list("bonusRecords").get(0);
			// The friend's login length, 11 or 19, keeps the two IDs apart.
			rec.put("ID", 912000 + infoId() % 1000 + friend.length());
			rec.put("InfoID", infoId());
			rec.put("Bonus", 100);
			rec.put("LoginName", friend);
			rec.put("UserName", "Friend");
			rec.put("CreateTime", "2025-03-04 10:00:00");
		}
		login(user, "secret1");
		BonusRecordActivity records = open(BonusRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), BonusRecordActivity.class));
		RecyclerView list = records.findViewById(R.id.rv_content);
		until("the records", () -> data(list).size() == 2);
		// An email login is shown with its domain name masked.
		assertEquals("anna.k@***.example", ((TextView) row(list, 0).findViewById(R.id.tv_bonus_type)).getText().toString());
		View row = row(list, 1);
		assertEquals("+100", ((TextView) row.findViewById(R.id.tv_bonus_value)).getText().toString());
		// A phone login keeps its first three and last four digits, and only the date part of the
		// record's time is shown.
		assertEquals("792***4567", ((TextView) row.findViewById(R.id.tv_bonus_type)).getText().toString());
		assertEquals("2025-03-04", ((TextView) row.findViewById(R.id.tv_bonus_time)).getText().toString());
	}
}
