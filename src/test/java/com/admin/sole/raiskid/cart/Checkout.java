package com.admin.sole.raiskid.cart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import standin.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The steps the checkout and pay tests share: the product page's buy-now, a picker screen's answer. */
final class Checkout {

	private Checkout() {
	}

	/** Opens the product page as the cart does and lets its page send "buy now" (bridge code 3) for the SKU. */
	static ProductDetialActivity buyNow(ShopServer shop, int productId, int sku, int count, Consumer<JSONObject> page) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductDetialActivity.class);
		it.putExtra("url", ApiUrls.productDetailUrl + "&ProductID=" + productId);
		it.putExtra("productId", String.valueOf(productId));
		ProductDetialActivity detail = Robolectric.buildActivity(ProductDetialActivity.class, it).setup().get();
		shadowOf(getMainLooper()).idle();
		JSONObject data = JSON.parseObject(shop.bridgeData(productId, sku, count));
		if (page != null) page.accept(data);
		WebView web = Views.first(detail.getWindow().getDecorView(), WebView.class);
		ProductDetialActivity.JsObject bridge = (ProductDetialActivity.JsObject) shadowOf(web).getJavascriptInterface("jsObject");
		bridge.getMessage("buy", 3, data.toJSONString());
		shadowOf(getMainLooper()).idle();
		return detail;
	}

	/** Taps row i of the first RecyclerView with this id. */
	static void tapRow(Activity a, int recyclerId, int i) {
		RecyclerView rv = showRows(a, recyclerId);
		rv.getChildAt(i).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Lays out the list as a full screen (a list given no height by its screen's stand-in layout creates no rows). */
	static RecyclerView showRows(Activity a, int recyclerId) {
		Views.layout(a);
		RecyclerView rv = a.findViewById(recyclerId);
		if (rv.getChildCount() == 0) {
			rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
			rv.layout(0, 0, 1080, 1920);
		}
		return rv;
	}

	/** Hands what the picker screen set as its result back to the screen that started it for a result. */
	static void answer(Activity caller, Intent started, Activity picker) {
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(getMainLooper()).idle();
	}
}
