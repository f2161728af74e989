/*
 * Binds the address list screen. An add button and a right-hand text both call the activity's
 * OnClick(View), and the list and its empty-state view are bound as plain fields. The two click
 * targets are also kept in binder fields so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.MyTextView;

public class AddressManagerBinder<T extends AddressManagerActivity> extends BaseActivityUnbinder<T> {
    private View addTvView;
    private View rightTextView;

    public AddressManagerBinder(final T target, butterknife.internal.Finder finder, Object source) {
        super(target, finder, source);

        // The add button is found once as a View for the listener and cast to MyTextView for the
        // field; a view of another type with this id throws here.
        addTvView = finder.findRequiredView(source, R.id.boom_add_tv, "field 'boomAddTv' and method 'OnClick'");
        target.boomAddTv = finder.castView(addTvView, R.id.boom_add_tv, "field 'boomAddTv'", MyTextView.class);
        addTvView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.addressmanagerRecyclerview = finder.findRequiredViewAsType(source, R.id.addressmanager_recyclerview, "field 'addressmanagerRecyclerview'", RecyclerView.class);
        target.mElEmpty = finder.findRequiredViewAsType(source, R.id.el_empty, "field 'mElEmpty'", EmptyLayout.class);
        // The right text has no activity field; it is looked up only to attach the click, and
        // rightTextView is its sole reference for unbind.
        rightTextView = finder.findRequiredView(source, R.id.tv_right_text, "method 'OnClick'");
        rightTextView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so the fields below are cleared on this same target.
        T target = this.mTarget;

        super.unbind();
        target.boomAddTv = null;
        target.addressmanagerRecyclerview = null;
        target.mElEmpty = null;
        addTvView.setOnClickListener(null);
        addTvView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
