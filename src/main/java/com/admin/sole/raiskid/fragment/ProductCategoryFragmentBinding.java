/*
 * Binds a ProductCategoryFragment's empty-state layout and category ExpandableListView into its
 * fields, and clears both in unbind, which throws if called again.
 */
package com.admin.sole.raiskid.fragment;

import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;

public class ProductCategoryFragmentBinding<T extends ProductCategoryFragment> implements Unbinder {
  protected T target;

  public ProductCategoryFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups throw if the id is missing under source or the view has a different class.
    target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
    target.categoryExpandListview = finder.findRequiredViewAsType(source, R.id.category_expand_listview, "field 'categoryExpandListview'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mElEmpty = null;
    target.categoryExpandListview = null;

    this.target = null;
  }
}
