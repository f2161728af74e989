/*
 * Binds the area selection screen's single list view into the activity and clears it on unbind.
 * There is no click handling, so there are no listeners to detach.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class AreaSelectBinder<T extends AreaSelectActivity> extends BaseActivityUnbinder<T> {
    public AreaSelectBinder(final T activity, butterknife.internal.Finder finder, Object source) {
        super(activity, finder, source);

        activity.areaRecyclerview = finder.findRequiredViewAsType(source, R.id.area_recyclerview, "field 'areaRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T activity = this.mTarget;

        super.unbind();
        activity.areaRecyclerview = null;
    }
}
