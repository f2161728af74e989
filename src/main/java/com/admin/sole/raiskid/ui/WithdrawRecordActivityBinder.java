/*
 * Binds the record list and its empty-state view into the activity by resource id, with no
 * listeners; unbind clears both after the base unbind.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class WithdrawRecordActivityBinder<T extends WithdrawRecordActivity> extends BaseActivityUnbinder<T> {
    public WithdrawRecordActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mRvContent = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        // mElEmpty is looked up as the project's EmptyLayout type, so the view at el_empty must
        // use that class or construction fails.
        target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
    }

    @Override
    public void unbind() {
        WithdrawRecordActivity target = this.mTarget;
        super.unbind();
        target.mRvContent = null;
        target.mElEmpty = null;
    }
}
