/*
 * Shows products in a paged two-column grid, fetched either by category id or, when the id is 0,
 * by a price range, with swipe-to-refresh, load-more, a delivery-place filter popup and a
 * back-to-top button. initViews reads the intent extras and builds the adapter and listeners, then
 * initData builds the request URL from pageIndex and the filters. The callback replaces or appends
 * the grid data depending on pageIndex. pageIndex is shared state: refresh and setDeliveryPlace
 * reset it to 1, and load-more increments it before each fetch.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HomeProductBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.popupwindow.ScreenPopWindow;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductListByCategoryActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.tl_bar)
    Toolbar mTlBar;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    private BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder> productAdapter;
    private List<HomeProductBean.TypesBean.ListBean> products;
    /**
     * Set to 0 when no category is given, which makes initData query by price range instead.
     */
    private int categoryId;
    /**
     * One-based page number of the next request; the page size is fixed at 12 in initData.
     */
    private int pageIndex = 1;
    @BindView(R.id.bottom_img)
    ImageView bottom_img;
    private String title;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout srlContent;
    /**
     * The three filter values are concatenated into the request URL as they are; deliveryPlace
     * starts empty and changes only through setDeliveryPlace.
     */
    private String maxPrice = "";
    private String minPrice = "";
    private String deliveryPlace = "";//配送地址

    @Override
    protected int getLayoutId() {
        return R.layout.product_category_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected void initViews() {
        // A missing "id" extra yields 0, which selects the price-range query.
        categoryId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        // Replace the empty defaults; these are only used in the URL when categoryId is 0.
        maxPrice = getIntent().getStringExtra("maxprice");
        minPrice = getIntent().getStringExtra("minprice");
        setMidTitle(title);
        setRightIcon3(R.mipmap.icon_screen_min);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRvContent.setLayoutManager(mLayoutManager);
        products = new ArrayList<>();
        // Sets up swipe-to-refresh here; its callback can only fire after the adapter below
        // exists.
        initToolbar();
        productAdapter = new BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_hompagenew_layout, products) {
            @Override
            protected void convert(BaseViewHolder helper, HomeProductBean.TypesBean.ListBean item) {
                bindProductItem(helper, item);
            }

            protected void bindProductItem(BaseViewHolder helper, HomeProductBean.TypesBean.ListBean item) {
                TextView tv_product_prive2 = helper.getView(R.id.tv_product_prive2);
                // Shows the original price struck through; the OR keeps the flags already on the
                // paint.
                tv_product_prive2.setPaintFlags(tv_product_prive2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_product_prive2.setText(AppUtils.stripDecimalPart(String.valueOf(item.getProductPrice())) + getString(R.string.units));

                helper.setText(R.id.top_product_name, item.getProductName());
                // The discounted price is shown as the current price beside the struck-through
                // original.
                helper.setText(R.id.tv_product_price, AppUtils.stripDecimalPart(String.valueOf(item.getDiscountPrice())) + getString(R.string.units));
                // The discount label shows only when the item has at least one coupon.
                if (item.getCouponCount() > 0) {
                    helper.setVisible(R.id.tv_product_zk, true);
                } else {
                    helper.setVisible(R.id.tv_product_zk, false);
                }
                SoleImageView top_product_img = helper.getView(R.id.top_product_img);
                top_product_img.setImageUrl(item.getProductImage1());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_product_img.getLayoutParams();
                // Makes the image square at half the screen width to fit one grid column; for
                // example, a 1080 px wide screen gives 540 x 540.
                layoutParams.width = (int) (AppUtils.getScreenWidth(ProductListByCategoryActivity.this) * 0.5);
                layoutParams.height = (int) (AppUtils.getScreenWidth(ProductListByCategoryActivity.this) * 0.5);
                top_product_img.setLayoutParams(layoutParams);
                top_product_img.requestLayout();
                //屏蔽抢购标签
                helper.setVisible(R.id.item_product_send_layout, false);

                //是否自营标识
                if (item.isSelfSupport()) {
                    helper.setVisible(R.id.icon_left, true);
                    helper.setImageResource(R.id.icon_left, R.mipmap.app_icon);
                } else {
                    helper.setVisible(R.id.icon_left, false);
                }
                // Sets the background and text of the sale label hidden above: black with snap_up
                // when stock is positive, gray with shop_no otherwise.
                if (item.getStockNum() > 0) {
                    helper.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_black_bg);
                    helper.setText(R.id.tv_product_send, getString(R.string.snap_up));
                } else {
                    helper.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_gray_bg);
                    helper.setText(R.id.tv_product_send, getString(R.string.shop_no));
                }
                //屏蔽收藏标识
                helper.setVisible(R.id.item_collection_layout, false);
            }
        };
        mRvContent.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the id always belongs to the
                // tapped cell.
                String url = ApiUrls.productDetailUrl + "&ProductID=" + productAdapter.getData().get(position).getProductID();
                Intent intent = new Intent(ProductListByCategoryActivity.this, ProductDetialActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("productId", productAdapter.getData().get(position).getProductID() + "");
                startActivity(intent);
            }
        });
        // Scrolling to the end calls onLoadMoreRequested, which fetches the next page.
        productAdapter.setOnLoadMoreListener(this);
        mElEmpty.setErrorImage(R.mipmap.page_empty_product_category);
        mElEmpty.setNoDataContent(getResources().getString(R.string.page_no_data_product_category));
        mElEmpty.setTryAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying refetches with the current pageIndex and filters.
                initData();
            }
        });
        // The loading view stays until the first response dismisses it or replaces it with an
        // empty or error state.
        mElEmpty.showLoading();
    }

    private void initToolbar() {
        srlContent.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_dark, android.R.color.holo_orange_light);
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second, then restarts from page 1 so the response replaces the list
                // rather than appending to it.
                mRvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        initData();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {
        String url;
        // A nonzero category id wins; the price range is ignored in that case.
        if (categoryId != 0) {
            // The page size 12 must match the short-page check in handleResponse.
            url = ApiUrls.productByCategoryUrl + "&CgID=" + categoryId + "&pageIndex=" + pageIndex + "&pageSize=" + 12 + AppUtils.buildLoginParams() + "&DeliveryPlace=" + deliveryPlace;
        } else {
            url = ApiUrls.productByPriceUrl + "&maxprice=" + maxPrice + "&minprice=" + minPrice + "&pageIndex=" + pageIndex + "&pageSize=" + 12 + AppUtils.buildLoginParams() + "&DeliveryPlace=" + deliveryPlace;
        }
        HttpManager.getWithCallBack(url, new CallBack<HomeProductBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, HomeProductBean result) {
                handleResponse(response, (HomeProductBean) result);
            }

            public void handleResponse(HttpResponseEntity response, HomeProductBean newsbean) {
                // Drops responses that arrive after the activity started finishing.
                if (isFinishing()) {
                    return;
                }
                // Only a non-empty list counts as data; a null bean, types or list is treated the
                // same as an empty page.
                if (newsbean != null && newsbean.getTypes() != null && newsbean.getTypes().getList() != null && newsbean.getTypes().getList().size() > 0) {
                    mElEmpty.dismiss();
                    List<HomeProductBean.TypesBean.ListBean> results = newsbean.getTypes().getList();
                    // Page 1 replaces the grid (first load, refresh, new delivery place); later
                    // pages append.
                    if (pageIndex == 1) {
                        productAdapter.setNewData(results);
                    } else {
                        productAdapter.addData(results);
                    }
                    // The back-to-top button appears from page 3 onward, after the second
                    // load-more has succeeded.
                    if (pageIndex > 2) {
                        bottom_img.setVisibility(View.VISIBLE);
                    } else {
                        bottom_img.setVisibility(View.GONE);
                    }
                    // A short page means there is no more data. With 30 items, for example, pages
                    // return 12, 12 and 6, so loading ends after page 3. With exactly 24 items,
                    // page 3 comes back empty and the else branch ends it.
                    if (results.size() < 12) {
                        productAdapter.loadMoreEnd(true);
                    } else {
                        productAdapter.loadMoreComplete();
                    }
                } else {
                    productAdapter.loadMoreEnd(true);
                    // Only an empty first page shows the no-data view; an empty later page just
                    // stops load-more and leaves the existing items.
                    if (pageIndex == 1 && mElEmpty != null) {
                        mElEmpty.showNoData();
                    }
                }
                // Stops the spinner left running by a swipe refresh.
                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }

            @Override
            public void onError(HttpResponseEntity response) {
                if (isFinishing() || mElEmpty == null) {
                    return;
                }
                // Any failure shows the network-error view and stops load-more. pageIndex is not
                // rolled back, so a retry requests the same page number.
                mElEmpty.showNetworkError();
                productAdapter.loadMoreEnd(true);
                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }
        });
    }

    @OnClick({R.id.ll_right_icon_layout, R.id.bottom_img})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right_icon_layout:
                // Opens the filter popup below the toolbar, starting from the current delivery
                // place.
                ScreenPopWindow screenPopWindow = new ScreenPopWindow(ProductListByCategoryActivity.this, deliveryPlace);
                screenPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                screenPopWindow.showAsDropDown(mTlBar);
                break;
            case R.id.bottom_img:
                // Hides the button after scrolling to the top; it shows again on the next
                // successful load past page 2.
                mRvContent.smoothScrollToPosition(0);
                bottom_img.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before fetching so the request asks for the next page; the response appends
        // because pageIndex is no longer 1.
        pageIndex += 1;
        initData();
    }

    /**
     * 配送地址成功回调
     */
    public void setDeliveryPlace(String result) {
        // Storing the new place and resetting to page 1 makes the refetch replace the list with
        // filtered results.
        deliveryPlace = result;
        LogUtils.log("msg",">>>>>>>>>>>>>>result===="+deliveryPlace);
        pageIndex=1;
        initData();
    }
}
