/*
 * Checks one cold start and one warm start of the app on a freshly installed device. The shop's
 * call counters are read first, so every check measures the calls this start made, even though the
 * shop is shared with other tests. The first launch must set up the Application, make each
 * background start-up call once, and show the four tabs with exactly one fragment visible per tab.
 * The second launch of the same install must check for updates again but make no second install
 * report and no second bank reload.
 */
package com.admin.sole.raiskid.start;

import android.support.v4.app.Fragment;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.database.BankDao;
import com.admin.sole.raiskid.fragment.ContentFragment;
import com.admin.sole.raiskid.fragment.MineFragment;
import com.admin.sole.raiskid.fragment.ProductCategoryFragment;
import com.admin.sole.raiskid.fragment.ShoppingCartFragment;
import com.admin.sole.raiskid.ui.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start (Application, then MainActivity) with its four tabs and the start-up calls. */
public class AppStartTest extends AppTest {

	@Test
	public void startsWithFourTabsAndMakesItsStartUpCalls() throws Exception {
		String device = "j7-start-" + System.nanoTime();
		// The unique Android id keeps this install apart from those of other tests; freshInstall
		// also empties the app's settings store.
		Device.freshInstall(device);
		// The HQYH cache entry is touched only before the first launch. The second launch, with
		// nothing touched in between, is expected not to reload the bank list.
		shop.touchCache("HQYH");
		int areas = shop.calls("GetArea.ashx", null), caches = shop.calls("InterfaceVersion.ashx", "GetCacheVersion");
		int banks = shop.calls("BankList.ashx", "GetBankList"), updates = shop.calls("GetSmsCode.ashx", "GetAppUpdate");

		MainActivity main = launch();

		// Application.onCreate: image loader, emoticon tables, the instance the app reaches everywhere
		assertNotNull(MChatApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertFalse(MChatApplication.emoticonResIds.isEmpty());
		// The start-up calls run in the background, so each one is waited for rather than asserted
		// straight away.
		until("areas", () -> !MChatApplication.getInstance().getAreas().isEmpty());
		until("bank list cached", () -> BankDao.getInstance().queryAll().size() == 3);
		until("install reported", () -> install(device) != null);
		until("update check", () -> shop.calls("GetSmsCode.ashx", "GetAppUpdate") == updates + 1);
		// The push registration id must reach the server under JGAppId.
		String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
		until("push id registered", () -> shop.list("pushIds").stream().anyMatch(p -> pushId.equals(p.getString("JGAppId"))));
		until("anonymous use recorded", () -> shop.list("noLoginRecords").stream().anyMatch(r -> device.equals(r.getString("deviceId"))));
		// Each counted call is made exactly once by the first launch.
		assertEquals(areas + 1, shop.calls("GetArea.ashx", null));
		assertEquals(caches + 1, shop.calls("InterfaceVersion.ashx", "GetCacheVersion"));
		assertEquals(banks + 1, shop.calls("BankList.ashx", "GetBankList"));
		assertEquals("5.3.5", install(device).getString("versionName"));

		// the four tabs, each with its word, each tap shows its fragment alone
		assertEquals("Home", text(main, R.id.main_homepage_tv));
		assertEquals("Categories", text(main, R.id.tv_product_category));
		assertEquals("Cart", text(main, R.id.main_shoppingcart_tv));
		assertEquals("Me", text(main, R.id.main_mine_tv));
		// Home is shown first. Each tab tap must leave exactly its own fragment visible.
		assertShown(main, ContentFragment.class);
		tap(main, R.id.ll_product_category);
		assertShown(main, ProductCategoryFragment.class);
		tap(main, R.id.main_shoppingcart_layout);
		assertShown(main, ShoppingCartFragment.class);
		tap(main, R.id.main_mine_layout);
		assertShown(main, MineFragment.class);
		tap(main, R.id.main_homepage_layout);
		assertShown(main, ContentFragment.class);

		// the next start of the same install: no second install report, cache unchanged so no bank reload
		launch();
		// The second launch is known to have got this far once its update check (the second call)
		// arrives.
		until("second update check", () -> shop.calls("GetSmsCode.ashx", "GetAppUpdate") == updates + 2);
		// The idle gives any unexpected second install report or bank reload time to arrive before
		// their absence is asserted.
		idle(500);
		assertEquals(1, install(device).getIntValue("Count"));
		assertEquals(banks + 1, shop.calls("BankList.ashx", "GetBankList"));
	}

	private static JSONObject install(String device) {
		// The list is scanned under its own monitor because start-up calls arrive in the
		// background while the test polls. The method returns null until the install report
		// exists.
		List<JSONObject> installs = shop.list("installs");
		synchronized (installs) {
			for (JSONObject i : installs) if (device.equals(i.getString("deviceId"))) return i;
		}
		return null;
	}

	private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
		int shown = 0;
		// Every added, unhidden fragment counts as shown, and each one must be of the expected
		// type. A count of exactly one rules out a stale tab left visible.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden()) {
				shown++;
				assertEquals(type, f.getClass());
			}
		}
		assertEquals(1, shown);
	}
}
