/*
 * Binds the grid and the finish container of the video selection screen into the activity by
 * resource id, with no listeners; unbind clears both fields after the base unbind runs.
 */
package com.admin.sole.raiskid.ui;

import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class VideoSelectHomeActivityBinder<T extends VideoSelectHomeActivity> extends BaseActivityUnbinder<T> {
    public VideoSelectHomeActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.gridview = finder.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        // activityImageGridFinish is looked up as a LinearLayout, and any other type at that id
        // makes construction fail.
        target.activityImageGridFinish = finder.findRequiredViewAsType(source, R.id.activity_image_grid_finish, "field 'activityImageGridFinish'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoSelectHomeActivity target = this.mTarget;
        super.unbind();
        target.gridview = null;
        target.activityImageGridFinish = null;
    }
}
