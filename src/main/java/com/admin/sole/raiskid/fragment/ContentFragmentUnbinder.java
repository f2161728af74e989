/*
 * Wires a ContentFragment to its layout: the constructor looks up the recycler view, swipe-refresh
 * layout and bottom image in source, stores them on the target, and routes bottom-image clicks
 * through a debouncing listener to target.OnClickView. unbind reverses this once, clearing the
 * target's fields and the click listener.
 */
package com.admin.sole.raiskid.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;

public class ContentFragmentUnbinder<T extends ContentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still detach the click listener after target.bottom_img has been
   * set to null.
   */
  private View bottomImgView;

  public ContentFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.hompageRecyclerview = finder.findRequiredViewAsType(source, R.id.hompage_recyclerview, "field 'hompageRecyclerview'", RecyclerView.class);
    target.mSrlContent = finder.findRequiredViewAsType(source, R.id.srl_content, "field 'mSrlContent'", SwipeRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.bottom_img, "field 'bottom_img' and method 'OnClickView'");
    target.bottom_img = finder.castView(view, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
    bottomImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hompageRecyclerview = null;
    target.mSrlContent = null;
    target.bottom_img = null;

    bottomImgView.setOnClickListener(null);
    bottomImgView = null;

    this.target = null;
  }
}
