/*
 * Binds the title bar, order list and empty-state views of an OrderListFragment's layout into the
 * fragment's fields, and clears them again in unbind. Construction fills every field or throws,
 * and unbind may run once.
 */
package com.admin.sole.raiskid.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.MyTextView;

public class OrderListFragmentBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  /**
   * A missing id or a view of another class throws, naming the field. The three title texts must
   * be MyTextView views, and mElEmpty must be an EmptyLayout.
   */
  public OrderListFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imageViewBack = finder.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageViewBack'", ImageView.class);
    target.titleTextTv = finder.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", MyTextView.class);
    target.titleRightTv = finder.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", MyTextView.class);
    target.backName = finder.findRequiredViewAsType(source, R.id.back_name, "field 'backName'", MyTextView.class);
    target.mRvOrderList = finder.findRequiredViewAsType(source, R.id.rv_order_list, "field 'mRvOrderList'", RecyclerView.class);
    target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewBack = null;
    target.titleTextTv = null;
    target.titleRightTv = null;
    target.backName = null;
    target.mRvOrderList = null;
    target.mElEmpty = null;

    this.target = null;
  }
}
