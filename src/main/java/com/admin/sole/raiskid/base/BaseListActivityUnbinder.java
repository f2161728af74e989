/*
 * Connects a BaseListActivity's root, toolbar, title, right controls, list, empty layout and
 * refresh container to their views by id, and clears those fields again on unbind. Lookups run in
 * the constructor and write directly into the target. The list activity's response handlers check
 * the refresh field for null, and that is one of the fields unbind clears.
 */
package com.admin.sole.raiskid.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.EmptyLayout;

public class BaseListActivityUnbinder<T extends BaseListActivity> implements Unbinder {

    protected T mTarget;

    public BaseListActivityUnbinder(T target, Finder finder, Object source) {
        this.mTarget = target;

        // Each view is required, and the quoted field name describes a missing or wrongly typed
        // view.
        target.mLlBaseRoot = finder.findRequiredViewAsType(source, R.id.ll_base_root, "field 'mLlBaseRoot'", LinearLayout.class);
        target.mTlBar = finder.findRequiredViewAsType(source,R.id.tl_bar, "field 'mTlBar'", Toolbar.class);
        target.mTvMidTitle = finder.findRequiredViewAsType(source,R.id.tv_mid_title, "field 'mTvMidTitle'", TextView.class);
        target.mTvRightText = finder.findRequiredViewAsType(source,R.id.tv_right_text, "field 'mTvRightText'", TextView.class);
        target.mIvRightIcon = finder.findRequiredViewAsType(source,R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
        target.mRvList = finder.findRequiredViewAsType(source,R.id.rv_list,"field 'mRvList'", RecyclerView.class);
        target.mElEmpty = finder.findRequiredViewAsType(source,R.id.el_empty,"field 'mElEmpty'", EmptyLayout.class);
        target.mSrlContent = finder.findRequiredViewAsType(source,R.id.srl_content,"field 'mSrlContent'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.mTarget;
        // Calling unbind twice throws, since the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlBaseRoot = null;
        target.mTlBar = null;
        target.mTvMidTitle = null;
        target.mTvRightText = null;
        target.mIvRightIcon = null;
        target.mRvList = null;
        target.mElEmpty = null;
        // Once this field is null, late network callbacks in the list activity return early
        // instead of touching views.
        target.mSrlContent = null;

        this.mTarget = null;
    }
}
