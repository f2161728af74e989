/*
 * Drives the product search screen from the main screen against the shop server: submitting
 * keywords, reading the result rows, using the sort, price, brand and ship-from pop-ups, toggling
 * favourites, and checking the history that ProductSearchDao keeps. The static helpers
 * searchScreen, search, openProduct and favourite are also called by ShareTest and WishListTest,
 * so their tap order is how those tests reach search results and products. Result rows are read
 * through Screens, which lays the RecyclerView out so that its rows exist. The load-more test adds
 * thirteen products to the server's product list and removes them in a finally block, so the other
 * tests see the usual catalogue.
 */
package com.admin.sole.raiskid.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.database.ProductSearchDao;
import com.admin.sole.raiskid.ui.FeedbackActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.admin.sole.raiskid.catalogue.Screens.names;
import static com.admin.sole.raiskid.catalogue.Screens.row;
import static com.admin.sole.raiskid.catalogue.Screens.rows;
import static com.admin.sole.raiskid.catalogue.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Keyword search, its history, sort, price and brand filters, favourite, and the no-result feedback. */
public class SearchTest extends AppTest {

	/**
	 * The search bar on the main screen starts ProductSearchActivity, and next(main) hands back
	 * the screen it started.
	 */
	static ProductSearchActivity searchScreen(MainActivity main) {
		tap(main, R.id.top_serch_layout);
		return (ProductSearchActivity) next(main);
	}

	/**
	 * Typing alone does not search; the right-hand icon submits whatever is in the field.
	 */
	static void search(Activity s, String keyword) {
		type(s, R.id.product_search_ed, keyword);
		tap(s, R.id.product_search_img_right);
	}

	/** Search bar, keyword, then the product row: the product screen as the search list opens it. */
	static com.admin.sole.raiskid.ui.ProductDetialActivity openProduct(MainActivity main, String keyword, int position) {
		ProductSearchActivity s = searchScreen(main);
		search(s, keyword);
		RecyclerView rv = s.findViewById(R.id.product_search_list_rv);
		// rows(rv) is -1 until the list has an adapter, so the wait also covers a list that is not
		// ready yet; position must be below the row count or row() fails.
		until("found " + keyword, () -> rows(rv) > position);
		tap(row(rv, position));
		return (com.admin.sole.raiskid.ui.ProductDetialActivity) next(s);
	}

	static PopupWindow popup() {
		return Screens.popup();
	}

	/** Taps the row of a list or grid inside a pop-up, as the pop-up's own adapter builds it. */
	static void tapPopupRow(android.widget.AbsListView list, int position, int id) {
		// The row is built by the pop-up's own adapter with no view to reuse, so the tapped view
		// exists whether or not the pop-up's list has been laid out.
		View row = list.getAdapter().getView(position, null, list);
		tap(row.findViewById(id));
	}

	/**
	 * Scans every favourite the server holds and returns true on the first one whose InfoID is
	 * this user's and whose ProductID matches; false when none matches.
	 */
	static boolean favourite(String user, int productId) {
		int info = shop.user(user).getIntValue("InfoID");
		for (JSONObject f : shop.list("favourites"))
			if (f.getIntValue("InfoID") == info && f.getIntValue("ProductID") == productId) return true;
		return false;
	}

	@Test
	public void keywordSearch_sortFilterFavourite_andHistory() {
		// The nanoTime suffix gives each run a new account, so favourites and history from other
		// runs cannot satisfy the checks.
		String user = "j9s_" + System.nanoTime();
		shop.addUser(user, "pw1234");
		MainActivity main = launch();
		login(user, "pw1234");
		ProductSearchActivity s = searchScreen(main);
		RecyclerView rv = s.findViewById(R.id.product_search_list_rv);

		search(s, "BlockLand");
		until("brand's products", () -> rows(rv) == 3);
		assertEquals(Arrays.asList("Конструктор «Город»", "Кукла Маша", "Мяч резиновый"), names(rv));
		// The keyword goes into the search history as soon as it is submitted, before any result
		// is read.
		assertTrue(ProductSearchDao.getInstance().existsRecord("BlockLand"));

		// sort: price from low to high
		tap(s, R.id.rl_first);
		// Position 4 of the sort pop-up's list is the row this step taps for price low to high;
		// the reversed order checked on the next line confirms it.
		tapPopupRow((ListView) popup().getContentView().findViewById(R.id.lv_category), 4, R.id.to_sort_layout);
		until("sorted by price", () -> names(rv).equals(Arrays.asList("Мяч резиновый", "Кукла Маша", "Конструктор «Город»")));

		// filter: a new (Cyrillic) keyword over both brands, then brand Kiddo and a price up to 1000
		search(s, "к");
		// The Cyrillic keyword must bring products of both brands, so the brand filter later has
		// more than one brand to choose from.
		until("both brands", () -> names(rv).contains("Куртка зимняя") && names(rv).contains("Кукла Маша"));
		// the filter offers the brands the screen holds when it opens: those of the keyword, once the server gave them
		until("the keyword's brands", () -> ((List<?>) Screens.field(s, "brands")).stream()
				.anyMatch(b -> "Kiddo".equals(((com.admin.sole.raiskid.bean.BrandBean.TypesBean.ListBean) b).getName())));
		// The filter pop-up is filled from the screen's brands field when it opens, so the wait
		// above must end first, or Kiddo can be missing from the grid.
		tap(s, R.id.rl_fourth);
		View filter = popup().getContentView();
		((EditText) filter.findViewById(R.id.ev_min_price)).setText("100");
		((EditText) filter.findViewById(R.id.ev_max_price)).setText("1000");
		GridView brands = filter.findViewById(R.id.gv_brand_type);
		// brandIndex gives -1 when the grid has no adapter or no brand with that name, which the
		// next assertion turns into a failure.
		int kiddo = brandIndex(brands, "Kiddo");
		assertTrue("brand Kiddo offered", kiddo >= 0);
		tapPopupRow(brands, kiddo, R.id.item_layout);
		tap(filter.findViewById(R.id.tv_enter));
		// Of the keyword's products, only one is Kiddo with a price between 100 and 1000, so it is
		// the only row left after the filter.
		until("Kiddo up to 1000", () -> names(rv).equals(Arrays.asList("Футболка с котом")));

		// favourite from the list, and back off
		tap(row(rv, 0).findViewById(R.id.item_collection_layout));
		// The row's heart adds product 1 to the server's favourites; the same control tapped again
		// removes it, so both states are checked against the server, not the icon.
		until("favourite on the server", () -> favourite(user, 1));
		tap(row(rv, 0).findViewById(R.id.item_collection_layout));
		until("favourite removed", () -> !favourite(user, 1));

		// the history is read back on the next visit and cleared
		s.finish();
		// A new visit to the search screen reads the history back from ProductSearchDao.
		ProductSearchActivity again = searchScreen(main);
		ListView history = again.findViewById(R.id.product_search_record_lv);
		List<Map<String, String>> records = ProductSearchDao.getInstance().searchRecords("");
		// Two records are expected: BlockLand and the Cyrillic keyword, one per submitted search.
		assertEquals(2, history.getAdapter().getCount());
		assertTrue(records.toString(), records.toString().contains("BlockLand"));
		tap(again, R.id.product_search_clear_tv);
		// Clearing empties the stored history, not only the list, and then the history area is
		// hidden.
		assertTrue(ProductSearchDao.getInstance().searchRecords("").isEmpty());
		assertEquals(View.GONE, again.findViewById(R.id.product_search_ll).getVisibility());
	}

	@Test
	public void noResultLeadsToFeedback_emptyKeywordOnlyHints() {
		MainActivity main = launch();
		ProductSearchActivity s = searchScreen(main);

		// A keyword of spaces only brings up the hint toast, and no empty record is stored in the
		// history.
		search(s, "   ");
		assertEquals(s.getString(R.string.product_search_key), toast());
		assertFalse(ProductSearchDao.getInstance().existsRecord(""));

		search(s, "самокат");
		EmptyLayout empty = s.findViewById(R.id.el_empty);
		// The empty layout's fourth child is the button that leads to feedback; it has to be
		// visible before it can be tapped.
		until("nothing found", () -> empty.getVisibility() == View.VISIBLE && ((ViewGroup) empty).getChildAt(3).getVisibility() == View.VISIBLE);
		tap(((ViewGroup) empty).getChildAt(3));
		Intent feedback = started(s, FeedbackActivity.class);
		// The feedback screen receives the keyword that found nothing as its message extra.
		assertEquals("самокат", feedback.getStringExtra("message"));
	}

	@Test
	public void filterAfterLoadMore_andShipFrom_startAtPageOne() {
		// shop.list("products") is the server's live list, so products added to it are found by
		// the app's next search.
		List<JSONObject> all = shop.list("products");
		for (int i = 1; i <= 13; i++) {
			// Each copy of product 5 keeps its other fields but gets its own ID above 1700, a
			// name, a price of 100 times i (100 to 1300), and CN for even i, RU for odd i.
			JSONObject p = (JSONObject) shop.product(5).clone();
			p.put("ProductID", 1700 + i);
			p.put("ProductName", "Пазл " + i);
			p.put("DiscountPrice", 100 * i);
			p.put("DeliveryPlace", i % 2 == 0 ? "CN" : "RU");
			all.add(p);
		}
		try {
			ProductSearchActivity s = searchScreen(launch());
			RecyclerView rv = s.findViewById(R.id.product_search_list_rv);
			search(s, "пазл");
			// Thirteen products match, and the first page shows twelve of them.
			until("page 1", () -> rows(rv) == 12);
			// Laying out position 12, one past the last product, makes the load-more footer
			// appear, which fetches the thirteenth product.
			row(rv, 12); // the load-more footer
			until("page 2", () -> rows(rv) == 13);

			// a price filter after load-more shows page 1 of the filtered list only
			tap(s, R.id.rl_fourth);
			View filter = popup().getContentView();
			((EditText) filter.findViewById(R.id.ev_max_price)).setText("500");
			tap(filter.findViewById(R.id.tv_enter));
			// With a maximum of 500, the list is replaced by page one of the filtered results,
			// Пазл 1 to 5 at 100 to 500, and not appended to the thirteen loaded rows.
			until("up to 500", () -> names(rv).equals(Arrays.asList("Пазл 1", "Пазл 2", "Пазл 3", "Пазл 4", "Пазл 5")));

			// the title bar's ship-from icon: from China searches again
			tap(s, R.id.product_search_title_screen_iv);
			View place = popup().getContentView();
			tap(place.findViewById(R.id.to_china_layout));
			tap(place.findViewById(R.id.tv_enter));
			// The price filter still applies, so of Пазл 1 to 5 only the even ones, 2 and 4, ship
			// from CN.
			until("from China", () -> names(rv).equals(Arrays.asList("Пазл 2", "Пазл 4")));
		} finally {
			// Removing the products with IDs above 1700 runs even when an assertion fails, so
			// later tests search the usual catalogue.
			all.removeIf(p -> p.getIntValue("ProductID") > 1700);
		}
	}

	/**
	 * Scans the grid's adapter items for a brand with this name and returns its position, or -1
	 * when no adapter is set or no name matches.
	 */
	private static int brandIndex(GridView brands, String name) {
		for (int i = 0; brands.getAdapter() != null && i < brands.getAdapter().getCount(); i++)
			if (name.equals(((com.admin.sole.raiskid.bean.BrandBean.TypesBean.ListBean) brands.getAdapter().getItem(i)).getName())) return i;
		return -1;
	}
}
