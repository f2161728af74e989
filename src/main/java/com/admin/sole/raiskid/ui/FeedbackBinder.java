/*
 * Binds the feedback form: the text input, four type radio buttons with their group, a contact
 * input and a tag flow layout. Taps on the right-hand title text go to the activity's no-argument
 * onClick(). Only that text gets a listener, and it has no activity field, so the binder keeps it
 * to detach the listener in unbind.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.FlowLayout;

public class FeedbackBinder<T extends FeedbackActivity> extends BaseActivityUnbinder<T> {
    private View rightTextView;

    public FeedbackBinder(final T target, butterknife.internal.Finder finder, Object source) {
        super(target, finder, source);

        target.mEtFeedBack = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedBack'", EditText.class);
        target.mRbBuyFlow = finder.findRequiredViewAsType(source, R.id.rb_buy_flow, "field 'mRbBuyFlow'", RadioButton.class);
        target.mRbLogistics = finder.findRequiredViewAsType(source, R.id.rb_logistics, "field 'mRbLogistics'", RadioButton.class);
        target.mRbRefund = finder.findRequiredViewAsType(source, R.id.rb_refund, "field 'mRbRefund'", RadioButton.class);
        target.mRbOther = finder.findRequiredViewAsType(source, R.id.rb_other, "field 'mRbOther'", RadioButton.class);
        // The group and each of its buttons are found by id separately, so a missing button id
        // throws even when the group exists.
        target.mRgFeedbackType = finder.findRequiredViewAsType(source, R.id.rg_feedback_type, "field 'mRgFeedbackType'", RadioGroup.class);
        target.mEtContactMethod = finder.findRequiredViewAsType(source, R.id.et_contact_method, "field 'mEtContactMethod'", EditText.class);
        target.flTag= finder.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", FlowLayout.class);
        rightTextView = finder.findRequiredView(source, R.id.tv_right_text, "method 'onClick'");
        // The view passed to doClick is dropped because the activity's onClick takes no arguments.
        // Any further view wired to that handler could not be told apart from this one.
        rightTextView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Captured before the base unbind runs so every field below is cleared on this activity.
        T target = mTarget;

        super.unbind();
        target.mEtFeedBack = null;
        target.mRbBuyFlow = null;
        target.mRbLogistics = null;
        target.mRbRefund = null;
        target.mRbOther = null;
        target.mRgFeedbackType = null;
        target.mEtContactMethod = null;
        target.flTag = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
