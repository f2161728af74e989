package com.admin.sole.raiskid.cart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.ShopServer;

/** Small helpers of the cart/checkout/pay tests: laying a screen out as the device would, finding rows, own data. */
final class Views {

	private Views() {
	}

	/** Measures and lays out the whole window, so lists create their rows. */
	static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Every shown view with this id under the root, in order (one per list row). */
	static List<View> all(View root, int id) {
		List<View> out = new ArrayList<>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
	}

	static List<String> texts(Activity activity, int id) {
		layout(activity);
		List<String> out = new ArrayList<>();
		for (View v : all(activity.getWindow().getDecorView(), id)) out.add(((TextView) v).getText().toString());
		return out;
	}

	/** The first view of the given type under the root. */
	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = first(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		return null;
	}

	/** A shipping address of the user, as the address screens save it (default when it's the user's first). */
	static JSONObject address(ShopServer shop, String user, int id, String name, String paternal) {
		JSONObject a = new JSONObject();
		a.put("AddressID", id);
		a.put("InfoID", shop.user(user).getIntValue("InfoID"));
		a.put("Name", name);
		a.put("Surname", "Петров");
		a.put("PaternalName", paternal);
		a.put("AddressName", "ул. Ленина, " + id);
		a.put("CountryId", 1);
		a.put("StateId", 11);
		a.put("CityId", 111);
		a.put("Email", user + "@example.com");
		a.put("ZipCode", "101000");
		a.put("ContactNumber", "7900" + id);
		boolean first = true;
		for (JSONObject o : shop.list("addresses")) if (o.getIntValue("InfoID") == a.getIntValue("InfoID")) first = false;
		a.put("IsDefault", first);
		shop.list("addresses").add(a);
		return a;
	}

	/** A billing address of the user. */
	static JSONObject bill(ShopServer shop, String user, int id) {
		JSONObject a = address(shop, user, id, "Иван", "Иванович");
		shop.list("addresses").remove(a);
		a.remove("AddressID");
		a.put("ID", id);
		a.put("IsDefault", true);
		shop.list("bills").add(a);
		return a;
	}

	/** A coupon of the shop handed to the user; returns the user's coupon (its ID is what checkout sends). */
	static JSONObject coupon(ShopServer shop, String user, int id, int cardType, double amountOrDiscount, int toAmount, int productId) {
		JSONObject c = new JSONObject();
		c.put("ID", id);
		c.put("CardType", cardType);
		c.put("Amount", cardType == 2 ? (int) amountOrDiscount : 0);
		c.put("Discount", cardType == 1 ? amountOrDiscount : 0);
		c.put("ToAmount", toAmount);
		c.put("Remark", "test coupon " + id);
		c.put("StartTime", "2024-01-01");
		c.put("EndTime", "2099-12-31");
		c.put("ProductID", productId);
		shop.list("coupons").add(c);
		JSONObject uc = new JSONObject();
		uc.put("ID", id);
		uc.put("InfoID", shop.user(user).getIntValue("InfoID"));
		uc.put("CouponID", id);
		uc.put("IsUsed", false);
		shop.list("userCoupons").add(uc);
		return uc;
	}
}
