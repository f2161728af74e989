/*
 * Shows the user's withdrawal records in a paged list, fetching ten per page and appending pages
 * as the list reaches its end. pageIndex is shared state: onLoadMoreRequested raises it before
 * calling initData, and the response handlers read it. On page 1 they replace the list or use the
 * empty layout; on later pages they append or end loading. The empty layout's retry button calls
 * initData again with the current page.
 */
package com.admin.sole.raiskid.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.WithdrawRecordBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


	@BindView(R.id.rv_content)
	RecyclerView mRvContent;
	@BindView(R.id.el_empty)
	EmptyLayout mElEmpty;
	private BaseQuickAdapter<WithdrawRecordBean.TypesBean.ListBean, BaseViewHolder> adapter;

	private ArrayList<WithdrawRecordBean.TypesBean.ListBean> records = new ArrayList<>();
	/**
	 * Starts at 1 and only grows, so a retry after a first-page error reloads page 1.
	 */
	private int pageIndex = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_common_list;
	}

	@Override
	protected int getTitleResId() {
		return R.string.withdraw_record;
	}

	@Override
	protected void initViews() {
		adapter = new BaseQuickAdapter<WithdrawRecordBean.TypesBean.ListBean, BaseViewHolder>
				(R.layout.item_my_bonus, records) {
			@Override
			protected void convert(BaseViewHolder helper, WithdrawRecordBean.TypesBean.ListBean item) {
				convertItem(helper, item);
			}

			protected void convertItem(BaseViewHolder helper, WithdrawRecordBean.TypesBean.ListBean item) {
				// Positive amounts get a leading plus sign, e.g. 25 shows as +25, while zero shows
				// bare and negatives keep their own minus.
				helper.setText(R.id.tv_bonus_value, (item.getAmount() > 0 ? "+":"")+item.getAmount())
						.setText(R.id.tv_bonus_type, item.getContents() + "")
						.setText(R.id.tv_bonus_time, item.getStrTime() + "");
			}
		};
		mRvContent.setLayoutManager(new LinearLayoutManager(this));
		mRvContent.setAdapter(adapter);
		adapter.setOnLoadMoreListener(this, mRvContent);

		mElEmpty.setTryAgainListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});

		mElEmpty.setErrorImage(R.mipmap.page_empty_integral_list);
		mElEmpty.setNoDataContent(getResources().getString(R.string.no_data_withdraw_record));
		mElEmpty.showLoading();
	}

	@Override
	protected void initData() {
		// PageSize=10 here must match the 10 used below to detect the last page.
		HttpManager.getWithCallBack(ApiUrls.withdrawalListUrl + AppUtils.buildLoginParams() + "&PageIndex=" + pageIndex + "&PageSize=10", new CallBack<WithdrawRecordBean>() {
			@Override
			public void onSuccess(HttpResponseEntity responseEntity, WithdrawRecordBean result) {
				handleRecordResponse(responseEntity, result);
			}

			public void handleRecordResponse(HttpResponseEntity responseEntity, final WithdrawRecordBean result) {
				if (isFinishing()) {
					return;
				}

				// A missing or empty list on page 1 shows the no-data state; on later pages it
				// only tells the adapter there is nothing more to load.
				if (result == null || result.getTypes() == null || result.getTypes().getList() == null || result.getTypes().getList().size() <= 0) {
					if (pageIndex == 1) {
						mElEmpty.showNoData();
					} else {
						adapter.loadMoreEnd(true);
					}
				} else {
					mElEmpty.dismiss();
					List<WithdrawRecordBean.TypesBean.ListBean> data = result.getTypes().getList();

					if (pageIndex == 1) {
						adapter.setNewData(data);
					} else {
						adapter.addData(data);
					}

					// A page shorter than the page size counts as the last one: 7 items ends
					// loading, while exactly 10 leaves load-more armed.
					if (data.size() < 10) {
						adapter.loadMoreEnd(true);
					} else {
						adapter.loadMoreComplete();
					}
				}
			}

			@Override
			public void onError(HttpResponseEntity entity) {
				if (isFinishing()) {
					return;
				}

				// Errors past page 1 end load-more rather than showing the error screen, so loaded
				// records stay visible.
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
		pageIndex++;
		initData();
	}

}
