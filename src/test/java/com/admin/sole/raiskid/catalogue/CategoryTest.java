/*
 * Checks the Category tab of the main screen: categories, sub-categories, price ranges and the
 * points footer are built from server data, and each opens its own list with the right products.
 * categoryTab switches to the tab and waits until a known sub-category has been laid out. The test
 * then follows three paths from that one MainActivity: a sub-category, a price range and the
 * footer.
 */
package com.admin.sole.raiskid.catalogue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.NewIntegralProductActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.admin.sole.raiskid.catalogue.Screens.layout;
import static com.admin.sole.raiskid.catalogue.Screens.names;
import static com.admin.sole.raiskid.catalogue.Screens.row;
import static com.admin.sole.raiskid.catalogue.Screens.rows;
import static com.admin.sole.raiskid.catalogue.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Category tab — categories, sub-categories and price ranges from the server, each opening its list. */
public class CategoryTest extends AppTest {

	/**
	 * Rows of the ExpandableListView exist only after layout, so every poll lays the list out
	 * before it searches for the text.
	 */
	static ExpandableListView categoryTab(MainActivity main) {
		tap(main, R.id.ll_product_category);
		ExpandableListView list = main.findViewById(R.id.category_expand_listview);
		until("categories shown", () -> {
			layout(list);
			return withText(list, "Футболки") != null;
		});
		return list;
	}

	@Test
	public void categoriesAndPriceRangesFromServer_openTheirProductLists() {
		MainActivity main = launch();
		ExpandableListView list = categoryTab(main);
		// The server sends two top-level categories, and each becomes one group.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(withText(list, "Одежда") != null && withText(list, "Игрушки") != null);

		// a sub-category opens its product list
		View tshirts = (View) withText(list, "Футболки").getParent();
		tap(tshirts.findViewById(R.id.item_layout));
		Activity byCategory = next(main);
		assertTrue(byCategory instanceof ProductSearchActivity);
		RecyclerView rv = byCategory.findViewById(R.id.product_search_list_rv);
		until("category products", () -> rows(rv) == 1);
		assertEquals(Arrays.asList("Футболка с котом"), names(rv));
		tap(row(rv, 0));
		// Screens.started returns the intent the list started for ProductDetialActivity, and
		// productId is passed as a string.
		assertEquals("1", Screens.started(byCategory, ProductDetialActivity.class).getStringExtra("productId"));

		// a price range (500 - 1500) opens the products in that range
		RecyclerView ranges = main.findViewById(R.id.top_recyclerview);
		// Three price ranges come from the server. Row 1 is the 500 to 1500 range, and three
		// products fall inside it.
		until("price ranges", () -> rows(ranges) == 3);
		tap(row(ranges, 1));
		Activity byPrice = next(main);
		RecyclerView rv2 = byPrice.findViewById(R.id.product_search_list_rv);
		until("products in range", () -> rows(rv2) == 3);
		assertEquals(Arrays.asList("Футболка с котом", "Конструктор «Город»", "Кукла Маша"), names(rv2));

		// the footer (the server has points products) opens the points-exchange list
		until("footer", () -> {
			layout(list);
			return list.getFooterViewsCount() == 1;
		});
		tap(list.findViewById(R.id.category_bottom_layout));
		Activity points = next(main);
		assertTrue(points instanceof NewIntegralProductActivity);
		RecyclerView rv3 = points.findViewById(R.id.rv_list);
		until("points products", () -> rows(rv3) == 1);
		assertEquals(Arrays.asList("Мяч резиновый"), names(rv3));
		tap(row(rv3, 0));
		// A points product opens the product screen with the exchange page url and source=1, not
		// the ordinary product page.
		assertTrue(Screens.started(points, ProductDetialActivity.class).getStringExtra("url").contains("exchangeproductdetail.aspx?&source=1"));
	}
}
