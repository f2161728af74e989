/*
 * Binds the order RecyclerView, the EmptyLayout and the title RelativeLayout of a
 * RefundAfterSaleFragment into its fields, and clears them in unbind, which throws on a second
 * call.
 */
package com.admin.sole.raiskid.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;

public class RefundAfterSaleFragmentBinding<T extends RefundAfterSaleFragment> implements Unbinder {
  protected T target;

  public RefundAfterSaleFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These ids are searched only under this binding's source, so sharing rv_order_list and
    // el_empty with other layouts does not mix up their views.
    target.mRvOrderList = finder.findRequiredViewAsType(source, R.id.rv_order_list, "field 'mRvOrderList'", RecyclerView.class);
    target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
    target.common_title_layout = finder.findRequiredViewAsType(source, R.id.common_title_layout, "field 'common_title_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvOrderList = null;
    target.mElEmpty = null;
    target.common_title_layout = null;

    this.target = null;
  }
}
