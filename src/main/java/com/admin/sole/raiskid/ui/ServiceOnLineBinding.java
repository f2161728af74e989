/*
 * Binds four ServiceOnLineActivity fields: a ScrollWebView, a progress bar, the root layout and a
 * text view. unbind only nulls them, because no click listeners are attached.
 */
package com.admin.sole.raiskid.ui;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.view.ScrollWebView;

public class ServiceOnLineBinding<T extends ServiceOnLineActivity> extends com.admin.sole.raiskid.base.BaseActivityUnbinder<T> {
    public ServiceOnLineBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mWvContent = finder.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", ScrollWebView.class);
        target.mPbWebLoad = finder.findRequiredViewAsType(source, R.id.pb_web_load, "field 'mPbWebLoad'", ProgressBar.class);
        target.mRlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        // The field online_btn_tv is filled from the id web_page_btn_tv. The names differ, so
        // changing either one must keep this line in step.
        target.online_btn_tv = finder.findRequiredViewAsType(source, R.id.web_page_btn_tv, "field 'online_btn_tv'", TextView.class);

    }

    @Override
    public void unbind() {
        // Typed as ServiceOnLineActivity instead of T, which works because T is bounded by it. The
        // local is taken before super.unbind() so the nulling below still reaches the activity.
        ServiceOnLineActivity target = this.mTarget;
        super.unbind();

        target.mWvContent = null;
        target.mPbWebLoad = null;
        target.mRlRoot = null;
        target.online_btn_tv = null;

    }
}
