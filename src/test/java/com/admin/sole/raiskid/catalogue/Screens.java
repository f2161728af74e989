package com.admin.sole.raiskid.catalogue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small view helpers for the catalogue tests. */
final class Screens {

	private Screens() {
	}

	/** Rows the list's adapter holds (-1 before it has an adapter). */
	static int rows(RecyclerView rv) {
		return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
	}

	/** The laid-out row view at this position. */
	static View row(RecyclerView rv, int position) {
		rv.scrollToPosition(position);
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 20000);
		RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, h);
		return h.itemView;
	}

	/** The product names the list shows, in order. */
	static List<String> names(RecyclerView rv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows(rv); i++) out.add(((TextView) row(rv, i).findViewById(R.id.top_product_name)).getText().toString());
		return out;
	}

	/** Lays the view tree out, so that list views make their rows. */
	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 1080, v.getMeasuredHeight());
	}

	/** The first view under root showing exactly this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = withText(g.getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The pop-up window shown last. */
	static android.widget.PopupWindow popup() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		d.findViewById(R.id.dialogRightBtn).performClick();
	}

	/** The screen the activity started last, checked by class (not opened). */
	static Intent started(Activity from, Class<?> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** A GET as the WebView or the page's script makes it. */
	static String fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A field of a screen (what it has received from a call, where no view shows it yet). */
	static Object field(Object target, String name) {
		try {
			for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields())
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return f.get(target);
					}
			}
			throw new NoSuchFieldException(target.getClass().getName() + "." + name);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls the page bridge object the app gave its WebView, as the page's script does. */
	static void bridge(android.webkit.WebView web, String method, Object... args) {
		Object js = shadowOf(web).getJavascriptInterface("jsObject");
		assertNotNull("no jsObject bridge", js);
		for (java.lang.reflect.Method m : js.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				try {
					m.invoke(js, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				return;
			}
		throw new AssertionError("no bridge method " + method);
	}
}
