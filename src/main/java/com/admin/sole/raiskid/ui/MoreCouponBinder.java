/*
 * Binds the coupon list screen's list, its swipe-to-refresh container and an empty-state view into
 * the activity, and nulls all three on unbind. Every lookup is required, so any missing id throws
 * during construction.
 */
package com.admin.sole.raiskid.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class MoreCouponBinder<T extends MoreCouponActivity> extends BaseActivityUnbinder<T> {
    public MoreCouponBinder(final T activity, butterknife.internal.Finder finder, Object source) {
        super(activity, finder, source);

        activity.myCouponRecyclerview = finder.findRequiredViewAsType(source, R.id.my_coupon_recyclerview, "field 'myCouponRecyclerview'", RecyclerView.class);
        activity.srlContent = finder.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SwipeRefreshLayout.class);
        activity.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the same activity's fields are cleared below.
        T activity = this.mTarget;

        super.unbind();
        activity.myCouponRecyclerview = null;
        activity.srlContent = null;
        activity.emptyLayout = null;
    }
}
