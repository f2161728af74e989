/*
 * Binds the category product list screen into a ProductListByCategoryActivity: a RecyclerView with
 * its SwipeRefreshLayout, an EmptyLayout, a Toolbar and two clickable views. The bottom image and
 * the right icon layout forward clicks through debouncing listeners to target.OnClick. Both are
 * kept here so unbind can remove the listeners once the target's fields are null.
 */
package com.admin.sole.raiskid.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class ProductListByCategoryActivityBinding<T extends ProductListByCategoryActivity> extends BaseActivityUnbinder<T> {
private View bottomImgView;
private View rightIconLayoutView;
public ProductListByCategoryActivityBinding(final T target, Finder finder, Object view) {
super(target, finder, view);
target.mRvContent = finder.findRequiredViewAsType(view, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
target.mElEmpty = finder.findRequiredViewAsType(view, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
// bottom_img is fetched untyped, cast to ImageView for the target field, and the untyped reference
// is kept for unbind.
View bottomImage = finder.findRequiredView(view, R.id.bottom_img, "field 'bottom_img' and method 'OnClick'");
target.bottom_img = finder.castView(bottomImage, R.id.bottom_img, "field 'bottom_img'", ImageView.class);
this.bottomImgView = bottomImage;
bottomImage.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.OnClick(v);
}
});
target.srlContent = finder.findRequiredViewAsType(view, R.id.srl_content, "field 'srlContent'", SwipeRefreshLayout.class);
target.mTlBar = finder.findRequiredViewAsType(view, R.id.tl_bar, "field 'mTlBar'", Toolbar.class);
// The right icon layout has no target field. Only method 'OnClick' is named, so a lookup error
// points at the click binding.
this.rightIconLayoutView = finder.findRequiredView(view, R.id.ll_right_icon_layout, "method 'OnClick'");
this.rightIconLayoutView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.OnClick(v);
}
});
}

@Override
public void unbind() {
T target = mTarget;
super.unbind();
target.mRvContent = null;
target.mElEmpty = null;
target.bottom_img = null;
target.srlContent = null;
target.mTlBar = null;
// Listeners are removed last. Calling unbind twice throws here, because both references are null
// after the first call.
this.bottomImgView.setOnClickListener(null);
this.bottomImgView = null;
this.rightIconLayoutView.setOnClickListener(null);
this.rightIconLayoutView = null;
}
}
