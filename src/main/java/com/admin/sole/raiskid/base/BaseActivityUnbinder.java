/*
 * Connects a BaseActivity's toolbar and right-side controls to their views by id, and later
 * disconnects them. The constructor performs every lookup at once, writing straight into the
 * target's fields. unbind clears the same fields so the activity no longer holds its views.
 */
package com.admin.sole.raiskid.base;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;

public class BaseActivityUnbinder<T extends BaseActivity> implements Unbinder {

    protected T mTarget;

    public BaseActivityUnbinder(T target, Finder finder, Object source) {
        this.mTarget = target;
        // Each lookup is required, and the quoted field name is used to describe a missing or
        // wrongly typed view.
        target.mTlBar = finder.findRequiredViewAsType(source, R.id.tl_bar, "field 'mTlBar'", Toolbar.class);
        target.mTvMidTitle = finder.findRequiredViewAsType(source, R.id.tv_mid_title, "field 'mTvMidTitle'", TextView.class);
        target.mTvRightText = finder.findRequiredViewAsType(source, R.id.tv_right_text, "field 'mTvRightText'", TextView.class);
        target.mIvRightIcon = finder.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
        target.mIvRigjtIcon2 = finder.findRequiredViewAsType(source, R.id.iv_right_icon2, "field 'mIvRigjtIcon2'", ImageView.class);
        target.mIvRigjtIcon3 = finder.findRequiredViewAsType(source, R.id.iv_right_icon3, "field 'mIvRigjtIcon3'", ImageView.class);
        target.mTvRightText2 = finder.findRequiredViewAsType(source, R.id.tv_right_text2, "field 'mTvRightText2'", TextView.class);
        target.ll_right_layout = finder.findRequiredViewAsType(source, R.id.ll_right_icon_layout, "field 'll_right_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.mTarget;
        // A second unbind call throws, because the first one clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTlBar = null;
        target.mTvMidTitle = null;
        target.mTvRightText = null;
        target.mIvRightIcon = null;
        target.mIvRigjtIcon2 = null;
        target.mIvRigjtIcon3 = null;
        target.mTvRightText2 = null;
        target.ll_right_layout = null;
        // Dropping the target marks this binding as used up.
        this.mTarget = null;
    }
}
