package com.admin.sole.raiskid.media;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.admin.sole.raiskid.AppTest;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.rewards.BonusTest;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.VKManagerActivity;

import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.ok.android.sdk.Odnoklassniki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite share of My bonus to the VK wall (friends listed and searched), and to OK; the server grants the points. */
public class VkOkShareTest extends AppTest {

	private static int points(String user) {
		return shop.user(user).getIntValue("Integral");
	}

	private static long executed(String method) {
		return VKSdk.getExecutedRequestsForTest().stream().filter(r -> r.startsWith(method + " ")).count();
	}

	@Test
	public void inviteSharedToVkWallAndOk_pointsOncePerDay() throws Exception {
		String user = "vkok_" + System.nanoTime();
		shop.addUser(user, "vkok123");
		VKSdk.setTestAccount("7301", "Irina", "Share", null);
		VKSdk.addTestFriend("7302", "Zinaida", "Bonusova", null);
		Odnoklassniki.setTestAccount("ok7301", "Irina Share", null);
		login(user, "vkok123");
		MyBonusActivity bonus = open(MyBonusActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBonusActivity.class));
		int before = points(user);
		long wallPosts = executed("wall.post");

		// VK: signs in, lists the friends, finds one by name, then the post goes to the wall
		tap(BonusTest.shareSheet(bonus).findViewById(R.id.popupwindow_share_vk_ll));
		Activity vk = next(bonus);
		assertTrue(vk instanceof VKManagerActivity);
		RecyclerView friends = vk.findViewById(R.id.vk_friends_list_rv);
		until("VK friends listed", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() > 0);
		type(vk, R.id.share_to_vk_friend_search_ed, "zinaida");
		until("friend found", () -> friends.getAdapter().getItemCount() == 1);
		tap(vk, R.id.share_vk_dy_layout);
		until("share reported and points granted", () -> points(user) == before + shop.rules().getIntValue("shareIntegral"));
		assertEquals(wallPosts + 1, executed("wall.post"));
		assertTrue(vk.isFinishing());

		// OK: signs in, posts the invite; the server records the share but grants no second points today,
		// and My bonus hears of it
		int posted = Odnoklassniki.getPostedForTest().size();
		ShadowToast.reset();
		tap(BonusTest.shareSheet(bonus).findViewById(R.id.popupwindow_share_ok_ll));
		until("posted to OK", () -> Odnoklassniki.getPostedForTest().size() == posted + 1);
		String text = Odnoklassniki.getPostedForTest().get(posted);
		assertTrue(text, text.contains(shop.url() + "/s/"));
		until("My bonus told of the share", () -> bonus.getString(R.string.share_success).equals(toast()));
		assertEquals(before + shop.rules().getIntValue("shareIntegral"), points(user));
	}
}
