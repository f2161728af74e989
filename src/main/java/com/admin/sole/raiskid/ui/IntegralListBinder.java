/*
 * Binds the integral list screen's list and empty-state view into the activity and nulls both on
 * unbind. There are no listeners to remove.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class IntegralListBinder<T extends IntegralListActivity> extends BaseActivityUnbinder<T> {
    public IntegralListBinder(final T activity, butterknife.internal.Finder finder, Object source) {
        super(activity, finder, source);

        activity.mRvContent = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        activity.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the clearing targets the same activity.
        T activity = this.mTarget;
        super.unbind();
        activity.mRvContent = null;
        activity.mElEmpty = null;
    }
}
