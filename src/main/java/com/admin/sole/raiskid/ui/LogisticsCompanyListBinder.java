/*
 * Binds the logistics company list's list view and empty-state view into the activity at
 * construction and nulls them on unbind. With no click bindings, unbind has nothing to detach.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class LogisticsCompanyListBinder<T extends LogisticsCompanyListActivity> extends BaseActivityUnbinder<T> {
    public LogisticsCompanyListBinder(final T activity, butterknife.internal.Finder finder, Object source) {
        super(activity, finder, source);

        activity.mRvContent = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        activity.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() so the fields are cleared on this activity.
        T activity = this.mTarget;

        super.unbind();
        activity.mRvContent = null;
        activity.mElEmpty = null;
    }
}
