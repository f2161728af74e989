/*
 * Reuses the order-list layout to host a RefundAfterSaleFragment, created with argument 4, in its
 * rl_parent container under the refund/after-sale title. initData is empty here.
 */
package com.admin.sole.raiskid.ui;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.fragment.RefundAfterSaleFragment;
import com.admin.sole.raiskid.utils.AppUtils;

public class RefundAfterSaleActivity extends BaseActivity {

    @Override
    protected void initViews() {
        RefundAfterSaleFragment fragment = RefundAfterSaleFragment.newInstance(4);
        AppUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.rl_parent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.refund_after_sale;
    }

}
