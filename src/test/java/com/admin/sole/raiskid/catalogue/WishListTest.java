/*
 * Builds two favourites through the search list, then opens the wish list from the Mine tab and
 * checks that it shows exactly those, that tapping a row opens the product, and that a long press
 * with confirmation removes the favourite on the server and from the list. The second test checks
 * that a signed-out user is not sent to the wish list.
 */
package com.admin.sole.raiskid.catalogue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.WishListActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.admin.sole.raiskid.catalogue.Screens.confirmDialog;
import static com.admin.sole.raiskid.catalogue.Screens.names;
import static com.admin.sole.raiskid.catalogue.Screens.row;
import static com.admin.sole.raiskid.catalogue.Screens.rows;
import static com.admin.sole.raiskid.catalogue.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wish list — the user's favourites from the server, removed there by a long press. */
public class WishListTest extends AppTest {

	@Test
	public void favouritesListed_longPressRemovesOnServer() {
		String user = "j9w_" + System.nanoTime();
		shop.addUser(user, "pw1234");
		MainActivity main = launch();
		login(user, "pw1234");
		// two favourites made from the search list
		com.admin.sole.raiskid.ui.ProductSearchActivity s = SearchTest.searchScreen(main);
		SearchTest.search(s, "Kiddo");
		RecyclerView found = s.findViewById(R.id.product_search_list_rv);
		// The keyword Kiddo finds two products, 1 and 2, whose hearts are tapped next.
		until("found", () -> rows(found) == 2);
		tap(row(found, 0).findViewById(R.id.item_collection_layout));
		tap(row(found, 1).findViewById(R.id.item_collection_layout));
		until("two favourites", () -> SearchTest.favourite(user, 1) && SearchTest.favourite(user, 2));
		s.finish();

		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_wish_list);
		WishListActivity wish = (WishListActivity) next(main);
		RecyclerView rv = wish.findViewById(R.id.rv_list);
		// The list is filled from the server's favourites, so it is waited for, not read at once.
		until("favourites listed", () -> rows(rv) == 2);
		assertTrue(names(rv).containsAll(Arrays.asList("Футболка с котом", "Куртка зимняя")));

		// The server's order is not fixed, so the jacket's row is found by its name.
		int jacket = names(rv).indexOf("Куртка зимняя");
		tap(row(rv, jacket));
		// The product screen receives the product ID as the text "2".
		assertEquals("2", started(wish, ProductDetialActivity.class).getStringExtra("productId"));

		row(rv, jacket).performLongClick();
		// confirmDialog taps the right-hand button of the latest dialog.
		confirmDialog();
		// Both the server record and the list row must go.
		until("removed on the server and from the list", () -> !SearchTest.favourite(user, 2) && rows(rv) == 1);
		assertEquals(Arrays.asList("Футболка с котом"), names(rv));
		// The other favourite is untouched on the server.
		assertTrue(SearchTest.favourite(user, 1));

		// the last one removed: "no data" covers the list, whose stale row stays behind it
		row(rv, 0).performLongClick();
		confirmDialog();
		View empty = wish.findViewById(R.id.el_empty);
		until("no favourites left", () -> !SearchTest.favourite(user, 1) && empty.isShown());
		// The empty view must have a background and span the list's full height, so the row left
		// behind it cannot be seen.
		int[] at = new int[2], listAt = new int[2];
		empty.getLocationInWindow(at);
		rv.getLocationInWindow(listAt);
		assertTrue("the empty view covers the list", empty.getBackground() != null && at[1] <= listAt[1]
				&& at[1] + empty.getHeight() >= listAt[1] + rv.getHeight());
	}

	@Test
	public void wishListNeedsSignIn() {
		MainActivity main = launch();
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_wish_list);
		// Something is started, but not the wish list screen.
		assertFalse(WishListActivity.class.getName().equals(
				org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName()));
	}
}
