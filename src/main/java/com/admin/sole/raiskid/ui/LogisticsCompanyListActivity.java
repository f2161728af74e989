/*
 * Shows a selectable list of logistics companies and returns the chosen one to the caller.
 * initData requests page 1 with a page size of 10000, so one request covers the list. It appends
 * the results to the companies list the adapter is built on and refreshes the adapter. A tap puts
 * ExpressID and ExpressName into the result with RESULT_OK and finishes. A failed request shows a
 * network error whose retry button clears it and calls initData again.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LogisticsCompanyListBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LogisticsCompanyListActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;


    /**
     * The adapter is built on the same list instance as companies, so appending to companies and
     * calling notifyDataSetChanged is enough to show new rows.
     */
    private BaseQuickAdapter<LogisticsCompanyListBean.TypesBean.ListBean, BaseViewHolder> adapter;
    private List<LogisticsCompanyListBean.TypesBean.ListBean> companies = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_company_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.select_logistics_company;
    }

    @Override
    protected void initViews() {
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<LogisticsCompanyListBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_logistics_company, companies) {
            @Override
            protected void convert(BaseViewHolder helper, LogisticsCompanyListBean.TypesBean.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, LogisticsCompanyListBean.TypesBean.ListBean item) {
                helper.setText(R.id.tv_content, item.getExpressName());
            }
        };
        mRvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps before any data has arrived.
                if (companies == null || companies.size() == 0) {
                    return;
                }
                LogUtils.d("Birch", "onItemClick " + position);
                Intent intent = new Intent();
                // The caller reads the chosen company from these two extras after RESULT_OK.
                intent.putExtra("ExpressID", companies.get(position).getExpressID());
                intent.putExtra("ExpressName", companies.get(position).getExpressName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        HttpManager.getWithCallBack(ApiUrls.expressListUrl + ApiUtils.buildLoginParams() +
                "&PageIndex=" + 1 +
                "&PageSize=" + 10000, new CallBack<LogisticsCompanyListBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, LogisticsCompanyListBean data) {
                // Only a non-empty list is appended. A null or empty one leaves the screen as it
                // was, because the empty layout is used only for errors.
                if (data != null && data.getTypes() != null && data.getTypes().getList() != null
                        && data.getTypes().getList().size() > 0) {
                    List<LogisticsCompanyListBean.TypesBean.ListBean> list = data.getTypes().getList();
                    companies.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                // The retry listener is set on every error, and it hides the error view before
                // requesting again.
                mElEmpty.setTryAgainListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mElEmpty.dismiss();
                        initData();
                    }
                });
                mElEmpty.showNetworkError();
            }
        });
    }
}
