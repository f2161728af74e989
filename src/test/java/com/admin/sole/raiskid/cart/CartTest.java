package com.admin.sole.raiskid.cart;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ShopChartActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, as the Cart tab and the cart screen show it from the server. */
public class CartTest extends AppTest {

	/** Taps the view with this id in the given row of the cart list. */
	static void tapInRow(android.app.Activity a, int row, int id) {
		Views.layout(a);
		tap(Views.all(a.getWindow().getDecorView(), id).get(row));
		Views.layout(a);
	}

	static int count(String user, int sku) {
		for (JSONObject c : shop.cart(user)) if (c.getIntValue("SKUID") == sku) return c.getIntValue("Count");
		return 0;
	}

	@Test
	public void cartTabShowsServerCartSelectsChangesCountAndDeletes() {
		shop.addUser("cart-tab", "pw123456");
		shop.addToCart("cart-tab", 11, 2);
		shop.addToCart("cart-tab", 31, 1);
		login("cart-tab", "pw123456");
		MainActivity main = launch();
		tap(main, R.id.main_shoppingcart_layout);
		until("the cart rows", () -> Views.texts(main, R.id.tv_child_name).size() == 2);

		assertEquals(Arrays.asList("Футболка с котом", "Конструктор «Город»"), Views.texts(main, R.id.tv_child_name));
		assertEquals(Arrays.asList("2", "1"), Views.texts(main, R.id.tvNum2));
		assertEquals(Arrays.asList("690 ₽", "1290 ₽"), Views.texts(main, R.id.tv_child_price));
		assertEquals("Total: 0", text(main, R.id.all_price_tv));

		// select the T-shirt line: the total is its price × count
		tapInRow(main, 0, R.id.check_child_left);
		assertEquals("Total: 1380", text(main, R.id.all_price_tv));
		// select all: both lines
		tap(main, R.id.product_inquiry_select_all_iv);
		assertEquals("Total: 2670", text(main, R.id.all_price_tv));

		// one more T-shirt: the screen and the server's cart
		tapInRow(main, 0, R.id.ivAdd);
		assertEquals("3", Views.texts(main, R.id.tvNum2).get(0));
		assertEquals("Total: 3360", text(main, R.id.all_price_tv));
		until("the server's count", () -> count("cart-tab", 11) == 3);

		// long press the blocks line, confirm: gone from the server and, after the reload, from the screen
		Views.layout(main);
		Views.all(main.getWindow().getDecorView(), R.id.shopcart_item_layout).get(1).performLongClick();
		idle(50);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.del_product), ((TextView) confirm.findViewById(R.id.title)).getText().toString());
		tap(confirm.findViewById(R.id.enter));
		until("deleted on the server", () -> shop.cart("cart-tab").size() == 1);
		until("the screen reloaded", () -> Views.texts(main, R.id.tv_child_name).size() == 1);
		assertEquals(Arrays.asList("Футболка с котом"), Views.texts(main, R.id.tv_child_name));
		assertEquals(Arrays.asList("3"), Views.texts(main, R.id.tvNum2));
	}

	@Test
	public void cartScreenDeletesSelectedAndRefusesEmptyChoices() {
		shop.addUser("cart-screen", "pw123456");
		shop.addToCart("cart-screen", 12, 1);
		shop.addToCart("cart-screen", 42, 2);
		shop.addToCart("cart-screen", 31, 1);
		login("cart-screen", "pw123456");
		// the product page's cart icon starts the cart screen with no extras
		ShopChartActivity cart = open(ShopChartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopChartActivity.class));
		until("the cart rows", () -> Views.texts(cart, R.id.tv_child_name).size() == 3);

		// nothing selected: settling starts nothing, deleting says to choose products
		tap(cart, R.id.for_settlement_tv);
		assertNull(shadowOf(cart).getNextStartedActivity());
		tap(cart, R.id.iv_right_icon);
		assertEquals(cart.getString(R.string.shopcait_notial), toast());

		// select the first two, delete them through the title bar's delete icon
		tapInRow(cart, 0, R.id.check_child_left);
		tapInRow(cart, 1, R.id.check_child_left);
		assertEquals("Total: 2670", text(cart, R.id.all_price_tv));
		tap(cart, R.id.iv_right_icon);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
		until("deleted on the server", () -> shop.cart("cart-screen").size() == 1);
		until("the screen reloaded", () -> Views.texts(cart, R.id.tv_child_name).size() == 1);
		assertEquals(Arrays.asList("Конструктор «Город»"), Views.texts(cart, R.id.tv_child_name));

		// delete the last one: the empty cart page
		Views.all(cart.getWindow().getDecorView(), R.id.shopcart_item_layout).get(0).performLongClick();
		idle(50);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
		until("the empty page", () -> cart.findViewById(R.id.common_empty_layout).getVisibility() == View.VISIBLE);
		assertTrue(shop.cart("cart-screen").isEmpty());
		assertEquals(View.GONE, cart.findViewById(R.id.bottom_layout).getVisibility());
	}
}
