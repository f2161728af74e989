/*
 * Opens the product list screens and checks the rows each one pages in from the server, and that a
 * row opens the right product. New arrivals are reached from the home header of a launched
 * MainActivity. The other lists are opened directly with the extras their own code reads: a
 * category id, none for group buy, a category id with a title, or a price range. Each check polls
 * until the expected number of rows arrives, then compares names in row order.
 */
package com.admin.sole.raiskid.catalogue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.GroupProductListActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ProductListActivity;
import com.admin.sole.raiskid.ui.ProductListByCategoryActivity;
import com.admin.sole.raiskid.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

import static com.admin.sole.raiskid.catalogue.Screens.names;
import static com.admin.sole.raiskid.catalogue.Screens.row;
import static com.admin.sole.raiskid.catalogue.Screens.rows;
import static com.admin.sole.raiskid.catalogue.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product lists. New arrivals (ProductListActivity) from the home header; the lists nothing in the
 * app starts (ProductListActivity by category, GroupProductListActivity, ProductListByCategoryActivity) opened with the
 * extras their own code reads; the points list is covered from the Category tab in CategoryTest.
 */
public class ProductListsTest extends AppTest {

	/**
	 * Builds an explicit intent for a list screen. Callers add the extras the screen reads before
	 * it is opened with open().
	 */
	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void newArrivalsAndCategoryLists_pageFromServer_openDetail() {
		// new arrivals: from the home header's new-product list
		AppPrefs.getConfig().putBoolean("isFirstScreen", false);
		MainActivity main = launch();
		until("home header", () -> main.findViewById(R.id.homepage_new_product_list_product_layout) != null);
		while (shadowOf(main).getNextStartedActivity() != null) ; // the start's own permission request
		tap(main, R.id.homepage_new_product_list_product_layout);
		ProductListActivity fresh = (ProductListActivity) next(main);
		RecyclerView rv = fresh.findViewById(R.id.rv_list);
		// The server has two new arrivals, listed in this order. Row 1 is product 3.
		until("new arrivals", () -> rows(rv) == 2);
		assertEquals(Arrays.asList("Футболка с котом", "Конструктор «Город»"), names(rv));
		assertEquals(fresh.getString(R.string.new_arrivals), ((TextView) fresh.findViewById(R.id.tv_mid_title)).getText().toString());
		tap(row(rv, 1));
		Intent detail = started(fresh, ProductDetialActivity.class);
		assertEquals("3", detail.getStringExtra("productId"));
		// The detail url ends with the product id, matching the productId extra.
		assertTrue(detail.getStringExtra("url").endsWith("&ProductID=3"));

		// from=productCategory makes ProductListActivity list category 201, which holds two
		// products.
		ProductListActivity category = open(ProductListActivity.class,
				intent(ProductListActivity.class).putExtra("from", "productCategory").putExtra("cateid", 201));
		RecyclerView rv2 = category.findViewById(R.id.rv_list);
		until("category 201", () -> rows(rv2) == 2);
		assertEquals(Arrays.asList("Конструктор «Город»", "Мяч резиновый"), names(rv2));
	}

	@Test
	public void groupBuyList_opensTheProductOfTheRow() {
		GroupProductListActivity group = open(GroupProductListActivity.class, intent(GroupProductListActivity.class));
		RecyclerView rv = group.findViewById(R.id.rv_list);
		until("group-buy products", () -> rows(rv) == 2);
		tap(row(rv, 1));
		Intent detail = started(group, ProductDetialActivity.class);
		assertEquals("3", detail.getStringExtra("productId"));
		// Group-buy rows open the product page with TypeID=1 after the product id, unlike the
		// new-arrivals url.
		assertTrue(detail.getStringExtra("url").contains("&ProductID=3&TypeID=1"));
	}

	@Test
	public void categoryGrid_shipFromFilterReachesTheServer() {
		ProductListByCategoryActivity grid = open(ProductListByCategoryActivity.class,
				intent(ProductListByCategoryActivity.class).putExtra("id", 201).putExtra("title", "Конструкторы"));
		RecyclerView rv = grid.findViewById(R.id.rv_content);
		until("category 201", () -> rows(rv) == 2);

		// The right icon opens the filter popup; Screens.popup returns the popup that is showing.
		tap(grid, R.id.ll_right_icon_layout);
		PopupWindow filter = Screens.popup();
		// Choosing ships-from-China and confirming reloads the list from the server, and category
		// 201 drops from two rows to one.
		tap(filter.getContentView().findViewById(R.id.to_china_layout));
		tap(filter.getContentView().findViewById(R.id.tv_enter));
		until("only products shipped from China", () -> rows(rv) == 1);
		assertEquals(Arrays.asList("Конструктор «Город»"), names(rv));

		// a price range instead of a category
		ProductListByCategoryActivity range = open(ProductListByCategoryActivity.class,
				intent(ProductListByCategoryActivity.class).putExtra("minprice", "0").putExtra("maxprice", "500"));
		RecyclerView rv2 = range.findViewById(R.id.rv_content);
		until("price range", () -> rows(rv2) == 1);
		assertEquals(Arrays.asList("Мяч резиновый"), names(rv2));
	}
}
