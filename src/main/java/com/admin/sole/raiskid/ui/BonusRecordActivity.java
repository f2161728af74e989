/*
 * Lists the logged-in user's bonus records. The screen starts in a loading state and requests the
 * records with the login parameters. It then either fills the adapter or switches the empty layout
 * to its no-data or network-error view. Login names are partly masked before they are shown, and
 * the retry button simply runs initData again.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.MyBonusBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 奖金记录
 */
public class BonusRecordActivity extends BaseActivity {
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    /**
     * Only the adapter's starting list. setNewData later replaces it with the server's list.
     */
    private ArrayList<MyBonusBean.TypesBean.ListBean> bonusList = new ArrayList<>();
    private BaseQuickAdapter<MyBonusBean.TypesBean.ListBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.my_bonus;
    }

    @Override
    protected void initViews() {

        adapter = new BaseQuickAdapter<MyBonusBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_my_bonus, bonusList) {
            @Override
            protected void convert(BaseViewHolder helper, MyBonusBean.TypesBean.ListBean item) {
                bindBonus(helper, item);
            }

            protected void bindBonus(BaseViewHolder helper, MyBonusBean.TypesBean.ListBean item) {
                String tempLoginName = item.getLoginName();
                String loginName = "";
                try {
                    if (tempLoginName.contains("@")) {
                        loginName = tempLoginName.substring(0, tempLoginName.indexOf("@") + 1) + "***";
                    }
                    if (tempLoginName.contains("@") && tempLoginName.contains(".")) {
                        loginName += tempLoginName.substring(tempLoginName.indexOf(".", tempLoginName.indexOf("@")));
                    }
                    if (TextUtils.isEmpty(loginName) && tempLoginName.length() > 7) {
                        loginName = tempLoginName.substring(0, 3) + "***" + tempLoginName.substring(tempLoginName.length() - 4, tempLoginName.length());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(loginName)) {
                    loginName = tempLoginName;
                }

                // The bonus is always shown with a leading "+".
                helper.setText(R.id.tv_bonus_value, "+" + item.getBonus())
                        .setText(R.id.tv_bonus_type, "" + loginName)
                        .setText(R.id.tv_bonus_time, "" + item.getStrTime());
            }
        };

        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(adapter);

        // Retry re-runs the whole request. The empty layout is put into its loading state once,
        // just below.
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mElEmpty.setErrorImage(R.mipmap.page_empty_integral_list);
        mElEmpty.setNoDataContent(getResources().getString(R.string.no_data_bonus_record));
        mElEmpty.showLoading();
    }

    @Override
    protected void initData() {
        // 请求数据
        String url = ApiUrls.bonusUrl + AppUtils.buildLoginParams();
        HttpManager.getWithCallBack(url, new CallBack<MyBonusBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, MyBonusBean result) {
                handleBonusResult(responseEntity, (MyBonusBean) result);
            }

            public void handleBonusResult(HttpResponseEntity responseEntity, MyBonusBean result) {
                // Results that arrive after the screen has started finishing are dropped, so views
                // are not updated on a closing activity.
                if (isFinishing()) {
                    return;
                }

                // A null response or an empty list shows the no-data view, with the image and text
                // set in initViews.
                if (result == null || result.getTypes() == null || result.getTypes().getList() == null || result.getTypes().getList().size() <= 0) {
                    mElEmpty.showNoData();
                    return;
                }

                mElEmpty.dismiss();

                // Hands the server list to the adapter in place of the current data.
                adapter.setNewData(result.getTypes().getList());
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                if (isFinishing()) {
                    return;
                }

                mElEmpty.showNetworkError();
            }
        });
    }

}
