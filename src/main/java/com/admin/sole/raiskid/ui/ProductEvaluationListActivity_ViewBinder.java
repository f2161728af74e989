package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder that hands view binding for ProductEvaluationListActivity to its binding
 * class.
 */
public final class ProductEvaluationListActivity_ViewBinder implements ViewBinder<ProductEvaluationListActivity> {
  @Override public Unbinder bind(Finder finder, ProductEvaluationListActivity target, Object source) {
    return new ProductEvaluationListActivityBinding<>(target, finder, source);
  }
}
