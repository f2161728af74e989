/*
 * Connects ResultActivity to its layout. The constructor finds the required RecyclerView and
 * stores it in the activity's field, then gives the new_payment view a debounced listener that
 * calls OnClick. unbind releases both references.
 */
package com.admin.sole.raiskid.pay;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class ResultActivity_Unbinder<T extends ResultActivity> extends BaseActivityUnbinder<T> {
  private View newPaymentButton;

  public ResultActivity_Unbinder(final T target, Finder finder, Object source) {

    super(target, finder,source);
    target.order_recyclerview = finder.findRequiredViewAsType(source,R.id.order_recyclerview, "field 'order_recyclerview'", RecyclerView.class);
    newPaymentButton = finder.findRequiredView(source, R.id.new_payment, "method 'OnClick'");
    newPaymentButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }

    });


  }


  @Override
  public void unbind() {
    // Kept in a local because the field is cleared after the base class has finished its own
    // unbind.
    T target = mTarget;
    super.unbind();
    target.order_recyclerview = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    newPaymentButton.setOnClickListener(null);
    newPaymentButton = null;

  }
}
