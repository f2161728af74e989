/*
 * Looks up every view the product search screen uses by resource id and assigns each into the
 * matching activity field. Clicks on the first and fourth rows go to the activity's OnClick
 * through debouncing listeners. The binder keeps its own reference to the target and to the two
 * clickable rows, because unbind needs them to null the fields and detach the listeners. unbind
 * may run only once: a second call finds the target already null and throws IllegalStateException.
 */
package com.admin.sole.raiskid.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;

public class ProductSearchActivityBinder<T extends ProductSearchActivity> implements Unbinder {
	protected T target;
	/**
	 * Held only so unbind can remove the click listener from this row; the activity's field is
	 * nulled separately.
	 */
	private View rlFirstView;
	private View rlFourthView;

	public ProductSearchActivityBinder(final T target, Finder finder, Object source) {
		this.target = target;

		// Every lookup is a required one, so the constructor fails if any id is absent from the
		// inflated layout or the view is of another class.
		target.product_search_rv = finder.findRequiredViewAsType(source, R.id.product_search_list_rv, "field 'product_search_rv'", RecyclerView.class);
		target.product_search_et = finder.findRequiredViewAsType(source, R.id.product_search_ed, "field 'product_search_et'", EditText.class);
		target.product_search_record_lv = finder.findRequiredViewAsType(source, R.id.product_search_record_lv, "field 'product_search_record_lv'", ListView.class);
		target.product_search_record_ll = finder.findRequiredViewAsType(source, R.id.product_search_ll, "field 'product_search_record_ll'", LinearLayout.class);
		target.product_search_clear_record_tv = finder.findRequiredViewAsType(source, R.id.product_search_clear_tv, "field 'product_search_clear_record_tv'", TextView.class);
		target.product_search_back_imge_iv = finder.findRequiredViewAsType(source, R.id.product_search_title_back_iv, "field 'product_search_back_imge_iv'", ImageView.class);
		target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
		target.image_search_right = finder.findRequiredViewAsType(source, R.id.product_search_img_right, "field 'image_search_right'", ImageView.class);
		target.productSearchScreenIv = finder.findRequiredViewAsType(source, R.id.product_search_title_screen_iv, "field 'productSearchScreenIv'", ImageView.class);
		target.product_search_layout = finder.findRequiredViewAsType(source, R.id.ll_top_titlt_screen_layout, "field 'product_search_layout'", LinearLayout.class);
		target.srlContent = finder.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SwipeRefreshLayout.class);
		target.bottom_img = finder.findRequiredViewAsType(source, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
		target.topSearchLayout = finder.findRequiredViewAsType(source, R.id.top_search_layout, "field 'topSearchLayout'", RelativeLayout.class);
		target.boomRvLayout = finder.findRequiredViewAsType(source, R.id.boom_rv_layout, "field 'boomRvLayout'", RelativeLayout.class);
		target.tvFirst = finder.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
		// The row is found once as a plain view, which gets the listener, and cast to its type for
		// the field.
		View view = finder.findRequiredView(source, R.id.rl_first, "field 'rlFirst' and method 'OnClick'");
		target.rlFirst = finder.castView(view, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
		rlFirstView = view;
		// DebouncingOnClickListener drops clicks that arrive while a previous one is still being
		// handled, so a quick double tap reaches target.OnClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// target is final so the anonymous listener can capture it, and it keeps pointing
				// at the activity after unbind clears this.target, until the listener itself is
				// removed.
				target.OnClick(v);
			}
		});
		target.tvFourth = finder.findRequiredViewAsType(source, R.id.tv_fourth, "field 'tvFourth'", TextView.class);
		// The view variable is reused for the fourth row, which is cast to LinearLayout rather
		// than RelativeLayout, so the layout must declare it with that type or castView fails.
		view = finder.findRequiredView(source, R.id.rl_fourth, "field 'rlFourth' and method 'OnClick'");
		target.rlFourth = finder.castView(view, R.id.rl_fourth, "field 'rlFourth'", LinearLayout.class);
		rlFourthView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		target.llSel = finder.findRequiredViewAsType(source, R.id.ll_sel, "field 'llSel'", LinearLayout.class);
		target.ivFirst = finder.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran; throwing here stops a second call from
		// dereferencing the row references nulled below.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target.product_search_rv = null;
		target.product_search_et = null;
		target.product_search_record_lv = null;
		target.product_search_record_ll = null;
		target.product_search_clear_record_tv = null;
		target.product_search_back_imge_iv = null;
		target.mElEmpty = null;
		target.image_search_right = null;
		target.productSearchScreenIv = null;
		target.product_search_layout = null;
		target.srlContent = null;
		target.bottom_img = null;
		target.topSearchLayout = null;
		target.boomRvLayout = null;
		target.tvFirst = null;
		target.rlFirst = null;
		target.tvFourth = null;
		target.rlFourth = null;
		target.llSel = null;
		target.ivFirst = null;

		// Listeners are removed through the stored views, not the activity fields, which were
		// nulled just above.
		rlFirstView.setOnClickListener(null);
		rlFirstView = null;
		rlFourthView.setOnClickListener(null);
		rlFourthView = null;

		// Clearing target last marks this binder as spent for the guard at the top.
		this.target = null;
	}
}
