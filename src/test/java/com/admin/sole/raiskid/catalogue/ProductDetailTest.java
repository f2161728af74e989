/*
 * Checks the product screen, whose WebView shows the server's H5 page while the app answers the
 * page's bridge calls. The first test logs in, opens a product through SearchTest, and checks the
 * loaded url and the product call. It then plays the page's part: for cart and favourite it makes
 * the server call itself, then fires the bridge case so the app only has to react. For the other
 * cases it checks the screen the app starts and its extras. The second test checks that an
 * out-of-stock SKU never reaches checkout.
 */
package com.admin.sole.raiskid.catalogue;

import android.content.Intent;
import android.webkit.WebView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.bean.ProductListInfo;
import com.admin.sole.raiskid.ui.ChatFriendMessageActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.NewIntegralProductActivity;
import com.admin.sole.raiskid.ui.OrderConfirmationActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.RegisterActivity;
import com.admin.sole.raiskid.ui.ShopChartActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.admin.sole.raiskid.catalogue.Screens.bridge;
import static com.admin.sole.raiskid.catalogue.Screens.fetch;
import static com.admin.sole.raiskid.catalogue.Screens.field;
import static com.admin.sole.raiskid.catalogue.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product screen — the H5 page from the server in the WebView, its bridge cases, the product call. */
public class ProductDetailTest extends AppTest {

	/**
	 * Scans every broadcast the application has sent so far in this test, so a matching broadcast
	 * from an earlier step also counts.
	 */
	static boolean broadcast(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction())) return true;
		return false;
	}

	@Test
	public void productPage_bridgeCases_reachCartCheckoutChatCouponsAndServer() {
		String user = "j9d_" + System.nanoTime();
		shop.addUser(user, "pw1234");
		MainActivity main = launch();
		login(user, "pw1234");
		ProductDetialActivity detail = SearchTest.openProduct(main, "Kiddo", 0);
		WebView web = detail.findViewById(R.id.wv_content);

		// the page the WebView loads is the server's page of this product, for this user
		String page = shadowOf(web).getLastLoadedUrl();
		// The url is checked for the server's product page, product 1 and the LoginKey the server
		// issued to this user.
		assertTrue(page, page.startsWith(shop.url() + "/H5/V2/productdetail.aspx?") && page.contains("&ProductID=1")
				&& page.contains("LoginKey=" + shop.user(user).getString("LoginKey")));
		String html = fetch(page);
		// The served HTML names the product and carries an element for SKU 11.
		assertTrue(html.contains("Футболка с котом") && html.contains("id='data-11'"));
		certificateErrorIsRefused(detail);
		// The product call answers separately from the page load, so the test waits until the
		// screen holds the product's name before it checks the price.
		until("product call answered", () -> "Футболка с котом".equals(field(detail, "productName")));
		assertEquals("690", field(detail, "productPrice"));
		// The page url's query carries this user's and product's parameters, and it is reused so
		// the server calls below act for the same user as the page.
		String query = page.substring(page.indexOf('?') + 1);

		// add to cart: the page's button asks the server, then tells the app
		fetch(shop.url() + "/Ver3.0/ShopCart.ashx?Method=AddCart&ProductCount=1&SKUID=11&" + query);
		bridge(web, "getMessage", "product", 4, "");
		assertEquals(11, shop.cart(user).get(0).getIntValue("SKUID"));
		assertTrue(broadcast(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));
		// The right icon of the product screen opens the cart.
		tap(detail, R.id.iv_right_icon);
		started(detail, ShopChartActivity.class);

		// favourite: the same, through the collection call
		fetch(shop.url() + "/Ver2.0/Collection.ashx?Method=AddCollec&ProductID=1&" + query);
		bridge(web, "getMessage", "product", 5, "");
		assertTrue(SearchTest.favourite(user, 1));
		assertTrue(broadcast(Constant.ConstantStaticTag.RECEIVER_REFRESH_COLLECTION));

		// buy now with a SKU: checkout gets that SKU, count and freight
		bridge(web, "getMessage", "product", 3, shop.bridgeData(1, 12, 2));
		Intent buy = started(detail, OrderConfirmationActivity.class);
		@SuppressWarnings("unchecked")
		List<OrderProductBean.TypesBean.CompanyListBean> companies = (List<OrderProductBean.TypesBean.CompanyListBean>) buy.getSerializableExtra("datelist");
		OrderProductBean.TypesBean.CompanyListBean.ListBean line = companies.get(0).getList().get(0);
		assertEquals(12, line.getSKUID());
		assertEquals("2", line.getProductCount());
		assertEquals("1", buy.getStringExtra("typeid"));
		assertEquals("150", buy.getStringExtra("strFreightAmount"));

		// ask customer service about this product
		bridge(web, "getMessage", "product", 2, shop.bridgeData(1, 11, 1));
		Intent chat = started(detail, ChatFriendMessageActivity.class);
		assertEquals("service", chat.getStringExtra("othersId"));
		ProductListInfo info = chat.getParcelableExtra("product_info");
		assertEquals(1, info.ProductID);
		assertEquals("Футболка с котом", info.ProductName);

		// coupons, points exchange, register
		bridge(web, "onClickCoupon");
		started(detail, MyCouponActivity.class);
		bridge(web, "getMessage", "product", 10, shop.bridgeData(1, 11, 1));
		started(detail, MyCouponActivity.class);
		bridge(web, "getMessage", "product", 11, shop.bridgeData(1, 11, 1));
		started(detail, NewIntegralProductActivity.class);
		bridge(web, "getMessage", "product", 12, shop.bridgeData(1, 11, 1));
		started(detail, RegisterActivity.class);
	}

	@Test
	public void buyNow_outOfStockSku_staysOnThePageWithAHint() {
		// No login here; the out-of-stock check happens before any checkout.
		MainActivity main = launch();
		ProductDetialActivity detail = SearchTest.openProduct(main, "BlockLand", 1);
		WebView web = detail.findViewById(R.id.wv_content);
		until("product call answered", () -> "Кукла Маша".equals(field(detail, "productName")));
		// Product 4's SKU 41 has no stock, so buy now shows the stacknum_no toast instead of
		// opening checkout.
		bridge(web, "getMessage", "product", 3, shop.bridgeData(4, 41, 1));
		assertEquals(detail.getString(R.string.stacknum_no), toast());
		// Drains every started intent. An intent with no component passes, and any intent naming
		// OrderConfirmationActivity fails the test.
		for (Intent i; (i = shadowOf(detail).getNextStartedActivity()) != null; )
			assertTrue(i.toString(), i.getComponent() == null || !OrderConfirmationActivity.class.getName().equals(i.getComponent().getClassName()));
	}
}
