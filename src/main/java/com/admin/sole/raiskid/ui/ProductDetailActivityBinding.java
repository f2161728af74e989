/*
 * Binds the product detail screen into a ProductDetialActivity: a ScrollWebView for content, its
 * load progress bar, the root layout and three clickable images. The bottom image and both right
 * icons forward clicks through debouncing listeners to target.OnClick. unbind nulls the fields and
 * removes those listeners.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.ScrollWebView;

public class ProductDetailActivityBinding<T extends ProductDetialActivity> extends BaseActivityUnbinder<T> {
private View bottomImgView;
private View rightIconView;
private View rightIcon2View;
public ProductDetailActivityBinding(final T target, Finder finder, Object view) {
super(target, finder, view);
target.wvContent = finder.findRequiredViewAsType(view, R.id.wv_content, "field 'wvContent'", ScrollWebView.class);
target.pbWebLoad = finder.findRequiredViewAsType(view, R.id.pb_web_load, "field 'pbWebLoad'", ProgressBar.class);
target.rlRoot = finder.findRequiredViewAsType(view, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
// The bottom image is both a target field and a click source, so it is looked up untyped, cast
// into bottomImg and kept for unbind.
View bottomImage = finder.findRequiredView(view, R.id.bottom_img, "field 'bottomImg' and method 'OnClick'");
target.bottomImg = finder.castView(bottomImage, R.id.bottom_img, "field 'bottomImg'", ImageView.class);
this.bottomImgView = bottomImage;
bottomImage.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.OnClick(v);
}
});
// The two right icons exist only as click sources, so their views are held solely in this binding.
this.rightIconView = finder.findRequiredView(view, R.id.iv_right_icon, "method 'OnClick'");
this.rightIconView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
target.OnClick(v);
}
});
this.rightIcon2View = finder.findRequiredView(view, R.id.iv_right_icon2, "method 'OnClick'");
this.rightIcon2View.setOnClickListener(new DebouncingOnClickListener() {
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
target.wvContent = null;
target.pbWebLoad = null;
target.rlRoot = null;
target.bottomImg = null;
// Listeners are removed through the binding's own references, since the target keeps only
// bottomImg and that field is already null.
this.bottomImgView.setOnClickListener(null);
this.bottomImgView = null;
this.rightIconView.setOnClickListener(null);
this.rightIconView = null;
this.rightIcon2View.setOnClickListener(null);
this.rightIcon2View = null;
}
}
