/*
 * Binds the withdrawal screen. A card title, the card row, an amount input, a money label and two
 * action labels are stored on the activity. The card row and both action labels get debouncing
 * listeners that call the activity's onClick. unbind nulls the six activity fields, then detaches
 * the three listeners.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;

public class WithdrawActivityBinder<T extends WithdrawActivity> extends BaseActivityUnbinder<T> {
    /**
     * These three are the same instances stored in mRlWithdrawCard, mTvAllWithdraw and
     * mTvGetWithdraw; keeping them here lets unbind remove the listeners after those fields are
     * nulled.
     */
    private View withdrawCardView;
    private View allWithdrawView;
    private View getWithdrawView;

    public WithdrawActivityBinder(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mTvCardTitle = finder.findRequiredViewAsType(source, R.id.tv_card_title, "field 'mTvCardTitle'", TextView.class);
        withdrawCardView = finder.findRequiredView(source, R.id.rl_withdraw_card, "field 'mRlWithdrawCard' and method 'onClick'");
        target.mRlWithdrawCard = finder.castView(withdrawCardView, R.id.rl_withdraw_card, "field 'mRlWithdrawCard'", RelativeLayout.class);
        // The tapped view is onClick's only argument, so one handler serves the card row and both
        // labels, and quick repeat taps are dropped by the debouncer.
        withdrawCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The amount input and the money label are plain lookups and get no listener from this
        // binder.
        target.mEtWithdrawSum = finder.findRequiredViewAsType(source, R.id.et_withdraw_sum, "field 'mEtWithdrawSum'", EditText.class);
        target.mTvWithdrawMoney = finder.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'mTvWithdrawMoney'", TextView.class);
        allWithdrawView = finder.findRequiredView(source, R.id.tv_all_withdraw, "field 'mTvAllWithdraw' and method 'onClick'");
        target.mTvAllWithdraw = finder.castView(allWithdrawView, R.id.tv_all_withdraw, "field 'mTvAllWithdraw'", TextView.class);
        allWithdrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        getWithdrawView = finder.findRequiredView(source, R.id.tv_get_withdraw, "field 'mTvGetWithdraw' and method 'onClick'");
        target.mTvGetWithdraw = finder.castView(getWithdrawView, R.id.tv_get_withdraw, "field 'mTvGetWithdraw'", TextView.class);
        getWithdrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.mTarget;
        super.unbind();
        target.mTvCardTitle = null;
        target.mRlWithdrawCard = null;
        target.mEtWithdrawSum = null;
        target.mTvWithdrawMoney = null;
        target.mTvAllWithdraw = null;
        target.mTvGetWithdraw = null;

        // Listeners capture target, so they are removed before the references are dropped; all
        // three fields must still be set when this runs.
        withdrawCardView.setOnClickListener(null);
        withdrawCardView = null;
        allWithdrawView.setOnClickListener(null);
        allWithdrawView = null;
        getWithdrawView.setOnClickListener(null);
        getWithdrawView = null;
    }
}
