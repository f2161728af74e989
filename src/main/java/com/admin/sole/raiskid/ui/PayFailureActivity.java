/*
 * Screen shown after a failed payment. BaseActivity takes the layout and title from the two
 * getters, and initViews fills two bound text views with the failure details and the suggested
 * solution passed in the launching intent.
 */
package com.admin.sole.raiskid.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;

/**
 * 支付失败详情
 */

public class PayFailureActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_failure;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pay_error;
    }

    @BindView(R.id.tv_failure_title)
    TextView mTvFailureTitle;

    @BindView(R.id.tv_pay_solution)
    TextView mTvPaySolution;

    @Override
    protected void initViews() {

        // Both values come only from intent extras; a missing extra gives null, so its text view
        // shows no text.
        String paydetails = getIntent().getStringExtra("payment_details");
        String paysolution = getIntent().getStringExtra("payment_solutions");

        mTvFailureTitle.setText(paydetails);
        mTvPaySolution.setText(paysolution);
    }
}
