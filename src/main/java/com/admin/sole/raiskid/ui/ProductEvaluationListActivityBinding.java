/*
 * Binds the product evaluation list screen into a ProductEvaluationListActivity: a content
 * RecyclerView, the logistics rating bar, two logistics status text views, the logistics section
 * layout and the root layout. No click listeners are set, so this binding keeps no views of its
 * own and unbind only nulls the six target fields.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.XLHRatingBar;

public class ProductEvaluationListActivityBinding<T extends ProductEvaluationListActivity> extends BaseActivityUnbinder<T> {
public ProductEvaluationListActivityBinding(T target, Finder finder, Object view) {
super(target, finder, view);
// Every lookup is required. rb_logistics and ll_logistics_evaluate share ids with the evaluation
// screen but are searched only in this view tree.
target.mRvContent = finder.findRequiredViewAsType(view, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
target.mRbLogistics = finder.findRequiredViewAsType(view, R.id.rb_logistics, "field 'mRbLogistics'", XLHRatingBar.class);
target.mTvEvaluateLogistics = finder.findRequiredViewAsType(view, R.id.tv_evaluate_logistics, "field 'mTvEvaluateLogistics'", TextView.class);
target.mTvLogisticsHasEvaluate = finder.findRequiredViewAsType(view, R.id.tv_logistics_has_evaluate, "field 'mTvLogisticsHasEvaluate'", TextView.class);
target.mLlLogisticsEvaluate = finder.findRequiredViewAsType(view, R.id.ll_logistics_evaluate, "field 'mLlLogisticsEvaluate'", LinearLayout.class);
target.main_layout = finder.findRequiredViewAsType(view, R.id.pruduct_evaluation_list_rl, "field 'main_layout'", RelativeLayout.class);
}

@Override
public void unbind() {
T target = mTarget;
super.unbind();
target.mRvContent = null;
target.mRbLogistics = null;
target.mTvEvaluateLogistics = null;
target.mTvLogisticsHasEvaluate = null;
target.mLlLogisticsEvaluate = null;
target.main_layout = null;
}
}
