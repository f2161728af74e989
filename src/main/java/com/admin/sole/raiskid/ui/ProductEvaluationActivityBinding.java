/*
 * Binds the product evaluation screen into a ProductEvaluationActivity: the product image, two
 * XLHRatingBar ratings, the description and input text, a RecyclerView for evaluation pictures,
 * and the logistics section. Two views carry debouncing click listeners with different targets:
 * the anonymous toggle calls changeAnonymousEvaluateStatus and the right-hand text calls
 * publishEvaluation. Both views are kept here so unbind can detach them after clearing the
 * target's fields.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.XLHRatingBar;

public class ProductEvaluationActivityBinding<T extends ProductEvaluationActivity> extends BaseActivityUnbinder<T> {
/**
 * anonymousEvaluateView mirrors the target's mTvAnonyousEvaluate. rightTextView has no target
 * field, so this binding holds the only reference to it.
 */
private View anonymousEvaluateView;
private View rightTextView;
public ProductEvaluationActivityBinding(final T target, Finder finder, Object view) {
super(target, finder, view);
target.mIvProductIcon = finder.findRequiredViewAsType(view, R.id.iv_product_icon, "field 'mIvProductIcon'", ImageView.class);
// Both ratings are required lookups, so rb_product and rb_logistics must both be present in the
// layout.
target.mRbProduct = finder.findRequiredViewAsType(view, R.id.rb_product, "field 'mRbProduct'", XLHRatingBar.class);
target.mTvProductEvaluationDesc = finder.findRequiredViewAsType(view, R.id.tv_product_evaluation_desc, "field 'mTvProductEvaluationDesc'", TextView.class);
target.mEtProductEvaluation = finder.findRequiredViewAsType(view, R.id.et_product_evaluation, "field 'mEtProductEvaluation'", EditText.class);
target.mRbLogistics = finder.findRequiredViewAsType(view, R.id.rb_logistics, "field 'mRbLogistics'", XLHRatingBar.class);
target.mRvShowEvaluationPic = finder.findRequiredViewAsType(view, R.id.rv_show_evaluation_pic, "field 'mRvShowEvaluationPic'", RecyclerView.class);
target.mLlLogisticsEvaluate = finder.findRequiredViewAsType(view, R.id.ll_logistics_evaluate, "field 'mLlLogisticsEvaluate'", LinearLayout.class);
View anonymousEvaluate = finder.findRequiredView(view, R.id.tv_anonymous_evaluate, "field 'mTvAnonyousEvaluate' and method 'changeAnonymousEvaluateStatus'");
target.mTvAnonyousEvaluate = finder.castView(anonymousEvaluate, R.id.tv_anonymous_evaluate, "field 'mTvAnonyousEvaluate'", TextView.class);
this.anonymousEvaluateView = anonymousEvaluate;
anonymousEvaluate.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
// The clicked View is dropped here because changeAnonymousEvaluateStatus takes no argument, so the
// toggle cannot depend on which view was tapped.
target.changeAnonymousEvaluateStatus();
}
});
target.main_layout = finder.findRequiredViewAsType(view, R.id.product_evaluation_ll, "field 'main_layout'", LinearLayout.class);
target.product_evaluation_text = finder.findRequiredViewAsType(view, R.id.product_evaluation_tv, "field 'product_evaluation_text'", TextView.class);
this.rightTextView = finder.findRequiredView(view, R.id.tv_right_text, "method 'publishEvaluation'");
this.rightTextView.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View v) {
// Unlike the toggle, publishEvaluation receives the clicked View.
target.publishEvaluation(v);
}
});
}

@Override
public void unbind() {
T target = mTarget;
super.unbind();
target.mIvProductIcon = null;
target.mRbProduct = null;
target.mTvProductEvaluationDesc = null;
target.mEtProductEvaluation = null;
target.mRbLogistics = null;
target.mRvShowEvaluationPic = null;
target.mLlLogisticsEvaluate = null;
target.mTvAnonyousEvaluate = null;
target.main_layout = null;
target.product_evaluation_text = null;
// A second unbind would throw here, since these references are null after the first call.
this.anonymousEvaluateView.setOnClickListener(null);
this.anonymousEvaluateView = null;
this.rightTextView.setOnClickListener(null);
this.rightTextView = null;
}
}
