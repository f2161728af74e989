/*
 * Binds the add-bank-account form: the bank name label, the card number and three name inputs, and
 * the save label are stored on the activity. rl_bank_name and tv_right_text get debouncing
 * listeners that call onClick but have no activity fields, so only this binder holds them. unbind
 * nulls the six fields, then detaches both listeners.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class WithdrawBankAddActivityBinder<T extends WithdrawBankAddActivity> extends BaseActivityUnbinder<T> {
    /**
     * The only references to rl_bank_name and tv_right_text, kept so unbind can remove their
     * listeners.
     */
    private View bankNameView;
    private View rightTextView;

    public WithdrawBankAddActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mTvBankName = finder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
        target.mEtBankNumber = finder.findRequiredViewAsType(source, R.id.et_bank_number, "field 'mEtBankNumber'", EditText.class);
        target.mEtSurname = finder.findRequiredViewAsType(source, R.id.et_surname, "field 'mEtSurname'", EditText.class);
        target.mEtGivenName = finder.findRequiredViewAsType(source, R.id.et_given_name, "field 'mEtGivenName'", EditText.class);
        target.mEtPaternalName = finder.findRequiredViewAsType(source, R.id.et_paternal_name, "field 'mEtPaternalName'", EditText.class);
        // This binder gives the save label no listener; the only views in this form wired to
        // onClick are the bank name row and the right-hand text.
        target.mTvSaveAccountInfo = finder.findRequiredViewAsType(source, R.id.tv_save_account_info, "field 'mTvSaveAccountInfo'", TextView.class);
        // The description names only the method, because the row is bound for its click and not
        // stored.
        bankNameView = finder.findRequiredView(source, R.id.rl_bank_name, "method 'onClick'");
        bankNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        rightTextView = finder.findRequiredView(source, R.id.tv_right_text, "method 'onClick'");
        rightTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawBankAddActivity target = this.mTarget;
        super.unbind();
        target.mTvBankName = null;
        target.mEtBankNumber = null;
        target.mEtSurname = null;
        target.mEtGivenName = null;
        target.mEtPaternalName = null;
        target.mTvSaveAccountInfo = null;

        // Listeners are removed before the fields are dropped, which releases the captured target.
        bankNameView.setOnClickListener(null);
        bankNameView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
