/*
 * Shows the user's coupons in one of two modes, chosen by whether the "from" extra is non-blank.
 * In list mode, inflateContent fetches pages of 12 coupons. The shared pageIndex is set by
 * pull-to-refresh, load-more and the "update_mycoupon" event; page 1 replaces the list and later
 * pages are appended. In picker mode, the list comes from the "list" extra, load-more is off, and
 * tapping a coupon returns it as "cardBean" with result code 7777. The no-select button returns
 * 7777 without a coupon. cardId marks the preselected coupon with a check image. When cardId is
 * non-zero, the loading view and the onResume fetch are skipped.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.MyCouponBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.NumberUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyCouponActivity extends BaseActivity {

    @BindView(R.id.my_coupon_recyclerview)
    RecyclerView myCouponRecyclerview;

    @BindView(R.id.sole_5_emptylayout)
    EmptyLayout emptyLayout;

    @BindView(R.id.sr_content)
    SwipeRefreshLayout srlContent;

    @BindView(R.id.no_select_btn)
    TextView no_select_btn;

    /**
     * Built only once, around the coupons list, so the adapter and the click handler read the same
     * rows.
     */
    private BaseQuickAdapter couponAdapter;
    private List<MyCouponBean.TypesBean.ListBean> coupons = new ArrayList<>();

    /**
     * 1-based page number sent to the server; load-more raises it before a request and onError
     * lowers it back.
     */
    private int pageIndex = 1;
    /**
     * ID of the coupon already chosen by the caller; 0 means none and also enables the loading
     * view and the fetch in onResume.
     */
    private int cardId = 0;
    /**
     * Non-blank means picker mode; a missing "from" extra leaves it as "" and keeps list mode.
     */
    private String fromPage = "";

    @Override
    protected void initViews() {
        // Needed so setRefush receives "update_mycoupon" posts; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setMidTitle(getString(R.string.my_coupon));

        cardId = getIntent().getIntExtra("cardId", 0);
        if (getIntent().getStringExtra("from") != null) {
            fromPage = getIntent().getStringExtra("from");
        }
        if (!MessageUtils.isBlank(fromPage)) {
            // Picker mode works on the caller's list as given, with no request to the server.
            coupons = (List) getIntent().getSerializableExtra("list");
            no_select_btn.setVisibility(View.VISIBLE);
            if (srlContent.isRefreshing()) {
                srlContent.setRefreshing(false);
            }
        } else {
            no_select_btn.setVisibility(View.GONE);
            // List mode starts loading the current page, and initToolbar wires pull-to-refresh
            // only in this mode.
            inflateContent();
            initToolbar();
        }

        myCouponRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (couponAdapter == null) {
            couponAdapter = new BaseQuickAdapter<MyCouponBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_mycoupon_layout, coupons) {
                @Override
                protected void convert(BaseViewHolder helper, MyCouponBean.TypesBean.ListBean item) {
                    bindCoupon(helper, item);
                }

                protected void bindCoupon(BaseViewHolder holder, MyCouponBean.TypesBean.ListBean item) {

                    // Percent shown for rate coupons, from (1 - discount) × 100 with no decimals,
                    // e.g. discount 0.85 gives 0.15 × 100 = "15".
                    String ret1 = NumberUtils.multiply(NumberUtils.subtract("1", String.valueOf(item.getDiscount())), "100", 0);
                    holder.setText(R.id.tv_coupon_time, getString(R.string.endtime) + item.getRuEndTime());
                    // An amount of 0 marks a percentage coupon; otherwise the coupon takes a fixed
                    // amount off once toAmount is reached.
                    if (item.getAmount() == 0) {
                        holder.setText(R.id.tv_mucoupon_name, getString(R.string.deductible) + ret1 + "%");
                        holder.setText(R.id.tv_item_coupon_number, "- " + ret1 + "%");

                    } else {
                        holder.setText(R.id.tv_mucoupon_name, new StringBuffer()
                                .append(getString(R.string.deductible)).append(" ")
                                .append(item.getAmount()).append(getString(R.string.units))
                                .append(" ").append(getString(R.string.to_amount)).append(" ")
                                .append(item.getToAmount()).append(getString(R.string.units)).toString());
                        holder.setText(R.id.tv_item_coupon_number, item.getAmount() + getResources().getString(R.string.units));
                    }

                    // Only the row whose ID equals cardId shows the check image; with cardId 0 no
                    // row does unless an item's ID is 0.
                    if (cardId == item.getID()) {
                        holder.getView(R.id.img_right_select).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.img_right_select).setVisibility(View.GONE);
                    }

                    RelativeLayout rlItenMyCouponLayout = holder.getView(R.id.ll_right_coupon_layout);
                    // Rows are recycled, so the stamp is hidden first; without this, a used or
                    // expired stamp from an earlier item would stay visible.
                    holder.setVisible(R.id.iv_right_coupon_img, false);
                    // isOverdue 0 gives a red card, stamped only if used; any other value gives a
                    // gray card with the expired stamp.
                    if (item.getIsOverdue() == 0) {
                        rlItenMyCouponLayout.setBackgroundResource(R.mipmap.item_coupon_redbg_min);
                        if (item.isIsUsed()) {
                            holder.setVisible(R.id.iv_right_coupon_img, true);
                            holder.setImageResource(R.id.iv_right_coupon_img, R.mipmap.item_coupon_usedbg_min);
                        }
                    } else {
                        rlItenMyCouponLayout.setBackgroundResource(R.mipmap.item_coupon_graybg_min);
                        holder.setVisible(R.id.iv_right_coupon_img, true);
                        holder.setImageResource(R.id.iv_right_coupon_img, R.mipmap.item_coupon_nousedbg_min);
                    }
                }
            };
        }
        myCouponRecyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myCouponRecyclerview.setAdapter(couponAdapter);
        // Paging is only wired in list mode, because the picker list is fixed.
        if (MessageUtils.isBlank(fromPage)) {
            couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Raise the page before the request; onError lowers it again if the request
                    // fails.
                    pageIndex++;
                    inflateContent();
                }
            }, myCouponRecyclerview);
        }
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps only act in picker mode. ListBean must be Serializable so
                // it can travel as "cardBean".
                if (!MessageUtils.isBlank(fromPage)) {
                    Intent intent = new Intent();
                    // Reads coupons directly, which stays valid because setNewData and addData
                    // keep the adapter on this same list.
                    intent.putExtra("cardBean", coupons.get(position));
                    // Same result code as the no-select button; the caller tells the two apart by
                    // the presence of "cardBean".
                    setResult(7777, intent);
                    finish();
                }

            }
        });
        emptyLayout.setErrorImage(R.mipmap.no_coupon_min);
        // Retry goes through initData from the base class rather than straight to inflateContent.
        emptyLayout.setTryAgainListener(v ->
                initData()
        );
        // With a preselected coupon the loading view is not shown, matching onResume, which skips
        // the fetch in that case.
        if (cardId == 0) emptyLayout.showLoading();
    }

    private void initToolbar() {
        srlContent.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_dark, android.R.color.holo_orange_light);
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1 s, then reloads from page 1 so the result replaces the list.
                myCouponRecyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        inflateContent();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the current pageIndex every time the screen returns to the front, but only
        // when no coupon was preselected.
        if (cardId == 0) inflateContent();
    }

    private void inflateContent() {
        // pageSize=12 must match the 12 used in handleCoupons to decide whether more pages exist.
        final String strUrl = ApiUrls.couponUrl + "&Method=GetCouponByInfoID" + AppUtils.buildLoginParams() + "&pageIndex=" + pageIndex + "&pageSize=12";
        LogUtils.log("i", ">>>>>>>>strUrl===" + strUrl);
        HttpManager.getInstance();
        HttpManager.getWithCallBack(strUrl, new CallBack<MyCouponBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, MyCouponBean response) {
                handleCoupons(entity, response);
            }

            @Override
            public void onError(HttpResponseEntity entity) {

                // Ignore late replies once the activity is finishing, so that views are not
                // updated after finish.
                if (isFinishing()) return;
                // A failed first page empties the list and shows the no-data view; a failed later
                // page keeps what is loaded and undoes the page increment.
                if (pageIndex == 1) {
                    emptyLayout.showNoData();
                    myCouponRecyclerview.setVisibility(View.GONE);
                    coupons.clear();
                    couponAdapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                    // A failed page also ends load-more, so paging does not retry on its own.
                    couponAdapter.loadMoreEnd();
                }
                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }

            private void handleCoupons(HttpResponseEntity entity, final MyCouponBean response) {
                if (isFinishing()) return;

                // A null response, null types, a null list or an empty list all count as no data.
                if (response != null && response.getTypes() != null
                        && response.getTypes().getList() != null
                        && response.getTypes().getList().size() > 0) {
                    List<MyCouponBean.TypesBean.ListBean> datas = response.getTypes().getList();
                    emptyLayout.dismiss();
                    myCouponRecyclerview.setVisibility(View.VISIBLE);
                    if (pageIndex == 1) {
                        coupons.clear();
                        coupons.addAll(datas);
                        couponAdapter.setNewData(MyCouponActivity.this.coupons);
                    } else {
                        // Appends to the adapter's data, which is the coupons list itself, so item
                        // clicks see the new rows too.
                        couponAdapter.addData(datas);
                    }
                    if (datas.size() < 12) {//不够分页不出现加载中Footer
                        couponAdapter.loadMoreEnd();
                    } else {
                        // A full page of 12 keeps the footer so the next scroll asks for pageIndex
                        // + 1; a page of 7, for example, ends paging instead.
                        couponAdapter.loadMoreComplete();
                    }
                } else {
                    if (pageIndex == 1) {
                        emptyLayout.showNoData();
                        myCouponRecyclerview.setVisibility(View.GONE);
                        coupons.clear();
                        couponAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page ends paging but, unlike onError, leaves pageIndex at
                        // the empty page.
                        couponAdapter.loadMoreEnd();
                    }
                }

                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reloads from page 1 when another screen posts "update_mycoupon"; the message text is not
     * used.
     */
    @Subscriber(tag = "update_mycoupon")
    private void setRefush(String msg) {
        pageIndex = 1;
        inflateContent();
    }

    @OnClick
    public void OnClick() {

        // An empty result intent tells the caller that no coupon was chosen.
        setResult(7777, new Intent());
        finish();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_coupon_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in initViews so that events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
