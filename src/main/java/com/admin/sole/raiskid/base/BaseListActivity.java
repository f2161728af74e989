/*
 * Provides a common screen for paged lists: a toolbar with a centered title, a RecyclerView backed
 * by an adapter from the subclass, an empty-state layout and a refresh container. onCreate binds
 * views, sets up the toolbar and list, runs the subclass hooks, then starts the first request.
 * loadData builds the URL from the subclass's address, login parameters and paging values, and
 * fetches it typed by getDataType. It then replaces or appends the list depending on the current
 * page index, which load-more increments and refresh resets to 1.
 */
package com.admin.sole.raiskid.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.BaseListBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.TypesBean;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends AppCompatActivity {
    @BindView(R.id.ll_base_root)
    protected LinearLayout mLlBaseRoot;
    protected Unbinder mUnbinder;
    protected AppCompatActivity mActivity;
    @BindView(R.id.tl_bar)
    Toolbar mTlBar;
    @BindView(R.id.tv_mid_title)
    TextView mTvMidTitle;
    @BindView(R.id.tv_right_text)
    protected TextView mTvRightText;
    @BindView(R.id.iv_right_icon)
    protected ImageView mIvRightIcon;
    @BindView(R.id.rv_list)
    protected RecyclerView mRvList;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout mSrlContent;
    /**
     * This backing list is shared with the adapter: page 1 replaces its contents and later pages
     * append to it.
     */
    protected List<T> mData = new ArrayList<>();
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /*默认第一页*/
    private int mPageIndex = 1;
    /*默认可以进行加载更多，否则false*/
    private boolean mLoadMoreEnabled=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        mUnbinder = ButterKnife.bind(this);
        mActivity = this;
        initToolbar();
        initRecyclerView();
        initViews();
        initData();
        // The first request runs after the hooks, so subclass state set in initViews or initData
        // is in place when getUrl and getDataType are called.
        loadData();
        AppUtils.reportYandexEvent(mTvMidTitle.getText().toString());
    }

    /**
     * 初始化列表信息
     */
    private void initRecyclerView() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = createAdapter();
        mRvList.setAdapter(mAdapter);
        // Load-more advances the page before requesting, so the response handler sees the new
        // index and appends instead of replacing.
        if (mLoadMoreEnabled){
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPageIndex++;
                    loadData();
                }
            },mRvList);
        }

        // Retry reloads whatever page index is current, without resetting it.
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The loading state shows until the first response dismisses it or an error replaces it.
        mElEmpty.showLoading();

        mSrlContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_light);
        // Pull-to-refresh starts disabled; if it is enabled again, a refresh restarts paging from
        // page 1.
        mSrlContent.setEnabled(false);
        mSrlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                loadData();
            }
        });
    }

    protected void showEmptyState(int imgResId, int emptyStrResId) {
        mElEmpty.setErrorImage(imgResId);
        mElEmpty.setNoDataContent(getResources().getString(emptyStrResId));
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract void initViews();

    protected void initData() {

    }

    /**
     * 设置Toolbar信息
     */
    private void initToolbar() {
        setSupportActionBar(mTlBar);
        /**隐藏原生Title*/
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_menu_back);

        if (getTitleResId() != 0) {
            mTvMidTitle.setText(getTitleResId());
        }
    }

    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void loadData() {
        // Paging uses a fixed page size of 20, the same number the response handler compares
        // against to decide whether more pages exist.
        String url = getUrl() + ApiUtils.buildLoginParams();
        if (mLoadMoreEnabled){
            url += "&PageIndex=" + mPageIndex + "&PageSize=20";
        }

        HttpManager.getTyped(url, new CallBack() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, Object result) {
                BaseListBean<TypesBean<T>> obj = (BaseListBean) result;
                // Responses that arrive after the activity starts finishing or its views are
                // unbound are dropped before any view is touched.
                if (isFinishing() || mSrlContent == null) {
                    return;
                }
                if (mSrlContent.isRefreshing()) {
                    mSrlContent.setRefreshing(false);
                }
                mElEmpty.dismiss();
                // A missing or empty list ends load-more. The no-data state is shown only on page
                // 1, so an empty later page keeps the items already loaded.
                if (obj == null || obj.getTypes() == null || obj.getTypes().getList() == null || obj.getTypes().getList().size() <= 0) {
                    mAdapter.loadMoreEnd(true);
                    if (mPageIndex == 1) {
                        mElEmpty.showNoData();
                    }
                    return;
                }

                List<T> data = obj.getTypes().getList();
                // Page 1 resets the adapter with the shared list; later pages append to it and
                // notify the whole list.
                if (mPageIndex == 1) {
                    mData.clear();
                    mData.addAll(data);
                    mAdapter.setNewData(mData);
                } else {
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }

                // A short page means there is nothing more to load. If page 2 returns 7 items,
                // they are appended and load-more ends, whereas a full 20 lets another page be
                // requested.
                if (data.size() < 20) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                if (isFinishing() || mSrlContent == null) {
                    return;
                }
                // Errors show the network error state whatever the page index.
                mElEmpty.showNetworkError();
                if (mSrlContent.isRefreshing())
                    mSrlContent.setRefreshing(false);
            }
        }, getDataType());
    }

    protected abstract Type getDataType();

    protected abstract String getUrl();

    @Override
    protected void onResume() {
        super.onResume();
        YandexMetrica.onResumeActivity(this);
    }

    @Override
    protected void onPause() {
        YandexMetrica.onPauseActivity(this);
        super.onPause();
    }
}
