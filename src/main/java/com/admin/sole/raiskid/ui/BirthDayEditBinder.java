/*
 * Binds the birthday edit screen. The date text and the submit button both route taps to the
 * activity's onClick(View), and the root layout is bound as a plain field. Both clickable views
 * are kept in binder fields because the activity's copies are nulled first in unbind, yet their
 * listeners must still be removed.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class BirthDayEditBinder<T extends BirthDayEditActivity> extends BaseActivityUnbinder<T> {
    private View birthdayTextView;
    private View submitView;

    public BirthDayEditBinder(final T target, butterknife.internal.Finder finder, Object source) {
        super(target, finder, source);

        // The date text is found once as a View and cast for the field, so the stored field and
        // the click target are the same object.
        birthdayTextView = finder.findRequiredView(source, R.id.birthday_edit_date_edit_tv, "field 'mBirthdayTv' and method 'onClick'");
        target.mBirthdayTv = finder.castView(birthdayTextView, R.id.birthday_edit_date_edit_tv, "field 'mBirthdayTv'", TextView.class);
        birthdayTextView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        submitView = finder.findRequiredView(source, R.id.birthday_edit_submit_btn, "field 'mBtnTv' and method 'onClick'");
        target.mBtnTv = finder.castView(submitView, R.id.birthday_edit_submit_btn, "field 'mBtnTv'", TextView.class);
        submitView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // This lookup runs after both listeners are attached, so a missing root id throws with
        // those listeners already set.
        target.mRootRL = finder.findRequiredViewAsType(source, R.id.birthday_edit_root_rl, "field 'mRootRL'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() so the clearing does not read mTarget afterwards.
        T target = this.mTarget;
        super.unbind();
        target.mBirthdayTv = null;
        target.mBtnTv = null;
        target.mRootRL = null;
        birthdayTextView.setOnClickListener(null);
        birthdayTextView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
