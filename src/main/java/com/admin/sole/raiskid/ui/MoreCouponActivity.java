/*
 * Shows a paged list of claimable coupons and lets the user claim one by tapping it.
 * inflateContent requests page pageIndex at 12 per page. Its callback replaces the list on page 1,
 * appends on later pages, and ends load-more when a page comes back short. Pull-to-refresh resets
 * pageIndex to 1 and load-more increments it, and both then call the same method. A tap on an
 * unclaimed row calls addCoupon, which marks that row claimed and redraws it. Every response is
 * applied against whatever pageIndex holds when it arrives, since all callbacks share that field,
 * couponList and the adapter.
 */
package com.admin.sole.raiskid.ui;

import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.MoreCouponBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 可领取的优惠券列表
 */

public class MoreCouponActivity extends BaseActivity {
    @BindView(R.id.my_coupon_recyclerview)
    RecyclerView myCouponRecyclerview;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout srlContent;

    /**
     * Created in initViews over couponList; the null check there keeps an existing adapter if
     * initViews runs again.
     */
    private BaseQuickAdapter adapter;
    /**
     * Page number sent to the server, starting at 1; the response handlers treat 1 as replace and
     * anything higher as append.
     */
    private int pageIndex = 1;
    /**
     * List handed to the adapter at construction; item clicks and addCoupon index into it by
     * adapter position.
     */
    private List<MoreCouponBean.TypesBean.ListBean> couponList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.my_coupon_layout;
    }

    @Override
    protected void initViews() {
        setMidTitle(getString(R.string.coupon_title));
        // Starts the first page request; the result arrives asynchronously in handleCouponList.
        inflateContent();
        initToolbar();
        myCouponRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            // Each row uses item_morecoupon_layout, and convert delegates to bindItem for every
            // item bound.
            adapter = new BaseQuickAdapter<MoreCouponBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_morecoupon_layout, couponList) {

                @Override
                protected void convert(BaseViewHolder helper, MoreCouponBean.TypesBean.ListBean item) {
                    bindItem(helper, item);
                }

                protected void bindItem(BaseViewHolder viewHolder, MoreCouponBean.TypesBean.ListBean bean) {
                    TextView tvOladPrice = (TextView) viewHolder.getView(R.id.tv_product_prive2);
                    //加删除线
                    tvOladPrice.setPaintFlags(tvOladPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // Both prices pass through stripDecimalPart before the units string is
                    // appended, while the coupon amount below is shown unchanged with a space
                    // before the units.
                    tvOladPrice.setText(AppUtils.stripDecimalPart(bean.getProductPrice())+getString(R.string.units));
                    viewHolder.setText(R.id.tv_morecoupon_name, bean.getProductName())
                            .setText(R.id.tv_product_price, AppUtils.stripDecimalPart(bean.getDiscountPrice())+getString(R.string.units));
                    ((SoleImageView) viewHolder.getView(R.id.iv_left_morecoupon_img)).setImageUrl(bean.getProductImage1());
                    viewHolder.setText(R.id.tv_item_coupon_number, bean.getAmount() + " " +getString(R.string.units));
                    viewHolder.setText(R.id.tv_bootom_time,bean.getEndTime());
                    TextView tvPersonal = (TextView) viewHolder.getView(R.id.tv_right_btn);
                    // The right-hand button mirrors isIscheck, which addCoupon sets to true after
                    // a successful claim, so a claimed row turns gray on redraw.
                    if (!bean.isIscheck()) {
                        //点击领取
                        tvPersonal.setText(getString(R.string.coupon_receive));
                        tvPersonal.setBackgroundResource(R.drawable.corners_bg_orange);
                    } else {
                        //已领取
                        tvPersonal.setText(getString(R.string.coupon_already_receive));
                        tvPersonal.setBackgroundResource(R.drawable.coners_gray_bg);
                    }
                }
            };
        }
        myCouponRecyclerview.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        myCouponRecyclerview.setAdapter(adapter);
        // Load-more advances pageIndex before requesting, so the handler sees a value above 1 and
        // appends; passing the RecyclerView lets the adapter trigger it on scroll.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                inflateContent();
            }
        }, myCouponRecyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a claimed row does nothing; for an unclaimed row the claim URL combines
                // that coupon's ID with the login parameters.
                if (couponList != null && couponList.size() > 0) {
                    if (!couponList.get(position).isIscheck()) {
                        //领取优惠券
                        String url = ApiUrls.couponUrl + "&Method=AddCouponByInfoID&CouponID=" + couponList.get(position).getID() + AppUtils.buildLoginParams();
                        addCoupon(url, position);
                    }
                }
            }
        });
        // The empty view starts in the loading state and is either dismissed or switched to
        // no-data when the first page response arrives.
        emptyLayout.setErrorImage(R.mipmap.no_coupon_min);
        emptyLayout.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        emptyLayout.showLoading();
    }

    /**
     * @param url       优惠券的链接
     * @param positiion 优惠券的位置
     */
    private void addCoupon(String url, final int positiion) {
        // On success the row at positiion is flipped to claimed and redrawn alone with
        // notifyItemChanged. A failed response with a body shows its Message as a toast, while a
        // null body or a network error leaves the row unchanged.
        HttpManager.getInstance();
        HttpManager.getWithCallBack(url, new CallBack<CommonResponse>() {
            @Override
            public void onSuccess(HttpResponseEntity response, CommonResponse entity) {
                handleResponse(response, (CommonResponse) entity);
            }

            public void handleResponse(HttpResponseEntity response, CommonResponse entity) {
                if (entity != null && entity.IsSuccess) {
                    couponList.get(positiion).setIscheck(true);
                    adapter.notifyItemChanged(positiion);
                    //刷新我的优惠券页面
                    EventBus.getDefault().post("update_mycoupon", "update_mycoupon");
                } else if (entity != null) {
                    Toast.makeText(MoreCouponActivity.this, entity.Message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
            }
        });
    }

    private void initToolbar() {
        // Refresh waits 1000 ms before resetting to page 1 and reloading, so the spinner shows for
        // at least that long; the list response or onError stops it.
        srlContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_light);

        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

    /**
     * 加载优惠券内容
     */
    private void inflateContent() {
        // pageSize 12 here is also the threshold below which the handler decides there are no more
        // pages.
        String couponURL = ApiUrls.couponUrl + "&Method=GetMoreCouponByInfoID" + AppUtils.buildLoginParams() + "&pageIndex=" + pageIndex + "&pageSize=12";
        HttpManager.getInstance();
        HttpManager.getWithCallBack(couponURL, new CallBack<MoreCouponBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, MoreCouponBean entity) {
                handleCouponList(response, (MoreCouponBean) entity);
            }

            public void handleCouponList(HttpResponseEntity response, MoreCouponBean entity) {
                // Skips all view updates once the activity is finishing, since the response can
                // arrive after the user leaves.
                if (isFinishing()) {
                    return;
                }
                // Only a non-empty list counts as data; a null body, missing types, a null list or
                // an empty list go to the else branch.
                if (entity != null && entity.getTypes() != null && entity.getTypes().getList() != null && entity.getTypes().getList().size() > 0) {
                    List<MoreCouponBean.TypesBean.ListBean> list = entity.getTypes().getList();
                    emptyLayout.dismiss();
                    myCouponRecyclerview.setVisibility(View.VISIBLE);

                    // Page 1 clears couponList and refills it, then hands that same list to
                    // setNewData, so a refresh replaces rows instead of stacking them.
                    if (pageIndex == 1) {
                        couponList.clear();
                        couponList.addAll(list);
                        adapter.setNewData(couponList);
                    } else {
                        adapter.addData(list);
                    }
                    // A short page is treated as the last one. With 12 per page, a page of 7 calls
                    // loadMoreEnd, while exactly 12 calls loadMoreComplete so the next scroll can
                    // request the following page.
                    if (list.size() < 12) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        //设置自动加载可用
                    }
                } else {
                    // With no rows, page 1 shows the no-data view, hides the list and empties it,
                    // while a later page only marks the end of loading.
                    if (pageIndex == 1) {
                        emptyLayout.showNoData();
                        myCouponRecyclerview.setVisibility(View.GONE);
                        couponList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreEnd();
                    }

                }
                // The pull-to-refresh spinner is stopped once a list response has been
                // applied.
                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) {
                    return;
                }
                // Only a failed page 1 changes the screen; a failed later page leaves the rows
                // already shown.
                if (pageIndex == 1) {
                    emptyLayout.showNoData();
                    myCouponRecyclerview.setVisibility(View.GONE);
                    couponList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Adds nothing beyond BaseActivity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
