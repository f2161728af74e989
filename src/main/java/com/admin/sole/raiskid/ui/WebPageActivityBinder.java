/*
 * Binds the web content view, its load progress bar and the root container into the activity by
 * resource id, with no listeners; unbind nulls the three fields once the base unbind has run.
 */
package com.admin.sole.raiskid.ui;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class WebPageActivityBinder<T extends WebPageActivity> extends BaseActivityUnbinder<T> {
    public WebPageActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mWvContent = finder.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
        target.mPbWebLoad = finder.findRequiredViewAsType(source, R.id.pb_web_load, "field 'mPbWebLoad'", ProgressBar.class);
        target.mRlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The activity is taken from mTarget before super.unbind() so the three fields can be
        // cleared after it.
        WebPageActivity target = this.mTarget;
        super.unbind();
        target.mWvContent = null;
        target.mPbWebLoad = null;
        target.mRlRoot = null;
    }
}
