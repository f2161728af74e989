package com.admin.sole.raiskid.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.ui.WelcomeActivity;
import com.admin.sole.raiskid.utils.AppPrefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run welcome pager over the main screen, and the coach marks (GuidePage) after a first sign-in. */
public class WelcomeTest extends AppTest {

	@Test
	public void firstRunShowsTheWelcomePagerUntilItsStartButton() throws Exception {
		Device.freshInstall("j7-welcome-" + System.nanoTime());
		MainActivity main = launch();
		Activity welcome = welcomeStartedBy(main);
		assertNotNull("first run opens the welcome pager", welcome);
		ViewPager pager = welcome.findViewById(R.id.viewpager);
		LinearLayout dots = welcome.findViewById(R.id.ll);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		tap(dots.getChildAt(2)); // a dot turns to its page
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3); // the user swipes to the last page: the dots go, the start button is there
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dots.getVisibility());
		assertEquals("Start", text(welcome, R.id.iv_start_main));
		tap(welcome, R.id.iv_start_main);
		assertTrue(welcome.isFinishing()); // back to the main screen beneath

		// seen: the next start goes straight to the main screen
		assertNull(welcomeStartedBy(launch()));
	}

	@Test
	public void coachMarkOnProductDetailAfterAFirstSignIn() throws Exception {
		String name = "j7guide" + System.nanoTime();
		shop.addUser(name, "secret1");
		Activity detail = productDetailFromHome();
		assertTrue(detail instanceof ProductDetialActivity);
		assertNull("no coach mark before signing in", detail.findViewById(R.id.tv_guide_iknow));

		login(name, "secret1"); // the first sign-in of this account
		until("coach mark", () -> detail.findViewById(R.id.tv_guide_iknow) != null);
		assertEquals("Got it", text(detail, R.id.tv_guide_iknow));
		assertFalse(AppPrefs.getConfig().getBoolean("isFirstScreen", true));
		tap(detail, R.id.tv_guide_iknow);
		assertNull(detail.findViewById(R.id.tv_guide_iknow));
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(LoginInfo.getInstance().Url));
		// the address opens this account's share-with-a-gift page on the stand-in
		String html = new String(new java.net.URL(page.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
		assertTrue(html.contains(shop.user(name).getString("PromoCode")));

		// a later sign-in of the same account shows no coach mark
		Activity again = productDetailFromHome();
		login(name, "secret1");
		idle(300);
		assertNull(again.findViewById(R.id.tv_guide_iknow));
	}

	private static Activity productDetailFromHome() {
		MainActivity main = HomeFeedTest.launchAfterWelcome();
		until("home sale", () -> main.findViewById(R.id.homepage_new_product_list_special_selling_product_name_tv) != null
				&& !text(main, R.id.homepage_new_product_list_special_selling_product_name_tv).isEmpty());
		tap(main, R.id.homepage_new_product_list_special_selling_product_rl);
		return next(main);
	}

	private static Activity welcomeStartedBy(MainActivity main) {
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(WelcomeActivity.class.getName()))
				return open(WelcomeActivity.class, i);
		}
		return null;
	}
}
