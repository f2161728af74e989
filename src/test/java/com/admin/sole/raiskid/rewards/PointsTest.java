/*
 * Checks the rewards screens that deal in points: the paged points history and its rules page, and
 * the daily sign-in. Each test seeds server-side state through shop, drives the screens with
 * tap/next/open, and waits on asynchronous loads with until before asserting. The checks are made
 * both on the screen and on the shop's stored user record. The third test marks today as signed on
 * the server before the screen opens, so the refusal it expects comes from the server rather than
 * from the screen.
 */
package com.admin.sole.raiskid.rewards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.IntegralListActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MySignInActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points history (Mine → Points), paged, and the points rules; the daily sign-in (Home header). */
public class PointsTest extends RewardsTest {

	@Test
	public void pointsHistoryPagesAndOpensTheRules() {
		MainActivity main = signedIn("j12points");
		// Twenty-one records fill the 20-row first page and leave one row for the second page.
		// Each record goes in at the front of the list, so the last one built (i == 20, the -30
		// Exchange record) is first in the list and row 0 shows it.
		for (int i = 0; i < 21; i++) {
			JSONObject rec = new JSONObject();
			// The ID is unique to this user and record. For example, infoId 12345 gives 2345 * 100
			// = 234500, so the IDs run from 912234500 up to 912234520.
			rec.put("IntegralID", 912000000 + infoId() % 10000 * 100 + i);
			rec.put("InfoID", infoId());
			rec.put("Integral", i == 20 ? -30 : 5);
			rec.put("TypeName", i == 20 ? "Exchange" : "Sign in");
			rec.put("strCreateTime", "2025-01-" + (10 + i));
			shop.list("integralRecords").add(0, rec);
		}
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_integral);
		IntegralListActivity history = (IntegralListActivity) next(main);
		RecyclerView list = history.findViewById(R.id.rv_content);
		until("the first page", () -> data(list).size() == 20);
		View first = row(list, 0);
		assertEquals("-30", ((TextView) first.findViewById(R.id.tv_integral_value)).getText().toString());
		assertEquals("Exchange", ((TextView) first.findViewById(R.id.tv_integral_type)).getText().toString());
		assertEquals("+5", ((TextView) row(list, 1).findViewById(R.id.tv_integral_value)).getText().toString());
		// Scrolling to position 20, one past the 20 data rows, brings the footer into view, which
		// makes the list load its next page.
		row(list, 20); // the load-more footer
		until("the second page", () -> data(list).size() == 21);

		// The right icon of the title bar opens the rules in the shared web page screen, which
		// must load ApiUrls.interruleUrl.
		tap(history, R.id.iv_right_icon);
		Activity rules = next(history);
		assertTrue(rules instanceof WebPageActivity);
		assertEquals(ApiUrls.interruleUrl, shadowOf((WebView) rules.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	@Test
	public void dailySignInAddsPointsOnce() {
		MainActivity main = signedIn("j12sign");
		// This is the server's total before signing; the expected value after signing is derived
		// from it.
		int points = shop.user(user).getIntValue("Integral");
		tap(main, R.id.rl_sign_tag);
		MySignInActivity sign = (MySignInActivity) next(main);
		RecyclerView month = sign.findViewById(R.id.rv_sign_in_date);
		// The calendar shows one row per day of the current month. The rows are 0-based, so
		// today's row is today - 1; on the 15th, for example, that is row 14.
		int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		until("the month", () -> data(month).size() == days);
		// Before signing, today's row has no mark and the sign button is in its selected state,
		// which this screen uses to mean that signing is still possible.
		assertFalse(row(month, today - 1).findViewById(R.id.iv_date_selected).getVisibility() == View.VISIBLE);
		assertTrue(sign.findViewById(R.id.iv_do_sign_in).isSelected());

		tap(sign, R.id.iv_do_sign_in);
		// For example, a start of 40 with a signIntegral of 5 gives 45. The total must match both
		// the screen label and the server.
		int signed = points + shop.rules().getIntValue("signIntegral");
		until("signed", () -> String.valueOf(signed).equals(text(sign, R.id.tv_current_integral)));
		assertEquals(signed, shop.user(user).getIntValue("Integral"));
		assertFalse(sign.findViewById(R.id.iv_do_sign_in).isSelected());
		until("today marked", () -> row(month, today - 1).findViewById(R.id.iv_date_selected).getVisibility() == View.VISIBLE);
		// A second tap after signing must change nothing. The idle gives any request it might send
		// time to reach the server before the total is checked again.
		tap(sign, R.id.iv_do_sign_in);
		idle(300);
		assertEquals(signed, shop.user(user).getIntValue("Integral"));

		// opened again today: shown as signed, with the total kept
		MySignInActivity again = open(MySignInActivity.class, new Intent(main, MySignInActivity.class));
		assertFalse(again.findViewById(R.id.iv_do_sign_in).isSelected());
		assertEquals(String.valueOf(signed), text(again, R.id.tv_current_integral));
		// Leaving the sign-in screen sets RESULT_OK, presumably so the screen that opened it can
		// refresh.
		sign.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
	}

	@Test
	public void secondSignInOnAnotherDeviceIsRefusedByTheServer() {
		// This user is never signed in through a launched app; the sign-in screen is opened on its
		// own.
		user = "j12sign2" + System.nanoTime() + "@mail.example";
		shop.addUser(user, "secret1");
		login(user, "secret1");
		// Today's date, in the same yyyy-MM-dd form, is put straight into the server's SignDates.
		// The server therefore counts the user as signed, while the screen still offers signing.
		shop.user(user).getJSONArray("SignDates").add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		int points = shop.user(user).getIntValue("Integral");
		MySignInActivity sign = open(MySignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), MySignInActivity.class));
		tap(sign, R.id.iv_do_sign_in);
		until("the server's refusal", () -> "Вы уже отметились сегодня".equals(toast()));
		// After the refusal the button stays selected and the points are unchanged.
		assertTrue(sign.findViewById(R.id.iv_do_sign_in).isSelected());
		assertEquals(points, shop.user(user).getIntValue("Integral"));
	}
}
