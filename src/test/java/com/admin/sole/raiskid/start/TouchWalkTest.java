package com.admin.sole.raiskid.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyOrderListActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.ui.SettingActivity;
import com.admin.sole.raiskid.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone of 360 by 740 dp, drawn with native graphics: from the first start, each screen within three touches is
 * reached by finger touches on the controls, and every control on it has a size, lies on the screen and takes the
 * touch at its centre.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchWalkTest extends AppTest {

	@Test
	public void eachScreenWithinThreeTouchesOfTheStartIsUsable() throws Exception {
		Device.freshInstall("walk-" + System.nanoTime());
		String name = "walk" + System.nanoTime();
		shop.addUser(name, "secret1");
		MainActivity main = launch();

		// first run: the welcome pager over the main screen; its last dot, then its start button
		Activity welcome = opened(main, WelcomeActivity.class);
		ViewGroup dots = welcome.findViewById(R.id.ll);
		touch(welcome, dots.getChildAt(dots.getChildCount() - 1));
		touch(welcome, welcome.findViewById(R.id.iv_start_main));
		assertTrue(welcome.isFinishing());

		// home: its filter pop-up, the search box, a product row of the feed
		idle(1000);
		usable(root(main));
		touch(main, main.findViewById(R.id.top_titlt_screen_img));
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		usable(filter.getContentView().getRootView());
		touch(filter.getContentView().getRootView(), filter.getContentView().findViewById(R.id.to_ru_layout));
		touch(filter.getContentView().getRootView(), filter.getContentView().findViewById(R.id.tv_enter));
		assertFalse(filter.isShowing());
		touch(main, main.findViewById(R.id.top_serch_layout));
		opened(main, ProductSearchActivity.class);
		RecyclerView feed = main.findViewById(R.id.hompage_recyclerview);
		until("the feed's products", () -> feed.findViewById(R.id.top_product_name) != null);
		touch(main, (View) feed.findViewById(R.id.top_product_name).getParent());
		opened(main, ProductDetialActivity.class);

		for (int tab : new int[]{R.id.ll_product_category, R.id.main_shoppingcart_layout, R.id.main_mine_layout}) {
			touch(main, main.findViewById(tab));
			idle(500);
			usable(root(main));
		}

		// Me, logged out: sign in by touch
		touch(main, main.findViewById(R.id.tv_login));
		Activity login = opened(main, LoginActivity.class);
		type(login, R.id.login_email_ed, name);
		type(login, R.id.login_pwd_ed, "secret1");
		touch(login, login.findViewById(R.id.login_submit_btn));
		until("Me shows the user", () -> name.equals(text(main, R.id.tv_user_name)));
		usable(root(main));
		touch(main, main.findViewById(R.id.ll_all_order));
		opened(main, MyOrderListActivity.class);
		touch(main, main.findViewById(R.id.ll_setting));
		Activity settings = opened(main, SettingActivity.class);
		touch(settings, settings.findViewById(R.id.clear_cache));
		Dialog ask = ShadowDialog.getLatestDialog();
		usable(ask.getWindow().getDecorView());
		touch(ask.getWindow().getDecorView(), ask.findViewById(R.id.dialogLeftBtn));
		assertFalse(ask.isShowing());
	}

	/** Opens the screen of this type that the app asked for, and checks it is usable. */
	private static Activity opened(Activity from, Class<? extends Activity> type) {
		Intent intent = null;
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) intent = i;
		assertTrue("not opened: " + type.getSimpleName(), intent != null);
		Activity screen = open(type, intent);
		idle(1000);
		usable(root(screen));
		return screen;
	}

	private static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	private static void touch(Activity screen, View view) {
		touch(root(screen), view);
	}

	/** A finger down and up at the centre of the view (scrolled into sight), through its window as Android delivers it. */
	private static void touch(View root, View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		frame(root);
		assertReachable(root, view, true);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		if (root.isAttachedToWindow()) frame(root);
	}

	/** A frame as Android draws it; drawing moves a page or list on to where a touch sent it. */
	private static void frame(View root) {
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Every control a user can see in the window has a size, lies on the screen and takes the touch at its centre. */
	private static void usable(View root) {
		List<String> faults = new ArrayList<>();
		collect(root, root, faults);
		assertEquals("faults: " + faults, 0, faults.size());
	}

	private static void collect(View root, View view, List<String> faults) {
		if (!view.isShown()) return;
		if (view.hasOnClickListeners()) {
			try {
				assertReachable(root, view, false);
			} catch (AssertionError e) {
				faults.add(e.getMessage());
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(root, ((ViewGroup) view).getChildAt(i), faults);
	}

	private static void assertReachable(View root, View view, boolean inSight) {
		String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
		assertTrue(name + " is not shown", view.isShown());
		assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
		Rect seen = new Rect();
		if (!view.getGlobalVisibleRect(seen) || seen.width() < view.getWidth() || seen.height() < view.getHeight()) {
			assertTrue(name + " is off the screen or cut off", scrolls(view) && !inSight);
			return; // a list or pager scrolls it into view
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View hit = hit(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		assertTrue(name + " is covered by " + (hit == null ? "nothing" : hit.getClass().getSimpleName()),
				hit != null && (inside(hit, view) || inside(view, hit)));
	}

	/** Inside a list, a pager or a scrolling view, a control out of sight is scrolled to, not lost. */
	private static boolean scrolls(View view) {
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent())
			if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
					|| p instanceof RecyclerView || p instanceof ViewPager) return true;
		return false;
	}

	/** The topmost view that would take a touch at this point of the window. */
	private static View hit(View view, float x, float y) {
		if (!view.isShown()) return null;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
		if (view instanceof ViewGroup)
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
				if (hit != null) return hit;
			}
		return view.isClickable() ? view : null;
	}

	private static boolean inside(View view, View ancestor) {
		for (Object p = view; p instanceof View; p = ((View) p).getParent()) if (p == ancestor) return true;
		return false;
	}
}
