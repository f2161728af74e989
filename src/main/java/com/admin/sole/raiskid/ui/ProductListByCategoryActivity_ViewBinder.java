/*
 * Gives ButterKnife the binder for ProductListByCategoryActivity: bind wraps the target, finder
 * and source in a ProductListByCategoryActivityBinding and returns it as the Unbinder.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductListByCategoryActivity_ViewBinder implements ViewBinder<ProductListByCategoryActivity> {
    @Override
    public Unbinder bind(Finder finder, ProductListByCategoryActivity target,
                      Object source) {
        return new ProductListByCategoryActivityBinding<>(target, finder, source);
    }
}
