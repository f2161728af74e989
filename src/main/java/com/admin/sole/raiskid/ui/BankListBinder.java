/*
 * Binds the bank list screen: a list, an empty-state view, a search input and a search submit
 * text. A tap on the submit text calls the activity's onClick(View). Every lookup throws during
 * construction if its id is missing, so a layout change surfaces at binding time.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;

public class BankListBinder<T extends BankListActivity> extends BaseActivityUnbinder<T> {
    private View searchSubmitView;

    public BankListBinder(final T target, butterknife.internal.Finder finder, Object source) {
        super(target, finder, source);

        target.mRvContent = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
        target.mEtSearchContent = finder.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
        // mTvSearchSubmit is both a field and the view the search click is wired on.
        target.mTvSearchSubmit = finder.findRequiredViewAsType(source, R.id.tv_search_submit, "field 'mTvSearchSubmit'", TextView.class);
        // The target field is cleared first in unbind, so this binder keeps the reference
        // unbind needs to detach the listener.
        searchSubmitView = finder.findRequiredView(source, R.id.tv_search_submit, "method 'onClick'");
        // The debounced listener ignores a tap that arrives while an earlier debounced click is
        // pending, so a rapid double tap reaches onClick once.
        searchSubmitView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before the base unbind so the clearing below works on the same activity.
        T target = this.mTarget;

        super.unbind();
        target.mRvContent = null;
        target.mElEmpty = null;
        target.mEtSearchContent = null;
        target.mTvSearchSubmit = null;
        searchSubmitView.setOnClickListener(null);
        searchSubmitView = null;
    }
}
