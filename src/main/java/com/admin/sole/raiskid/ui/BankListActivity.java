/*
 * Shows a searchable list of banks and returns the bank the user taps to the calling screen as its
 * result. initData reads the cached banks from the local database on a worker thread and posts
 * them back to the UI thread. If the cache is empty, the list is fetched from the server and then
 * saved to the database. allBanks holds the full set. banks is the list the adapter shows.
 * filterBanks rebuilds banks from allBanks whenever the search text changes or the search button
 * is tapped.
 */
package com.admin.sole.raiskid.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BankBean;
import com.admin.sole.raiskid.bean.BankListBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.database.BankDao;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表
 */
public class BankListActivity extends BaseActivity {

    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.tv_search_submit)
    TextView mTvSearchSubmit;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    /**
     * Built over the banks list itself, so every display change is made by changing that list and
     * then calling notifyDataSetChanged, never by swapping in a new list.
     */
    private BaseQuickAdapter<BankBean, BaseViewHolder> adapter;
    /**
     * The filtered subset on screen; it is always rebuilt from allBanks and never filtered in
     * place.
     */
    private List<BankBean> banks = new ArrayList<>();
    /**
     * Every bank loaded from the database or the server, kept as the source for each filter pass.
     */
    private List<BankBean> allBanks = new ArrayList<>();
    /**
     * The keyword last applied. It starts empty, so a search box that is still empty causes no
     * refilter.
     */
    private String lastKeyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.select_bank;
    }

    @Override
    protected void initViews() {
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BankBean, BaseViewHolder>(R.layout.item_logistics_company, banks) {
            @Override
            protected void convert(BaseViewHolder helper, BankBean item) {
                bindBank(helper, item);
            }

            protected void bindBank(BaseViewHolder helper, BankBean item) {
                helper.setText(R.id.tv_content, item.getBankName());
            }
        };
        mRvContent.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap arriving while the list is empty.
                if (banks == null || banks.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the choice back from the "BankID" and "BankName" extras of the
                // RESULT_OK intent.
                intent.putExtra("BankID", banks.get(position).getBankID());
                intent.putExtra("BankName", banks.get(position).getBankName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // 搜索关键词文本变化监听
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit, so the submit button only has an effect when the
                // text has changed since the last filter.
                filterBanks();
            }
        });
    }

    @Override
    protected void initData() {
        // The database query runs off the main thread. Its result is handed back through
        // mRvContent.post, so the lists and the adapter are only touched on the UI thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                final List<BankBean> banks = BankDao.getInstance().queryAll();
                mRvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        addBanks(banks);
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * A non-empty cached list fills both lists directly. A null or empty one falls through to the
     * network request.
     */
    private void addBanks(List<BankBean> banks) {
        if (banks != null && banks.size() > 0) {
            allBanks.addAll(banks);
            this.banks.addAll(banks);
            adapter.notifyDataSetChanged();
        } else {
            // 从服务器获取结果
            fetchBanksFromServer();
        }
    }

    /**
     * 从服务器获取结果
     */
    private void fetchBanksFromServer() {
        // PageSize 10000 with PageIndex 1 asks for the whole bank list in one page, since the
        // screen pages nothing itself.
        String url = ApiUrls.bankListUrl + ApiUtils.buildLoginParams() + "&PageIndex=1&PageSize=10000";
        HttpManager.getWithCallBack(url, new CallBack<BankListBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BankListBean result) {
                handleBankList(responseEntity, (BankListBean) result);
            }

            public void handleBankList(HttpResponseEntity responseEntity, BankListBean result) {
                // Each level of the nested response is null-checked. An empty or missing list
                // leaves the screen blank and shows no error.
                if (result != null && result.getTypes() != null && result.getTypes().getList() != null && result.getTypes().getList().size() > 0) {
                    List<BankBean> serverBanks = result.getTypes().getList();
                    allBanks.addAll(serverBanks);
                    banks.addAll(serverBanks);
                    adapter.notifyDataSetChanged();

                    // 列表存入到数据库
                    BankDao.getInstance().saveAll(serverBanks);
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                // The retry handler hides the error view before requesting again, so a second
                // failure shows the error view afresh.
                mElEmpty.setTryAgainListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mElEmpty.dismiss();
                        fetchBanksFromServer();
                    }
                });
                mElEmpty.showNetworkError();
            }
        });
    }

    @OnClick({R.id.tv_search_submit})
    public void onClick(View v) {
        filterBanks();
    }

    /**
     * 过滤银行列表
     */
    private void filterBanks() {
        String keyword = mEtSearchContent.getText().toString().trim();
        // An unchanged trimmed keyword returns early. Adding a trailing space, for example, does
        // not rebuild the list.
        if (keyword.equals(lastKeyword)) {
            return;
        }
        lastKeyword = keyword;
        banks.clear();
        // An empty keyword restores the full list rather than matching nothing.
        if (TextUtils.isEmpty(keyword)) {
            banks.addAll(allBanks);
            adapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < allBanks.size(); i++) {
            BankBean bank = allBanks.get(i);
            // This is a case-sensitive substring match, and banks with a null name are skipped.
            // For example, the keyword "Bank" matches "City Bank" but not "citybank".
            if (bank.getBankName() != null && bank.getBankName().contains(keyword)) {
                banks.add(bank);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
