package com.admin.sole.raiskid.rewards;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.ui.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the rewards tests (coupons, bonus, withdrawals, points, sign-in, addresses): a signed-in user and list rows. */
abstract class RewardsTest extends AppTest {

	/** A fresh user of the stand-in shop (unique name), signed in through the login screen of a launched app. */
	protected String user;

	protected MainActivity signedIn(String prefix) {
		user = prefix + System.nanoTime() + "@mail.example";
		shop.addUser(user, "secret1");
		MainActivity main = launch();
		login(user, "secret1");
		return main;
	}

	protected int infoId() {
		return shop.user(user).getIntValue("InfoID");
	}

	/** The rows a list's adapter holds (without its load-more footer). */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> data(RecyclerView list) {
		return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
	}

	/** The view of one row, scrolled into place and laid out. */
	protected static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(getMainLooper()).idle();
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position + " is not shown", holder);
		return holder.itemView;
	}
}
