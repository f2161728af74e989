package com.admin.sole.raiskid.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.HomeTopBean;
import com.admin.sole.raiskid.popupwindow.ScreenPopWindow;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MipcaActivityCapture;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.utils.AppPrefs;
import com.admin.sole.raiskid.utils.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed (ContentFragment) filled from the server, its pop-ups and the taps that leave it. */
public class HomeFeedTest extends AppTest {

	@Test
	public void homeFeedShowsTheServersContentAndEachTapOpensItsTarget() throws Exception {
		MainActivity main = launchAfterWelcome();
		RecyclerView list = main.findViewById(R.id.hompage_recyclerview);
		until("home sections", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

		// sections: each home category's name, then its products, as the server holds them
		List<String> rows = new ArrayList<>();
		for (Object o : adapter.getData()) {
			HomeTopBean.TypesBean.CategoryListBean row = (HomeTopBean.TypesBean.CategoryListBean) o;
			rows.add(row.isHeader ? row.header : row.t.getProductName());
		}
		assertEquals(List.of("Одежда", shop.product(1).getString("ProductName"), shop.product(2).getString("ProductName"),
				"Игрушки", shop.product(3).getString("ProductName"), shop.product(4).getString("ProductName"), shop.product(5).getString("ProductName")), rows);
		// the flash sale: the product on sale, discount and original price
		assertEquals(shop.product(4).getString("ProductName"), text(main, R.id.homepage_new_product_list_special_selling_product_name_tv));
		assertEquals("790.0 ₽", text(main, R.id.homepage_new_product_list_special_selling_product_price_tv));
		assertEquals("990.0 ₽", text(main, R.id.homepage_new_product_list_special_selling_product_discount_price_tv));

		// the sale block opens the sale page of its product
		tap(main, R.id.homepage_new_product_list_special_selling_product_rl);
		Intent sale = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetialActivity.class.getName(), sale.getComponent().getClassName());
		assertTrue(sale.getStringExtra("url").contains("saleproductdetail.aspx") && sale.getStringExtra("url").endsWith("&ProductID=4"));

		// banners: one links to a web page, the other (no link) to the search for its brand and category
		ViewPager banners = main.findViewById(R.id.vp_main);
		boolean web = false, search = false;
		for (int i = 0; i < banners.getChildCount(); i++) {
			tap(banners.getChildAt(i));
			Intent target = shadowOf(main).getNextStartedActivity();
			if (target.getComponent().getClassName().equals(WebPageActivity.class.getName())) {
				assertEquals(shop.url() + "/H5/promo.aspx?id=1", target.getStringExtra("url"));
				web = true;
			} else {
				assertEquals(ProductSearchActivity.class.getName(), target.getComponent().getClassName());
				assertEquals(2, target.getIntExtra("PinPaiId", 0));
				assertEquals(201, target.getIntExtra("cateid", 0));
				search = true;
			}
		}
		assertTrue(web && search);
		// after a pull-to-refresh, a product row opens its detail page, once
		Device.pullDown(main.findViewById(R.id.srl_content));
		until("feed reloaded", () -> list.getAdapter() != adapter);
		BaseQuickAdapter<?, ?> reloaded = (BaseQuickAdapter<?, ?>) list.getAdapter();
		Device.tapRow(list, reloaded.getHeaderLayoutCount() + 1);
		Activity detail = next(main);
		assertNull("one tap opens one detail screen", shadowOf(main).getNextStartedActivity());
		assertTrue(detail instanceof ProductDetialActivity);
		assertEquals("1", detail.getIntent().getStringExtra("productId"));
		assertTrue(detail.getIntent().getStringExtra("url").contains("/H5/V2/productdetail.aspx?") && detail.getIntent().getStringExtra("url").endsWith("&ProductID=1"));
		// a section header is only a name
		Device.tapRow(list, reloaded.getHeaderLayoutCount());
		assertNull(shadowOf(main).getNextStartedActivity());

	}

	@Test
	public void promotionPopUpShowsOnceAndOpensItsPage() {
		PrefsUtils.getInstance().putInt("Activityid", 0);
		MainActivity main = launch();
		until("promotion pop-up", () -> popup() != null && popup().isShowing());
		PopupWindow promotion = popup();
		tap(promotion.getContentView().findViewById(R.id.iv_activity_guide));
		assertFalse(promotion.isShowing());
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(shop.url() + "/H5/promo.aspx?id=3", page.getStringExtra("url"));

		// seen once: the next start does not show it again
		launch();
		until("home loaded", () -> PrefsUtils.getInstance().getInt("Activityid", 0) == 3);
		idle(800);
		assertSame(promotion, popup());
	}

	@Test
	public void activityCouponPopUpForASignedInUserOpensMyCoupons() {
		String name = "j7coupon" + System.nanoTime();
		shop.addUser(name, "secret1");
		PrefsUtils.getInstance().putInt("Activityid", 3); // the promotion was seen already
		AppPrefs.getConfig().putInt("Gouponid", 0);
		login(name, "secret1");
		MainActivity main = launch();
		until("coupon pop-up", () -> popup() != null && popup().isShowing());
		tap(popup().getContentView().findViewById(R.id.iv_activity_guide));
		assertEquals(MyCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(7, AppPrefs.getConfig().getInt("Gouponid", 0));
	}

	@Test
	public void titleBarSearchFilterAndScan() {
		MainActivity main = launchAfterWelcome();
		ShadowActivity shadow = shadowOf(main);
		tap(main, R.id.top_serch_layout);
		assertEquals(ProductSearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		tap(main, R.id.search_top_edit);
		assertEquals(ProductSearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// filter: the ship-from pop-up; the choice becomes the home's delivery place
		assertTrue(main.findViewById(R.id.top_titlt_screen_img).isShown());
		tap(main, R.id.top_titlt_screen_img);
		PopupWindow filter = popup();
		assertTrue(filter instanceof ScreenPopWindow && filter.isShowing());
		tap(filter.getContentView().findViewById(R.id.to_ru_layout));
		tap(filter.getContentView().findViewById(R.id.tv_enter));
		assertFalse(filter.isShowing());
		assertEquals("1", main.getDeliveryPlace());

		// scan without the camera permission: the app asks for it and opens no scanner
		tap(main, R.id.top_titlt_search_img);
		assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
		Intent none = shadow.getNextStartedActivity();
		assertTrue(none == null || none.getComponent() == null);
		// with it: the scanner, whose link result opens in the browser
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		tap(main, R.id.top_titlt_search_img);
		ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
		shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "www.example.org/toy"));
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.org/toy", view.getDataString());
		// a scan that is no link is only shown
		tap(main, R.id.top_titlt_search_img);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "4607001234567"));
		for (Intent left; (left = shadow.getNextStartedActivity()) != null; ) assertEquals(MipcaActivityCapture.class.getName(), left.getComponent().getClassName());
		assertEquals("Result: 4607001234567", toast());
	}

	/** A start after the first-run welcome was seen, so that no other screen opens over the home screen. */
	static MainActivity launchAfterWelcome() {
		AppPrefs.getConfig().putBoolean("isFirstScreen", false);
		MainActivity main = launch();
		while (shadowOf(main).getNextStartedActivity() != null) ; // the start's own permission request
		return main;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
