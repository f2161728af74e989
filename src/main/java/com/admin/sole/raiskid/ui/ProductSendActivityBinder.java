/*
 * Assigns the product send screen's list, refresh layout, empty state, bottom image, back icon,
 * text input and right image into the activity's fields by resource id, and nulls them all again
 * on unbind. No listeners are attached, so unbinding only clears fields. A second unbind throws
 * because the target reference is already gone.
 */
package com.admin.sole.raiskid.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;

public class ProductSendActivityBinder<T extends ProductSendActivity> implements Unbinder {
	protected T target;

	public ProductSendActivityBinder(T target, Finder finder, Object source) {
		this.target = target;

		// Required lookups fail the constructor if the id is absent from the layout or the view is
		// not of the requested class.
		target.product_send_rv = finder.findRequiredViewAsType(source, R.id.product_send_list_rv, "field 'product_send_rv'", RecyclerView.class);
		target.srlContent = finder.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SwipeRefreshLayout.class);
		target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
		target.bottom_img = finder.findRequiredViewAsType(source, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
		target.boomRvLayout = finder.findRequiredViewAsType(source, R.id.boom_rv_layout, "field 'boomRvLayout'", RelativeLayout.class);
		target.product_send_back_imge_iv = finder.findRequiredViewAsType(source, R.id.product_send_title_back_iv, "field 'product_send_back_imge_iv'", ImageView.class);
		target.product_send_et = finder.findRequiredViewAsType(source, R.id.product_send_ed, "field 'product_send_et'", EditText.class);
		target.image_send_right = finder.findRequiredViewAsType(source, R.id.product_send_img_right, "field 'image_send_right'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target.product_send_rv = null;
		target.srlContent = null;
		target.mElEmpty = null;
		target.bottom_img = null;
		target.boomRvLayout = null;
		target.product_send_back_imge_iv = null;
		target.product_send_et = null;
		target.image_send_right = null;

		// Nulling target arms the already-cleared check for any later call.
		this.target = null;
	}
}
