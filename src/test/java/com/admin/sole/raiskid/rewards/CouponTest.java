package com.admin.sole.raiskid.rewards;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.MoreCouponBean;
import com.admin.sole.raiskid.bean.MyCouponBean;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MoreCouponActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons (Mine → My coupon), paged past the first page; claiming one more refreshes my coupons. */
public class CouponTest extends RewardsTest {

	private void giveCoupons(int count) {
		for (int i = 0; i < count; i++) {
			JSONObject uc = new JSONObject();
			uc.put("ID", 912000000 + infoId() % 10000 * 100 + i);
			uc.put("InfoID", infoId());
			uc.put("CouponID", i % 2 == 0 ? 1 : 4); // 4 is past its end date
			uc.put("IsUsed", false);
			shop.list("userCoupons").add(uc);
		}
	}

	@Test
	public void myCouponsArePagedAndAClaimedCouponRefreshesThem() {
		MainActivity main = signedIn("j12coupon");
		giveCoupons(14);
		tap(main, R.id.main_mine_layout);
		tap(main, R.id.ll_my_coupon);
		MyCouponActivity mine = (MyCouponActivity) next(main);
		RecyclerView list = mine.findViewById(R.id.my_coupon_recyclerview);
		until("the first page", () -> data(list).size() == 12);

		// the stamp shows the status: none on a valid coupon, the expired stamp on the last (expired) ones
		assertFalse(row(list, 0).findViewById(R.id.iv_right_coupon_img).getVisibility() == View.VISIBLE);
		row(list, 12); // the load-more footer
		until("the second page", () -> data(list).size() == 14);
		assertEquals(View.VISIBLE, row(list, 13).findViewById(R.id.iv_right_coupon_img).getVisibility());
		assertEquals(1, ((MyCouponBean.TypesBean.ListBean) data(list).get(13)).getIsOverdue());

		// claim coupon 2 (-10%) on the "more coupons" screen (its own intent: no screen of the app starts it);
		// with more on offer than a page of 12, the rest load when the list reaches its end
		List<JSONObject> extra = new ArrayList<>();
		for (int i = 0; i < 12; i++) extra.add(((JSONObject) shop.list("coupons").get(0).clone()).fluentPut("ID", 9100 + i));
		shop.list("coupons").addAll(extra);
		MoreCouponActivity more;
		RecyclerView offers;
		try {
			more = open(MoreCouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreCouponActivity.class));
			offers = more.findViewById(R.id.my_coupon_recyclerview);
			until("the first page on offer", () -> data(offers).size() == 12);
			row(offers, 12); // the load-more footer
			until("the second page on offer", () -> data(offers).size() > 12);
		} finally {
			shop.list("coupons").removeAll(extra);
		}
		List<MoreCouponBean.TypesBean.ListBean> offered = data(offers);
		int at = -1;
		for (int i = 0; i < offered.size(); i++) if (offered.get(i).getID() == 2) at = i;
		assertFalse(offered.get(at).isIscheck());
		View offer = row(offers, at);
		tap(offer);
		until("claimed", () -> offered.get(indexOf(offered, 2)).isIscheck());
		assertEquals(more.getString(R.string.coupon_already_receive), ((TextView) row(offers, indexOf(offered, 2)).findViewById(R.id.tv_right_btn)).getText().toString());

		int claimedId = 0;
		for (JSONObject uc : shop.list("userCoupons"))
			if (uc.getIntValue("InfoID") == infoId() && uc.getIntValue("CouponID") == 2) claimedId = uc.getIntValue("ID");
		assertTrue("the server keeps the claimed coupon", claimedId > 0);
		final int id = claimedId;
		// my coupons reload from the first page on the event the claim posts
		until("my coupons show the claimed one", () -> {
			for (Object o : data(list)) if (((MyCouponBean.TypesBean.ListBean) o).getID() == id) return true;
			return false;
		});
	}

	private static int indexOf(List<MoreCouponBean.TypesBean.ListBean> offered, int couponId) {
		for (int i = 0; i < offered.size(); i++) if (offered.get(i).getID() == couponId) return i;
		return -1;
	}
}
