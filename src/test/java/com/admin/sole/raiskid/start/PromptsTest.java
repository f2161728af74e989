package com.admin.sole.raiskid.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.UpdateVersionDialog;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.utils.AppPrefs;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt from the server's app version (optional and forced) and the rating prompt. */
public class PromptsTest extends AppTest {

	@Test
	public void updatePromptOptionalOnceADayForcedEveryStart() {
		JSONObject version = shop.appVersion();
		JSONObject saved = (JSONObject) version.clone();
		try {
			// the server's version is the app's own: no prompt
			AppPrefs.getConfig().putString("daytime", "");
			int checks = shop.calls("GetSmsCode.ashx", "GetAppUpdate");
			HomeFeedTest.launchAfterWelcome();
			until("update check", () -> shop.calls("GetSmsCode.ashx", "GetAppUpdate") == checks + 1);
			idle(300);
			assertTrue(shown(UpdateVersionDialog.class).isEmpty());

			// a newer optional version: the prompt, cancelable, its button opens the store page
			version.put("Androidver", "5.4.0");
			version.put("IsForce", 0);
			version.put("Contents", "Новые разделы каталога");
			MainActivity main = HomeFeedTest.launchAfterWelcome();
			until("update prompt", () -> shown(UpdateVersionDialog.class).size() == 1);
			Dialog prompt = shown(UpdateVersionDialog.class).get(0);
			assertEquals("Новые разделы каталога", ((TextView) prompt.findViewById(R.id.dialogText)).getText().toString());
			assertEquals("Update", ((TextView) prompt.findViewById(R.id.singBtn)).getText().toString());
			assertTrue(shadowOf(prompt).isCancelable());
			tap(prompt.findViewById(R.id.singleBtnLayout));
			assertFalse(prompt.isShowing());
			Intent store = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.admin.sole.raiskid", store.getDataString());
			// asked today already: the next start does not ask the server again
			int asked = shop.calls("GetSmsCode.ashx", "GetAppUpdate");
			HomeFeedTest.launchAfterWelcome();
			idle(800);
			assertEquals(asked, shop.calls("GetSmsCode.ashx", "GetAppUpdate"));

			// a forced version: not cancelable, and asked again at each start the same day
			version.put("IsForce", 1);
			AppPrefs.getConfig().putString("daytime", "");
			HomeFeedTest.launchAfterWelcome();
			until("forced prompt", () -> shown(UpdateVersionDialog.class).size() == 2);
			Dialog forced = shown(UpdateVersionDialog.class).get(1);
			assertFalse(shadowOf(forced).isCancelable());
			forced.onBackPressed();
			assertTrue(forced.isShowing());
			HomeFeedTest.launchAfterWelcome();
			until("forced prompt again", () -> shown(UpdateVersionDialog.class).size() == 3);

			// versions compare part by part as numbers: 5.3.10 is newer than the installed 5.3.5
			version.put("Androidver", "5.3.10");
			version.put("IsForce", 0);
			AppPrefs.getConfig().putString("daytime", "");
			HomeFeedTest.launchAfterWelcome();
			until("update prompt for 5.3.10", () -> shown(UpdateVersionDialog.class).size() == 4);
		} finally {
			version.clear();
			version.putAll(saved);
		}
	}

	@Test
	public void ratingPromptAWeekAfterLaterUntilRated() {
		long weekAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
		MChatApplication.initialized = false; // as in a new process (a static the test runner keeps)
		// the first start keeps its time: no prompt until a week after it
		long firstStart = System.currentTimeMillis();
		AppPrefs.getConfig().putLong("timer", 0);
		AppPrefs.getConfig().putBoolean("isFristscore", false);
		HomeFeedTest.launchAfterWelcome();
		assertTrue(rating().isEmpty());
		assertTrue(AppPrefs.getConfig().getLong("timer", 0) >= firstStart);

		// a week after the first start, or after "Later": asked; "Later" puts it off once more
		AppPrefs.getConfig().putLong("timer", weekAgo);
		HomeFeedTest.launchAfterWelcome();
		assertEquals(1, rating().size());
		tap(rating().get(0).findViewById(R.id.dialogLeftBtn));
		assertTrue(AppPrefs.getConfig().getLong("timer", 0) > weekAgo);
		HomeFeedTest.launchAfterWelcome();
		assertEquals(1, rating().size());

		// "Rate now": the store page, and never asked again
		AppPrefs.getConfig().putLong("timer", weekAgo);
		MainActivity main = HomeFeedTest.launchAfterWelcome();
		assertEquals(2, rating().size());
		tap(rating().get(1).findViewById(R.id.dialogRightBtn));
		assertTrue(AppPrefs.getConfig().getBoolean("isFristscore", false));
		assertEquals("http://play.google.com/store/apps/details?id=com.admin.sole.raiskid", shadowOf(main).getNextStartedActivity().getDataString());
		AppPrefs.getConfig().putLong("timer", weekAgo);
		HomeFeedTest.launchAfterWelcome();
		assertEquals(2, rating().size());
	}

	private static List<Dialog> rating() {
		List<Dialog> out = new ArrayList<>();
		for (Dialog d : shown(CustomDialog.class))
			if ("Rate the app".contentEquals(((TextView) d.findViewById(R.id.dialogTitle)).getText())) out.add(d);
		return out;
	}

	private static List<Dialog> shown(Class<? extends Dialog> type) {
		List<Dialog> out = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) out.add(d);
		return out;
	}
}
