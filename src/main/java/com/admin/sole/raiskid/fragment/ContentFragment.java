/*
 * Shows one tab of the main screen. The tab has a header with an auto-scrolling banner and page
 * dots, a sign-in tag, a new-product block and a flash-sale card with a live countdown, and below
 * the header a RecyclerView of category sections. onViewCreated builds the header first. On tab 0
 * it then calls loadHomeTop, whose callback fills the banner, sale card and sections.
 * Pull-to-refresh and the end of the countdown both run loadHomeTop again. A broadcast receiver
 * resets the paging state shared with loadProducts and the load-more callback. A separate
 * system-message request shows a promotion popup once for each activity ID it has not shown
 * before.
 */
package com.admin.sole.raiskid.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.adapter.PicAdapter;
import com.admin.sole.raiskid.adapter.SectionAdapter;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.HomeProductBean;
import com.admin.sole.raiskid.bean.HomeTopBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.PromotionActivityBean;
import com.admin.sole.raiskid.dialog.LoadingDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.BannerAutoScroller;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.LoginActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MySignInActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.ProductListActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.PrefsUtils;
import com.admin.sole.raiskid.view.MyViewPager;
import com.admin.sole.raiskid.view.SoleImageView;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for the header's sign tag and new-product block, and the
 * load-more listener for the product adapter.
 */
public class ContentFragment extends Fragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Only 0 turns on the banner header, top-data loading and product paging; any other value
     * hides those header sections and skips those requests.
     */
    private int tabType;//0首页
    @BindView(R.id.hompage_recyclerview)
    RecyclerView hompageRecyclerview;
    @BindView(R.id.bottom_img)
    ImageView bottom_img;
    /**
     * Backing list for the paged product request; a refresh broadcast empties it, and a page-1
     * response replaces its contents.
     */
    private List<HomeProductBean.TypesBean.ListBean> productList = new ArrayList<>();
    private BaseQuickAdapter productAdapter;

    /**
     * pageIndex is the 1-based page sent in the product URL; refreshes set it back to 1, and each
     * load-more request raises it by one.
     */
    private int pageIndex = 1, pageSize = 10, pageLimit = 35;
    private Context context;
    private View headerView;
    private MyViewPager bannerViewPager;
    private LinearLayout dotsContainer;
    private PicAdapter bannerAdapter;
    private BannerAutoScroller bannerTimer;
    // 顶部布局
    private RelativeLayout homeHeaderLayout;
    RelativeLayout signTagLayout;
    private RelativeLayout newProductLayout;

    private ImageView specialSellingImg;
    private TextView specialSellingNameTv, specialSellingDescTv, specialSellingPriceTv, specialSellingDiscountPriceTv;

    private RelativeLayout specialSellingProductLayout;
    private LinearLayout countdownLayout;
    private RelativeLayout newProductListLayout, specialSellingLayout;
    private TextView countdownDayTv, countdownHourTv, countdownMinuteTv, countdownSecondTv;
    /**
     * Main-looper handler passed to the banner scroller, so banner page changes run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean firstVisibleHint = true;
    private View rootView;
    /**
     * Copied from the sale entry before the countdown starts and set to 0 when the countdown
     * finishes.
     */
    private int remainingSeconds; // 倒计时秒数
    private CountDownTimer countDownTimer; // 倒计时定时器
    /**
     * Appended to the product URL. It stays empty until the fragment becomes visible or a home
     * refresh broadcast reads it from MainActivity.
     */
    private String deliveryPlace="";
    /**
     * Built on the first show and reused afterwards; onDestroyView dismisses it and sets it to
     * null, so the next show builds it again.
     */
    private PopupWindow guidePopup;
    /**
     * Kept so setupRecycler can remove the previous listener before adding a new one; otherwise
     * each reload would add another listener and one tap would open several screens.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;
    /**
     * Kept so setupBanner can remove the previous listener before adding another; otherwise each
     * refresh would stack dot-update listeners on the same pager.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;
    private LoadingDialog loadingDialog;
    private TextView topTitleTv;
    private LinearLayout parentLayout;
    /**
     * Owned by this fragment and passed to PicAdapter when the adapter is first created. It is
     * refilled in place with clear then addAll, so the adapter keeps reading the same list object.
     */
    private ArrayList<HomeTopBean.TypesBean.BanarListBean> bannerList = new ArrayList<HomeTopBean.TypesBean.BanarListBean>();
    @BindView(R.id.srlContent)
    SwipeRefreshLayout mSrlContent;
    /**
     * Flattened rows from buildSections, with section headers and product rows mixed; item clicks
     * look up their row in this list.
     */
    private List<HomeTopBean.TypesBean.CategoryListBean> categoryList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.homepage_content_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Holds the host activity. Later code casts it to MainActivity, so this fragment expects
        // to be hosted there.
        context = getActivity();

        return rootView;
    }

    /**
     * Handles the two actions registered in initHeaderView. Both reset paging to page 1 and empty
     * productList, and the home refresh action also rereads the delivery place on tab 0. No
     * request is sent here; the next load uses the reset state.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction().trim();
            // Broadcasts with an empty action are ignored.
            if (ApiUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_HOMPAGER)) {
                pageIndex = 1;
                if (productList != null && productList.size() > 0) productList.clear();
                if (tabType == 0) {
                    if(ContentFragment.this.context != null){
                        // Cast assumes the host is MainActivity, the only host the delivery place
                        // can come from.
                        deliveryPlace = ((MainActivity) ContentFragment.this.context).getDeliveryPlace();
                    }
                    LogUtils.log("msg", ">>>>>>>>>>>strResult==ccc="+deliveryPlace);
                }
            }
            if (action.equals(Constant.ConstantStaticTag.RECEIVER_REFRESH_COLLECTION)) {// 刷新收藏
                pageIndex = 1;
                if (productList != null && productList.size() > 0) productList.clear();
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header must exist before loadHomeTop, because that callback writes into the banner,
        // dots and sale views and adds headerView to the section adapter.
        initHeaderView();
        if(tabType == 0){
            // Only the home tab fetches banner, sale and category data.
            loadHomeTop(tabType);
        }

        // Reports an analytics event, named by the homepage string, each time the view is created.
        AppUtils.reportYandexEvent(getResources().getString(R.string.homepage));
        setupSwipeRefresh();

        // Runs on every tab, unlike the top-data request above.
        loadSystemMessage();
    }
    private void loadSystemMessage(){
        String strurl = ApiUrls.searchUrl+"GetSystemMessage&ostype=0";
        LogUtils.log("msg", "activity>>>>>===="+strurl);
        HttpManager.getInstance().getWithCallBack(strurl, new CallBack<PromotionActivityBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, PromotionActivityBean result) {
                PromotionActivityBean bean = (PromotionActivityBean) result;
                if(bean != null && bean.isIsSuccess() && bean.getTypes() != null && bean.getTypes().getList() != null && bean.getTypes().getList().size()>0){
                    // The stored ID defaults to 0. The popup shows when the first entry's ID
                    // differs from the last one saved, and showGuidePopup saves the new ID, so a
                    // promotion reappears only after the server returns a different ID.
                    int existActivityId = PrefsUtils.getInstance().getInt("Activityid", 0);
                    if (existActivityId != bean.getTypes().getList().get(0).getID()) {
                        showGuidePopup(bean);
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {

            }
        });

    }
    // 初始化下拉刷新
    private void setupSwipeRefresh() {
        mSrlContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_light);

        mSrlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted one second later on the list. pageIndex goes back to 1, so
                // the next load-more asks for page 2 again.
                hompageRecyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        if (tabType == 0) {
                            loadHomeTop(tabType);
                        }
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
        if (firstVisibleHint && isVisibleToUser) {
            firstVisibleHint = false;
        }
        // context is null until onCreateView runs. A pager adapter can call this method before the
        // view exists, and the check skips the MainActivity calls then. The calls run on both
        // visible and hidden hints.
        if(context != null){
            ((MainActivity) context).updateScreenIcon(tabType);
            deliveryPlace = ((MainActivity) context).getDeliveryPlace();
        }

}

    public void onTabChanged(int position) {
    }

    private void loadNextProducts() {
        // Only tab 0 loads more product pages; on other tabs a load-more request only raises
        // pageIndex.
        if (tabType == 0) {
            loadProducts(new TypeReference<String>() {
            }.getType());
        }
    }


    @Override
    public void onResume() {
    super.onResume();
}

    /***
     *  初始化header view.
     */
    private void initHeaderView() {
        // The header is inflated detached and stays off screen until setupRecycler adds it to the
        // section adapter, after category data arrives.
        headerView = View.inflate(getActivity(), R.layout.hompage_top_hearderview, null);
        bannerViewPager = (MyViewPager) headerView.findViewById(R.id.vp_main);
        dotsContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
        homeHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.rl_home_header);

        signTagLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sign_tag);
        // The banner area takes the full screen width and 40% of it as height; for example, a 1080
        // px wide screen gives a 1080 x 432 banner.
        RelativeLayout.LayoutParams bannerLP = (RelativeLayout.LayoutParams) homeHeaderLayout.getLayoutParams();

        bannerLP.width = AppUtils.getScreenWidth(getActivity());
        bannerLP.height = (int) (AppUtils.getScreenWidth(getActivity()) * 0.4);
        homeHeaderLayout.setLayoutParams(bannerLP);
        homeHeaderLayout.requestLayout();

        signTagLayout.setOnClickListener(this);

        newProductLayout = (RelativeLayout) headerView.findViewById(R.id.homepage_new_product_layout);
        specialSellingImg = (ImageView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_product_img);
        specialSellingNameTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_product_name_tv);
        specialSellingDescTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_product_dec_tv);
        specialSellingPriceTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_product_price_tv);
        specialSellingDiscountPriceTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_product_discount_price_tv);
        // ORs the strike-through flag into the existing paint flags. This view shows the original
        // price, and specialSellingPriceTv shows the discounted one (see showSpecialSale).
        specialSellingDiscountPriceTv.setPaintFlags(specialSellingDiscountPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        specialSellingProductLayout = (RelativeLayout) headerView.findViewById(R.id.homepage_new_product_list_special_selling_product_rl);
        countdownLayout = (LinearLayout) headerView.findViewById(R.id.homepage_new_product_list_special_selling_countdown_ll);
        newProductListLayout = (RelativeLayout) headerView.findViewById(R.id.homepage_new_product_list_product_layout);
        newProductListLayout.setOnClickListener(this);
        specialSellingLayout = (RelativeLayout) headerView.findViewById(R.id.homepage_new_product_special_selling_rl);

        // 获取倒计时TextView
        countdownDayTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_countdown_day_tv);
        countdownHourTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_countdown_hour_tv);
        countdownMinuteTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_countdown_minute_tv);
        countdownSecondTv = (TextView) headerView.findViewById(R.id.homepage_new_product_list_special_selling_countdown_second_tv);

        parentLayout = (LinearLayout) headerView.findViewById(R.id.parent);
        topTitleTv = (TextView) headerView.findViewById(R.id.top_title_hv);
        // The title starts hidden on both tabs; the branches below only change its text.
        topTitleTv.setVisibility(View.GONE);

        if (tabType == 0) {
            // Tab 0 shows the banner, the parent block and the new-product section; other tabs
            // hide all three.
            homeHeaderLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.VISIBLE);
            topTitleTv.setText(getString(R.string.count_down));
            newProductLayout.setVisibility(View.VISIBLE);
        }else{
            homeHeaderLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.GONE);
            topTitleTv.setVisibility(View.GONE);
            topTitleTv.setText(getString(R.string.fragment_tab2_top));
            newProductLayout.setVisibility(View.GONE);
        }

        // 注册receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_HOMPAGER);
        filter.addAction(Constant.ConstantStaticTag.RECEIVER_REFRESH_COLLECTION);
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @OnClick({ R.id.bottom_img })
    public void OnClickView(View view) {
        // Scrolls back to the first row and hides the button; loadProducts shows it again once
        // pageIndex is past 2.
        if (view.getId() == R.id.bottom_img) {
            hompageRecyclerview.smoothScrollToPosition(0);
            bottom_img.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true after sending the user to LoginActivity when the application is not ready, so
     * the caller stops; false means the caller can go on.
     */
    private boolean checkLoginAndRedirect() {
        if (!MChatApplication.getInstance().ready) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }


    /***
     * 首页商品列表
     * @param type
     */
    private void loadProducts(Type type) {
        // Page size is fixed at 12 in the URL, the same 12 used by the end-of-list check below.
        String strurl = ApiUrls.productManagerUrl + "GetProduct&InfoID="
                + LoginInfo.getInstance().InfoID
                + "&pageIndex=" + pageIndex
                + "&pageSize=12"
                + "&DeliveryPlace="+deliveryPlace;
        LogUtils.log("msg", ">>>>>>>>>>>>>>strurl===" + strurl);
        HttpManager.getInstance().getWithCallBack(strurl, new CallBack<HomeProductBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, HomeProductBean result) {
                HomeProductBean productsBean = (HomeProductBean) result;
                // Success needs ReturnCode "1" and a non-empty list; anything else is treated as
                // the end of the data, and load-more stops.
                if (productsBean != null && productsBean.getReturnCode().equals("1") && (productsBean.getTypes() != null && productsBean.getTypes().getList()!=null && productsBean.getTypes().getList().size()>0)) {
                    List<HomeProductBean.TypesBean.ListBean> list = productsBean.getTypes().getList();
                    // Page 1 replaces the whole list, as after a refresh, while later pages are
                    // appended through the adapter.
                    if (pageIndex == 1) {
                        productList.clear();
                        productList.addAll(list);
                        productAdapter.setNewData(productList);
                    } else {
                        productAdapter.addData(list);
                    }
                    // The back-to-top button appears from page 3 on; for example, after two
                    // load-more calls pageIndex is 3 and the button shows.
                    if (pageIndex > 2) {
                        bottom_img.setVisibility(View.VISIBLE);
                    }else {
                        bottom_img.setVisibility(View.GONE);
                    }
                    // 如果列表的总条数没有达到限制条数, 便可以认为没有更多数据被加载.
                    if (list.size() < 12) {
                        // A short page, such as 7 items, marks the end. A full last page of
                        // exactly 12 leads to one more request, whose empty list then ends loading
                        // in the else branch.
                        productAdapter.loadMoreEnd();
                    } else {
                        productAdapter.loadMoreComplete();
                    }
                } else {
                    productAdapter.loadMoreEnd();
                }

                // Clears the pull-to-refresh spinner if this load came from a refresh.
                if(mSrlContent.isRefreshing()) {
                    mSrlContent.setRefreshing(false);
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                LogUtils.log("msg", ">>>>>>>>>>=="+entity.toString());
                // On a network error the adapter stops offering more pages.
                productAdapter.loadMoreEnd();
            }
        });
    }

    private void showGuidePopup(final PromotionActivityBean bean){
        // getActivity is null once the fragment is detached, for example when the response arrives
        // after the user has left; the cast expects MainActivity as host.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }
        // The ID is saved before the popup shows, so the same promotion is not shown again even if
        // the user never taps it.
        PrefsUtils.getInstance().putInt("Activityid", bean.getTypes().getList().get(0).getID());

        if(guidePopup != null){
            // Reuse shows the content built the first time: its image and click target stay tied
            // to the bean captured when the popup was created.
            guidePopup.showAtLocation(activity.getRootLayout(), Gravity.CENTER, 0, 0);
        }else{
            View popupRootView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_guide_activity, null);
            SoleImageView iv_activity_guide = (SoleImageView) popupRootView.findViewById(R.id.iv_activity_guide);
            if("release".equals("debug")){
                iv_activity_guide.setBackgroundResource(R.mipmap.bg_my_bonus_top);
            }else{
                iv_activity_guide.setImageUrl(bean.getTypes().getList().get(0).getImg());
            }
            popupRootView.findViewById(R.id.iv_right_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close button only dismisses the popup; the saved ID still keeps this
                    // promotion from showing again.
                    guidePopup.dismiss();
                }
            });
            popupRootView.findViewById(R.id.iv_activity_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guidePopup.dismiss();
                    String url = bean.getTypes().getList().get(0).getUrl();
                    Intent intent = new Intent(context, WebPageActivity.class);
                    if(!url.startsWith("http")){
                        url = "http://" + url;
                    }
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });

            // Full-screen and focusable, so the popup covers the screen and takes input focus from
            // the views beneath.
            guidePopup = new PopupWindow(popupRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            guidePopup.setTouchable(true);
            guidePopup.showAtLocation(activity.getRootLayout(), Gravity.CENTER, 0, 0);
        }
    }

    // 首页顶部数据: 轮播图, 特卖商品和分类商品
    private void loadHomeTop(int type2) {
        // Shown on every call, including pull-to-refresh and countdown finish; both callbacks
        // below hide it again.
        showLoading();

        String strbrandUrl = ApiUrls.bannerUrl;
        Log.i("msg", ">>>>>>>>strbrandUrl====" + strbrandUrl);
        HttpManager.getInstance().getWithCallBack(strbrandUrl, new CallBack<HomeTopBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, HomeTopBean result) {
                HomeTopBean bannerBean = (HomeTopBean) result;

                hideLoading();
                // The banner area is shown only when the list is non-empty; otherwise the whole
                // area is hidden.
                if (bannerBean != null && bannerBean.getTypes() != null && bannerBean.getTypes().getBanarList() != null && bannerBean.getTypes().getBanarList().size() > 0) {
                    homeHeaderLayout.setVisibility(View.VISIBLE);

                    // Refilled in place so the existing PicAdapter keeps seeing the same list when
                    // setupBanner runs again.
                    if (bannerList.size() > 0) bannerList.clear();
                    bannerList.addAll(bannerBean.getTypes().getBanarList());
                    if (bannerList.size() > 0) setupBanner();

                } else {
                    homeHeaderLayout.setVisibility(View.GONE);
                }

                // 设置特卖商品
                if (bannerBean != null && bannerBean.getTypes() != null && bannerBean.getTypes().getSaleList() != null && bannerBean.getTypes().getSaleList().size() > 0) {
                    showSpecialSale(bannerBean.getTypes().getSaleList());
                }

                //加载分类商品
                if (bannerBean != null && bannerBean.getTypes() != null && bannerBean.getTypes().getCategoryList() != null && bannerBean.getTypes().getCategoryList().size() > 0){
                    // Sections are rebuilt on every load, and setupRecycler sets a new adapter, so
                    // a refresh replaces the whole list.
                    categoryList = new ArrayList<>();
                    categoryList = buildSections(bannerBean.getTypes().getCategoryList());
                    setupRecycler();
                }

                // Stops the refresh spinner after success; onError does the same, so the spinner
                // never stays on after a top-data request.
                if (mSrlContent.isRefreshing()) {
                    mSrlContent.setRefreshing(false);
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                // The toast needs a context for its string, so it is skipped when the fragment has
                // no host yet.
                if(ContentFragment.this.context != null){
                    AppUtils.showToast(MChatApplication.getInstance(), context.getString(R.string.network_unavailable));
                }
                hideLoading();
                if (mSrlContent.isRefreshing()) {
                    mSrlContent.setRefreshing(false);
                }
            }
        });
    }
    // 将分类列表展开为分组标题和商品项
    private List<HomeTopBean.TypesBean.CategoryListBean> buildSections(List<HomeTopBean.TypesBean.CategoryListBean> categoryList) {
        // Each category becomes one header row built from getCategoryRuName, followed by one row
        // per product. For example, categories with 3 and 2 products give 7 rows: header, 3
        // products, header, 2 products.
        List<HomeTopBean.TypesBean.CategoryListBean> sections = new ArrayList<>();
        for(int i = 0; i < categoryList.size(); i++){
            sections.add(new HomeTopBean.TypesBean.CategoryListBean(true, categoryList.get(i).getCategoryRuName()));
            List<HomeTopBean.TypesBean.CategoryListBean.ProductListBean> productList = categoryList.get(i).getProductList();
            for(HomeTopBean.TypesBean.CategoryListBean.ProductListBean productListBean: productList){
                sections.add(new HomeTopBean.TypesBean.CategoryListBean(productListBean));
            }
        }
        return sections;
    }

    private void setupRecycler() {

        // A new layout manager and a new adapter are set on every load, so scroll position and old
        // rows are discarded.
        hompageRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given categoryList itself, the same list the click handler below reads by
        // position.
        SectionAdapter mAdapter = new SectionAdapter(R.layout.item_hompagenew_layout, R.layout.item_home_header, categoryList,getActivity());
        if (headerView != null ) {
            mAdapter.addHeaderView(headerView);
        }
        hompageRecyclerview.setAdapter(mAdapter);

        if (itemTouchListener != null) {
            hompageRecyclerview.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeTopBean.TypesBean.CategoryListBean categoryListBean = categoryList.get(position);
                // Header rows do nothing; a product row opens ProductDetialActivity with the
                // detail URL and the product ID as a string.
                if (!categoryListBean.isHeader) {
                    String strurl = ApiUrls.productDetailUrl + "&ProductID=" + categoryListBean.t.getProductID();
                    Intent intent = new Intent(getActivity(), ProductDetialActivity.class);
                    intent.putExtra("url", strurl);
                    intent.putExtra("productId", String.valueOf(categoryListBean.t.getProductID()));
                    getActivity().startActivity(intent);

                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(getActivity(), "onItemChildClick" + position, Toast.LENGTH_LONG).show();
            }
        };
        hompageRecyclerview.addOnItemTouchListener(itemTouchListener);
    }

    //首页轮播图
    private void setupBanner() {

        // The adapter is created once around the shared bannerList; later refreshes reuse it after
        // the list has been refilled.
        if (bannerAdapter == null) {
            bannerAdapter = new PicAdapter<>(
                    getActivity(),
                    this.bannerList, 1);
        }

        if (bannerPageListener != null) {
            bannerViewPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bannerList != null && bannerList.size() > 1) {
                    // Pager positions run over a large range, so the position is reduced modulo
                    // the banner count; for example, with 3 banners position 24999 selects dot 0.
                    int newPos = position % bannerList.size();
                    // 设置小圆点
                    for (int i = 0; i < bannerList.size(); i++) {
                        dotsContainer.getChildAt(i).setBackgroundResource(R.mipmap.icon_231);
                    }
                    // Every dot is first reset to the unselected image, then the dot for the
                    // current banner is marked selected.
                    dotsContainer.getChildAt(newPos).setBackgroundResource(R.mipmap.icon_232);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        };
        bannerViewPager.addOnPageChangeListener(bannerPageListener);
        if (dotsContainer != null) {
            // Old dots are removed before rebuilding, so a refresh does not add a second row of
            // dots.
            dotsContainer.removeAllViews();
        }

        for (int i = 0; i < bannerList.size(); i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.mipmap.icon_231);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(getActivity(), 12), AppUtils.dpToPx(getActivity(), 12));

            params.leftMargin = AppUtils.dpToPx(getActivity(), 5);
            // Dots are added only for two or more banners; a single banner shows none, and
            // onPageSelected skips dot updates in that case too.
            if (bannerList.size() > 1) {
                dotsContainer.addView(view, params);
            }
            // The first dot starts out selected, matching the start position chosen below.
            if (i == 0) {
                view.setBackgroundResource(R.mipmap.icon_232);
            }
        }
        bannerViewPager.setAdapter(bannerAdapter);

        // 自动轮播.
        if (bannerTimer != null) {
            // The old scroller is cancelled before a new one is made, so two timers never advance
            // the pager together.
            bannerTimer.cancel();
        }
        bannerTimer = new BannerAutoScroller(handler, bannerViewPager);
        if (bannerList != null && bannerList.size() > 1) {
            // Starts at 25000 rounded down to a multiple of the banner count, so position % size
            // is 0 and the first banner shows; for example, with 3 banners off is 1 and the pager
            // starts at 24999.
            int off = 25000 % bannerList.size();
            int firstVP = 25000 - off;
            bannerViewPager.setCurrentItem(firstVP);
            bannerAdapter.notifyDataSetChanged();
            // Auto-scroll runs only with at least two banners.
            bannerTimer.scheduleNext();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex goes up before the request and stays there even if the request fails.
        pageIndex++;
        loadNextProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity used in initHeaderView and cancels both timers, so neither
        // ticks after the fragment is destroyed.
        getActivity().unregisterReceiver(refreshReceiver);
        if (bannerTimer != null) bannerTimer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /***
     * 限时特卖商品
     * @param mySpecialList
     */
    private void showSpecialSale(List<HomeTopBean.TypesBean.SaleListNewBean> mySpecialList) {
        // 只取第一个数据
        HomeTopBean.TypesBean.SaleListNewBean specialSaleBean = mySpecialList.get(0);
        // Only the first sale entry is shown; the caller has already made sure the list is not
        // empty.
        ImageHelper.displayImage(specialSaleBean.getProductImage(), specialSellingImg);

        specialSellingNameTv.setText(specialSaleBean.getProductName());
        specialSellingDescTv.setVisibility(View.GONE);
        // The original price goes into the struck-through view and the discounted price into the
        // main price view, each with the units suffix.
        specialSellingDiscountPriceTv.setText(specialSaleBean.getOrginPrice() + getString(R.string.units));
        specialSellingPriceTv.setText(specialSaleBean.getDiscountPrice() + getString(R.string.units));

        final int productId = specialSaleBean.getProductID();
        remainingSeconds = specialSaleBean.getSeconds();
        // Zero or negative seconds hide the sale block and start no countdown.
        if (remainingSeconds > 0) {

            specialSellingLayout.setVisibility(View.VISIBLE);

            // 开启倒计时
            startCountdown(remainingSeconds);
        } else {
            // 隐藏特卖部分
            specialSellingLayout.setVisibility(View.GONE);
        }
        // 设置特卖商品点击事件
        specialSellingProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Orion", "点击特卖产品=============" + productId);
                String strurl = ApiUrls.saleProductDetailUrl + "&ProductID=" + productId;
                Intent intent = new Intent(getActivity(), ProductDetialActivity.class);
                intent.putExtra("url", strurl);
                // The title extra is the string resource ID, an int, not the text.
                intent.putExtra("title", R.string.product_title);
                intent.putExtra("productId", String.valueOf(productId));
                getActivity().startActivity(intent);
            }
        });
    }

    /***
     * 倒计时.
     *
     * @param seconds 秒数
     */
    private void startCountdown(long seconds) {
        // 如果已经有定时器在运行，先取消
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 创建倒计时定时器，每秒更新一次
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 93784 s left gives 1 day, (93784 % 86400) / 3600 = 2 hours, (93784 /
                // 60) % 60 = 3 minutes and 93784 % 60 = 4 seconds, shown as 1, 02, 03, 04.
                long totalSeconds = millisUntilFinished / 1000;

                long days = totalSeconds / (24 * 3600);
                // This local shadows the field of the same name, so ticks never change the field.
                long remainingSeconds = totalSeconds % 60;

                long minutes = (totalSeconds / 60) % 60;
                long hours = (totalSeconds % (24 * 3600)) / 3600;

                // Skips UI updates when the fragment has no context, since the day label reads a
                // string resource.
                if (ContentFragment.this.context != null) {
                    countdownDayTv.setText(days + context.getString(R.string.day));
                    countdownHourTv.setText(formatTwoDigits(hours));
                    countdownMinuteTv.setText(formatTwoDigits(minutes));
                    countdownSecondTv.setText(formatTwoDigits(remainingSeconds));
                }
            }

            @Override
            public void onFinish() {
                // 倒计时结束时调用
                remainingSeconds = 0;
                loadHomeTop(0);
            }
        };

        // 启动倒计时
        countDownTimer.start();
    }

    /***
     * 格式化为两位数字
     *
     * @param value
     * @return
     */
    private String formatTwoDigits(long value) {
        // Pads single digits for the clock, so 7 becomes "07" while 12 stays "12".
        if (value < 10) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    private void showLoading() {

        // Created lazily, the first time a context is available.
        if (loadingDialog == null && context != null) {
            loadingDialog = new LoadingDialog(context);
        }
        // Nothing is shown while the activity is missing or finishing, or when the dialog is
        // already visible, so it is never shown twice.
        if (getActivity() == null || getActivity().isFinishing() || loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // Skips the dismiss once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; 1024 is the request code onClick uses to open
        // MySignInActivity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1024: {//签到成功后
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).notifyFragments(8);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The sign tag needs a login; if the user is not logged in, the login screen opens and the
        // sign-in screen does not.
        if (view.getId() == R.id.rl_sign_tag) {
            // 登录.
            if (checkLoginAndRedirect()) {
                return;
            }
            startActivityForResult(new Intent(getActivity(), MySignInActivity.class), 1024);
        } else if (view.getId() == R.id.homepage_new_product_list_product_layout) {
            // Opens the product list with "from" set to "newProductList".
            startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("from", "newProductList"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is anchored to the activity's root and holds views inflated for this fragment,
        // so it is dismissed and dropped together with the view.
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }
    }
}
