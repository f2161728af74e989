/*
 * Binds four views of the share screen into the activity by resource id and attaches no listeners;
 * unbind only nulls those four fields.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class VKManagerActivityBinder<T extends VKManagerActivity> extends BaseActivityUnbinder<T> {
    public VKManagerActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        // Field and id names differ here: mShare_to_dy_rl comes from share_vk_dy_layout and
        // mShare_view from share_my_vk. A rename must change the id argument as well as the field.
        target.mShare_to_dy_rl = finder.findRequiredViewAsType(source, R.id.share_vk_dy_layout, "field 'mShare_to_dy_rl'", RelativeLayout.class);
        target.mShare_to_friends_rv = finder.findRequiredViewAsType(source, R.id.vk_friends_list_rv, "field 'mShare_to_friends_rv'", RecyclerView.class);
        target.mShare_view = finder.findRequiredViewAsType(source, R.id.share_my_vk, "field 'mShare_view'" , RelativeLayout.class);
        target.mShare_search_ed = finder.findRequiredViewAsType(source, R.id.share_to_vk_friend_search_ed, "field 'mShare_search_ed'", EditText.class);
    }

    @Override
    public void unbind() {
        // The activity is read before super.unbind() so its fields can still be cleared
        // afterwards.
        VKManagerActivity target = this.mTarget;
        super.unbind();
        target.mShare_to_dy_rl = null;
        target.mShare_to_friends_rv = null;

        target.mShare_view = null;
        target.mShare_search_ed = null;
    }
}
