/*
 * ButterKnife binder that creates a ProductEvaluationActivityBinding, which binds the activity's
 * annotated views and click handlers from the given source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductEvaluationActivity_ViewBinder implements ViewBinder<ProductEvaluationActivity> {
  @Override public Unbinder bind(Finder finder, ProductEvaluationActivity target, Object source) {
    return new ProductEvaluationActivityBinding<>(target, finder, source);
  }
}
