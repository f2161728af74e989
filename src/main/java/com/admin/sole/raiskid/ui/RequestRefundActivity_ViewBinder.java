/*
 * Builds the ButterKnife Unbinder for RequestRefundActivity by creating a RequestRefundBinding
 * from the target, finder and source.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RequestRefundActivity_ViewBinder implements ViewBinder<RequestRefundActivity> {
  @Override
  public Unbinder bind(Finder finder, RequestRefundActivity target, Object source) {
    return new RequestRefundBinding<RequestRefundActivity>(target, finder, source);
  }
}
