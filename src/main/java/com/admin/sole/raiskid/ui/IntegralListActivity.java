/*
 * Shows the user's points history as a paged list. Each page of 20 is fetched with the login
 * parameters; the first page replaces the list or shows the loading, no-data or network-error
 * state, and later pages are appended through the adapter's load-more hook. pageIndex is the only
 * paging state: onLoadMoreRequested advances it before fetching, and a page shorter than 20 ends
 * loading. The right title icon opens the points rules in WebPageActivity.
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
import com.admin.sole.raiskid.bean.IntegralListBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;

    private BaseQuickAdapter<IntegralListBean.TypesBean.ListBean, BaseViewHolder> adapter;
    private List<IntegralListBean.TypesBean.ListBean> integralList = new ArrayList<>();

    /**
     * 1-based page number; while it is 1, the response replaces the list and drives EmptyLayout.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_list;
    }

    @Override
    protected void initViews() {
        mIvRightIcon.setVisibility(View.VISIBLE);
        mIvRightIcon.setBackgroundResource(R.mipmap.integral_rule);
        mIvRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralListActivity.this, WebPageActivity.class);
                intent.putExtra("url", ApiUrls.interruleUrl);
                intent.putExtra("title", getResources().getString(R.string.integral_rule));
                intent.putExtra("isFix", true);
                startActivity(intent);
            }
        });

        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<IntegralListBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_integral_list, integralList) {

            @Override
            protected void convert(BaseViewHolder helper, IntegralListBean.TypesBean.ListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, IntegralListBean.TypesBean.ListBean item) {
                // Positive values get a "+" sign, so 15 shows "+15" while -5 and 0 show as they
                // are. The "" + prefix turns a null type name or time into "null".
                helper.setText(R.id.tv_integral_value,(item.getIntegral()>0?"+":"")+item.getIntegral())
                        .setText(R.id.tv_integral_type,"" + item.getTypeName())
                        .setText(R.id.tv_integral_time,"" + item.getStrCreateTime());
            }
        };

        mRvContent.setAdapter(adapter);

        // Lets the adapter call onLoadMoreRequested when the list scrolls to its end.
        adapter.setOnLoadMoreListener(this, mRvContent);
        mElEmpty.setErrorImage(R.mipmap.page_empty_integral_list);
        mElEmpty.setNoDataContent(getResources().getString(R.string.no_data_integral_list));
        // Retries with the current pageIndex, which is still 1 after a first-page failure.
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mElEmpty.showLoading();

    }

    @Override
    protected void initData() {
        fetchIntegralList();
    }

    private void fetchIntegralList(){

        // PageSize=20 must match the data.size() < 20 check in onSuccess, or paging would stop
        // early or never end.
        String url = ApiUrls.integralListUrl + ApiUtils.buildLoginParams() + "&PageIndex=" + pageIndex + "&PageSize=20";
        HttpManager.getWithCallBack(url, new CallBack<IntegralListBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, IntegralListBean result) {
                // Drops responses that arrive after the activity has begun finishing.
                if (isFinishing()) return;

                if(result!=null&&result.getTypes()!=null&&result.getTypes().getList()!=null&&result.getTypes().getList().size()>0){
                    List<IntegralListBean.TypesBean.ListBean> data = result.getTypes().getList();

                    if (pageIndex == 1) {
                        mElEmpty.dismiss();
                        integralList.clear();
                        integralList.addAll(data);
                        adapter.setNewData(integralList);
                    } else {
                        adapter.addData(data);
                    }

                    // A short page, such as 7 items, means no more data, so load-more ends; a full
                    // page of 20 allows another request.
                    if (data.size() < 20) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }else{

                    // An empty or missing page shows the no-data view on page 1 and ends load-more
                    // on later pages.
                    if (pageIndex == 1) {
                        mElEmpty.showNoData();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }

            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) return;

                // Errors after page 1 end load-more instead of showing the error view, and
                // pageIndex stays at the page that failed.
                if (pageIndex == 1) {
                    mElEmpty.showNetworkError();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // Advances first so the request asks for the next page.
        pageIndex++;
        initData();
    }


    @Override
    protected int getTitleResId() {
        return R.string.integral_list;
    }
}
