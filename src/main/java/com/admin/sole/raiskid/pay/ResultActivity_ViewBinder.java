/*
 * ButterKnife entry point for ResultActivity: every bind creates a ResultActivity_Unbinder, which
 * does the view lookups and listener wiring.
 */
package com.admin.sole.raiskid.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultActivity_ViewBinder implements ViewBinder<ResultActivity> {
  @Override
  public Unbinder bind(Finder finder, ResultActivity target, Object source) {
    return new ResultActivity_Unbinder<>(target, finder,  source);
  }
}
