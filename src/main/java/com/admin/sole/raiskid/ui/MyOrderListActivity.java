/*
 * Hosts one OrderListFragment, created for the order type given in the "order_type" extra, inside
 * the rl_parent container. The activity receives the fragment's callbacks through
 * OnFragmentInteractionListener. Leaving with back always reports RESULT_OK.
 */
package com.admin.sole.raiskid.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.fragment.OrderListFragment;
import com.admin.sole.raiskid.utils.AppUtils;

public class MyOrderListActivity extends AppCompatActivity implements OrderListFragment.OnFragmentInteractionListener {

    private FrameLayout contentLayout;
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        ButterKnife.bind(this);
        initFragment();
    }

    protected void initFragment() {

        // A missing extra gives order type 0, which is passed to the fragment unchanged.
        orderType = getIntent().getIntExtra("order_type", 0);

        contentLayout = (FrameLayout) findViewById(R.id.rl_parent);
        OrderListFragment listFragment = OrderListFragment.newInstance(orderType);


        // Puts the fragment into rl_parent; contentLayout is looked up first but is not needed for
        // this call.
        AppUtils.replaceFragment(getSupportFragmentManager(), listFragment, R.id.rl_parent);


    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity; set after it, the
        // result would not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


}
