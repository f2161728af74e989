/*
 * Lists refund requests for orders and lets the user open one in RefundDetailActivity. onCreate
 * reads order_type from the arguments. onCreateView binds views, builds the adapter over the
 * refunds list, shows the loading state, then requests the list. The response refills that same
 * list and updates mElEmpty, and a result from the detail screen can trigger a reload.
 */
package com.admin.sole.raiskid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.RefundListBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.RefundDetailActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RefundAfterSaleFragment extends Fragment {
    @BindView(R.id.common_title_layout)
    RelativeLayout common_title_layout;
    @BindView(R.id.rv_order_list)
    RecyclerView mRvOrderList;
    @BindView(R.id.mElLoading)
    EmptyLayout mElEmpty;
    private Unbinder unbinder;
    /**
     * Shared with orderAdapter from the moment the adapter is built; loadRefunds clears and
     * refills it in place.
     */
    private List<RefundListBean.TypesBean.ListBean> refunds = new ArrayList<>();
    private BaseQuickAdapter<RefundListBean.TypesBean.ListBean, BaseViewHolder> orderAdapter;
    /**
     * Read from the arguments in onCreate, and 0 when the key or the arguments are absent.
     */
    private int orderType;
    private BaseActivity activity;
    private int page = 1;

    /**
     * Stores order_type in the arguments Bundle, so the value survives the framework recreating
     * the fragment.
     */
    public static RefundAfterSaleFragment newInstance(int order_type) {
        RefundAfterSaleFragment fragment = new RefundAfterSaleFragment();
        Bundle args = new Bundle();
        args.putInt("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt("order_type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();
        loadRefunds();
        return view;
    }

    /**
     * Builds the URL from refundListUrl plus the shared query parameters. It is called on first
     * view creation, from the try-again button, and after the detail screen reports a change.
     */
    private void loadRefunds() {
        String url = ApiUrls.refundListUrl + ApiUtils.buildQueryParams();
        LogUtils.logMessage("msg", ">>>>>>>>>>>>>url====" + url);
        HttpManager.getWithCallBack(url, new CallBack<RefundListBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, RefundListBean model) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                // A missing or empty list shows the no-data state, using the refund-specific text
                // set in setupViews.
                if (null != model && null != model.getTypes() && null != model.getTypes().getList() && model.getTypes().getList().size() > 0) {
                    mElEmpty.dismiss();
                    // Clearing before addAll keeps a reload from duplicating rows.
                    refunds.clear();
                    refunds.addAll(model.getTypes().getList());
                    orderAdapter.setNewData(refunds);
                } else {
                    mElEmpty.showNoData();
                }
            }

            @Override
            public void onError(HttpResponseEntity response) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                mElEmpty.showNetworkError();
            }

        });
    }

    private void setupViews() {
        // Assumes the host is a BaseActivity; any other host throws ClassCastException here.
        activity = (BaseActivity) getActivity();
        common_title_layout.setVisibility(View.GONE);
        // setupAdapter must run first, so orderAdapter is non-null when it is attached and given
        // its listener.
        setupAdapter();
        mRvOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvOrderList.setAdapter(orderAdapter);
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tv_next_step reaches here as a child click, since convert registers just
                // that view.
                if (view.getId() == R.id.tv_next_step) {
                    RefundListBean.TypesBean.ListBean listBean = new RefundListBean.TypesBean.ListBean();
                    // When refunds is empty it falls back to a freshly built bean, so getID is
                    // read from a default object.
                    RefundListBean.TypesBean.ListBean item = refunds != null && refunds.size() > 0 ? refunds.get(position) : listBean;
                    Intent intent = new Intent(getActivity(), RefundDetailActivity.class);
                    intent.putExtra("refundId", item.getID());
                    // Uses request code 0x40. onActivityResult does not check the code and reacts
                    // to any OK result that carries changeRefund.
                    startActivityForResult(intent, 0x40);
                }
            }
        });
        mElEmpty.setErrorImage(R.mipmap.page_order_no_data);
        mElEmpty.setNoDataContent(getResources().getString(R.string.page_no_data_order_refund_list));
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRefunds();
            }
        });
        // The loading state stays visible until the loadRefunds callback dismisses it or switches
        // it to no-data or error.
        mElEmpty.showLoading();


    }

    private void setupAdapter() {
        // Built over refunds, so what the adapter shows is whatever that list holds after each
        // refill.
        orderAdapter = new BaseQuickAdapter<RefundListBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_refund_list, refunds) {
            @Override
            protected void convert(BaseViewHolder helper, RefundListBean.TypesBean.ListBean item) {
                // The amount is formatted with AppUtils.formatDouble and followed by the units
                // string. addOnClickListener registers tv_next_step for the child-click listener
                // set in setupViews.
                helper.setText(R.id.tv_company_name, item.getShopName())
                        //公司名
                        .setText(R.id.tv_product_name, item.getProductName())
                        //商品名
                        .setText(R.id.tv_product_info, item.getProductParam())
                        //商品规格信息
                        .setText(R.id.tv_refund_status, item.getRefundRemark())
                        //退款状态
                        .setText(R.id.tv_refund_money, AppUtils.formatDouble(item.getAmount()) + getResources().getString(R.string.units))
                        //退款总价
                        .addOnClickListener(R.id.tv_next_step);
                //下一步
                ImageView imageView = helper.getView(R.id.iv_company_icon);
                ImageHelper.displayImage(item.getLogo(), imageView);
                //商家图片
                ImageView productIcon = helper.getView(R.id.iv_product_icon);
                ImageHelper.displayImage(item.getImageUrl(), productIcon);
                //商品图片
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings created in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK with changeRefund true. Cancelled results, or results without
        // data, keep the current list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean changeRefund = data.getBooleanExtra("changeRefund", false);
            if (changeRefund) {
                loadRefunds();
            }
        }
    }
}
