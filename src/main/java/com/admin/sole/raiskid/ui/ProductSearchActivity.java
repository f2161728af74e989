/*
 * Shows a product list in one of two modes: a keyword search, or a category listing opened with a
 * "forStr" intent extra. Both modes have sort, brand and price filters, paging and
 * pull-to-refresh. Keyword mode also offers a ship-from filter and a stored search history.
 * searchProducts and loadProducts share pageIndex, sortType, brandId, minPrice and maxPrice. Each
 * trigger (refresh, sort, filter, ship-from, load more) sets pageIndex first, then picks the
 * loader by whether searchFrom is empty. Page 1 replaces the products list held by the adapter,
 * and later pages append to it. Views are bound by ButterKnife in onCreate and unbound in
 * onDestroy.
 */
package com.admin.sole.raiskid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.BrandBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.HomeProductBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.database.ProductSearchDao;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.LoadingDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.popupwindow.ScreenPopWindow;
import com.admin.sole.raiskid.popupwindow.ScreeningPopupWindow;
import com.admin.sole.raiskid.popupwindow.SortSelectPopupWindow;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.StringUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered with the adapter as its load-more listener, so onLoadMoreRequested advances pageIndex
 * and calls the loader that matches the current mode.
 */
public class ProductSearchActivity extends Activity implements BaseQuickAdapter.RequestLoadMoreListener {

    Context context = this;
    @BindView(R.id.product_search_back_imge_iv)
    ImageView product_search_back_imge_iv;
    @BindView(R.id.product_search_rv)
    RecyclerView product_search_rv;
    @BindView(R.id.productSearchScreenIv)
    ImageView productSearchScreenIv;
    @BindView(R.id.product_search_layout)
    LinearLayout product_search_layout;
    @BindView(R.id.image_search_right)
    ImageView image_search_right;
    @BindView(R.id.product_search_et)
    EditText product_search_et;
    @BindView(R.id.product_search_record_lv)
    ListView product_search_record_lv;
    @BindView(R.id.product_search_record_ll)
    LinearLayout product_search_record_ll;
    @BindView(R.id.product_search_clear_record_tv)
    TextView product_search_clear_record_tv;
    @BindView(R.id.topSearchLayout)
    RelativeLayout topSearchLayout;
    @BindView(R.id.bottom_img)
    ImageView bottom_img;
    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.img_first)
    ImageView ivFirst;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.tv_fourth)
    TextView tvFourth;
    @BindView(R.id.rl_fourth)
    LinearLayout rlFourth;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.ll_sel)
    LinearLayout llSel;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout srlContent;
    @BindView(R.id.boom_rv_layout)
    RelativeLayout boomRvLayout;
    private ImageView collectionImage;
    private BaseQuickAdapter adapter;
    /**
     * The adapter is created on this same list instance and setNewData is given it again, so
     * clearing or filling it changes what the adapter shows. Click handlers index into it by
     * adapter position.
     */
    private List<HomeProductBean.TypesBean.ListBean> products = new ArrayList<>();
    /**
     * 1-based page number to request. It is set to 1 before a fresh load and incremented by
     * onLoadMoreRequested. loadProducts steps it back on error, so the next load-more asks for the
     * same page again.
     */
    int pageIndex = 1;
    /**
     * Last submitted keyword. It stays empty in category mode, which makes loadBrands query by
     * category.
     */
    String keyword = "";
    private LoadingDialog loadingDialog;
    /**
     * Ship-from value set by setDeliveryPlace. Only searchProducts sends it; loadProducts always
     * sends an empty DeliveryPlace.
     */
    private String deliveryPlace = "";
    /**
     * Non-empty only when the launching intent carried "forStr". Every reload branches on it:
     * loadProducts when it is set, searchProducts when it is empty.
     */
    private String searchFrom = "";
    private String extraText = "";
    /**
     * Arrow state of the sort header, flipped by the rl_first click and cleared when a sort item
     * is chosen.
     */
    private boolean sortExpanded;
    /**
     * Sort code sent as orderby. It equals the position picked in the five-item list built by
     * showSortMenu.
     */
    private int sortType;
    /**
     * Choices handed to the filter pop-up. handleBrandResponse replaces it, and a failed brand
     * request leaves it as it was.
     */
    private List<BrandBean.TypesBean.ListBean> brands = new ArrayList<>();
    private int brandId;
    /**
     * Null until the intent or the filter pop-up sets it. loadProducts maps null to an empty
     * parameter.
     */
    private String minPrice;
    private String maxPrice;
    private SortSelectPopupWindow sortPopup;
    private int categoryId;

    protected Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_search_layout);
        this.unbinder = ButterKnife.bind(this);
        // A "forStr" extra selects category mode: the filter bar is shown, and brands and the
        // first page load at once. Without it, the search box takes focus and nothing loads until
        // a keyword is submitted.
        if (null != getIntent().getStringExtra("forStr")) {
            searchFrom = getIntent().getStringExtra("forStr");
            // Both ids default to 0 when the intent lacks them.
            categoryId = getIntent().getIntExtra("cateid", 0);
            brandId = getIntent().getIntExtra("PinPaiId", 0);
            if (null != getIntent().getStringExtra("minprice")) {
                minPrice = getIntent().getStringExtra("minprice");
            }
            if (null != getIntent().getStringExtra("maxprice")) {
                maxPrice = getIntent().getStringExtra("maxprice");
            }
            llSel.setVisibility(View.VISIBLE);
            // keyword is still empty here, so loadBrands builds the by-category URL.
            loadBrands(keyword);
            loadProducts();
        } else {
            product_search_et.setFocusable(true);
            product_search_et.setFocusableInTouchMode(true);
        }
        // setupViews reads searchFrom, so it must run after the extras above are parsed.
        setupViews();
        setupRefresh();
    }

    private void loadBrands(String key) {
        String strUrl;
        // Empty key means brands by categoryId; otherwise brands matching the URL-encoded keyword.
        if (StringUtils.isEmpty(key)) {
            strUrl = ApiUrls.pinPaiByCategoryUrl + categoryId;
        } else {
            strUrl = ApiUrls.pinPayByKeywordUrl + ApiUtils.urlEncode(key);
        }
        LogUtils.d("msg", ">>>>>>>>>strUrl===" + strUrl);
        HttpManager.getInstance();
        HttpManager.getWithCallBack(strUrl, new CallBack<BrandBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BrandBean bean) {
                handleBrandResponse(entity, bean);
            }

            // Errors are ignored, so brands keeps its previous contents.
            @Override
            public void onError(HttpResponseEntity entity) {

            }
        });
    }

    private void handleBrandResponse(HttpResponseEntity entity, BrandBean data) {
        if (null != data && data.isIsSuccess()) {
            // brands is only replaced when the response has a list. A successful response without
            // one keeps the previous brands.
            if (data.getTypes() != null && data.getTypes().getList() != null) {
                if (brands.size() > 0) {
                    brands.clear();
                }
                brands = data.getTypes().getList();
            }
        }
    }


    /**
     * Pull-to-refresh waits 1000 ms, then reloads page 1 with the current keyword or category and
     * filters. The spinner is stopped in the response and error handlers.
     */
    private void setupRefresh() {
        srlContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_light);
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                product_search_rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes the response replace the list instead of
                        // appending to it.
                        pageIndex = 1;
                        if (StringUtils.isEmpty(searchFrom))
                            searchProducts(keyword);
                        else ProductSearchActivity.this.loadProducts();
                    }
                }, 1000);
            }
        });
    }

    protected void setupViews() {
        initAdapter();
        mElEmpty.setErrorImage(R.mipmap.page_empty_product_category);
        mElEmpty.setNoDataContent(getResources().getString(R.string.product_search_no_record));
        mElEmpty.setDoSomethingName(getString(R.string.feedback));
        // The empty view's action opens feedback with the current keyword as the message.
        mElEmpty.setDoSomethingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductSearchActivity.this, FeedbackActivity.class);
                intent.putExtra("message", keyword);
                startActivity(intent);
            }
        });
        // Hidden until a load returns nothing or the history is empty.
        mElEmpty.dismiss();

        image_search_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(ProductSearchActivity.this, product_search_et);
                submitSearch();
            }
        });
        // The ship-from pop-up hands its choice to setDeliveryPlace, which searches again.
        productSearchScreenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenPopWindow screenPopWindow = new ScreenPopWindow(ProductSearchActivity.this, deliveryPlace);
                screenPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                screenPopWindow.showAsDropDown(topSearchLayout);
            }
        });
        // Keyword mode starts on the history list; category mode shows the filter bar instead.
        if (StringUtils.isEmpty(searchFrom)) {
            product_search_record_ll.setVisibility(View.VISIBLE);
            loadSearchHistory();
        } else {
            llSel.setVisibility(View.VISIBLE);
            product_search_record_ll.setVisibility(View.GONE);
        }
        // Collapsed arrow, matching sortExpanded starting false.
        ivFirst.setBackgroundResource(R.mipmap.top_up_min);
        product_search_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The keyword is read from the tapped row's text view rather than from the adapter
                // data.
                String recordKeyName = ((TextView) view.findViewById(R.id.record_keyname)).getText().toString();
                product_search_et.setText(recordKeyName);
                product_search_et.setCursorVisible(false);
                AppUtils.hideKeyboard(ProductSearchActivity.this, product_search_et);
                // submitSearch re-reads and trims the box, so this value is overwritten there.
                keyword = product_search_et.getText().toString();
                submitSearch();
            }
        });

        product_search_record_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Declared final so the dialog listener below can use it.
                final String recordKeyName = ((TextView) view.findViewById(R.id.record_keyname)).getText().toString();
                final CustomDialog dialog = new CustomDialog(ProductSearchActivity.this);
                dialog.hideTitle();
                dialog.setMessage(ProductSearchActivity.this.getString(R.string.do_want_delect));
                dialog.setButtonsText(ProductSearchActivity.this.getString(R.string.give_up), ProductSearchActivity.this.getString(R.string.send_order));
                dialog.setOperationListener(new CustomDialog.OnOperationListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        // Reloading after the delete redraws the list. If that was the last
                        // record, loadSearchHistory hides the list and shows the empty view.
                        ProductSearchDao.getInstance().deleteRecord(recordKeyName);
                        loadSearchHistory();
                    }
                });
                dialog.show();
                return true;
            }
        });

        product_search_clear_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductSearchDao.getInstance().clearAll();
                AppUtils.hideKeyboard(context, product_search_et);
                product_search_et.setCursorVisible(false);
                loadSearchHistory();
            }
        });

        product_search_back_imge_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        product_search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter, so one press searches once. Returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏输入法
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitSearch();
                }
                return false;
            }
        });

        product_search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                product_search_et.setCursorVisible(true);
            }
        });

        bottom_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the top and hides the button. A response for page 3 or later shows it
                // again.
                product_search_rv.smoothScrollToPosition(0);
                bottom_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * rl_first opens the sort menu only when expanding. A second click just resets the flag and
     * the arrow icon. rl_fourth opens the brand and price filter below the filter bar.
     */
    @OnClick({R.id.rl_first, R.id.rl_fourth})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_first:
                if (!sortExpanded) {
                    sortExpanded = true;
                    ivFirst.setBackgroundResource(R.mipmap.top_down_min);
                    showSortMenu();
                } else {
                    sortExpanded = false;
                    ivFirst.setBackgroundResource(R.mipmap.top_up_min);
                }

                break;
            case R.id.rl_fourth://筛选
                // The pop-up gets the current brands, brandId and prices so it opens on the
                // current selection.
                ScreeningPopupWindow screeningPopup = new ScreeningPopupWindow(this, brands, brandId, minPrice, maxPrice, new ScreeningPopupWindow.OnItemClick() {
                    @Override
                    public void onClick(int brandId, int priceRangeId, String min, String max) {

                        ProductSearchActivity.this.brandId = priceRangeId;
                        ProductSearchActivity.this.minPrice = min;
                        ProductSearchActivity.this.maxPrice = max;

                        // A new filter restarts at page 1, so the response replaces the list.
                        // Category mode (searchFrom set) reloads the category list. Otherwise a
                        // keyword search runs.
                        pageIndex = 1;
                        if(!StringUtils.isEmpty(searchFrom)){
                            loadProducts();
                        }else{
                            searchProducts(keyword);
                        }
                    }
                });
                screeningPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                screeningPopup.showAsDropDown(llSel);
                break;
        }
    }

    /**
     * Category request with 20 items per page, login parameters from AppUtils and an empty
     * DeliveryPlace. For example, page 2, sortType 3, no prices and brand 0 end with
     * "&PageIndex=2&PageSize=20&orderby=3&minprice=&maxprice=&PinPaiID=0".
     */
    private void loadProducts() {
        String strUrl = ApiUrls.productManagerUrl + "GetProductByCategoryID&CgID=" + categoryId + AppUtils.buildLoginParams();
        strUrl = strUrl + "&DeliveryPlace=" + "" + "&PageIndex=" + pageIndex + "&PageSize=20&orderby=" + sortType
                + "&minprice=" + (minPrice == null ? "" : minPrice) + "&maxprice=" + (maxPrice == null ? "" : maxPrice) + "&PinPaiID=" + brandId;
        LogUtils.d("msg", ">>>>>>>>>>===" + strUrl);
        HttpManager.getInstance();
        HttpManager.getWithCallBack(strUrl, new CallBack<HomeProductBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, HomeProductBean bean) {
                // Drops the response once the activity is finishing, so no views are touched after
                // it closes.
                if (isFinishing()) return;
                handleProductResponse(entity, bean);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                if (isFinishing()) return;
                // A failed later page steps pageIndex back and ends load-more. A failed page 1
                // only stops the spinner and keeps the current list.
                if (pageIndex > 1) {
                    pageIndex--;
                    adapter.loadMoreEnd();
                }
                if (srlContent.isRefreshing()) {
                    srlContent.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Applies a category response to the list, the empty view and the load-more state.
     */
    public void handleProductResponse(HttpResponseEntity entity, HomeProductBean data) {
        if (null != data && data.getReturnCode().equals("1")) {
            if (data.getTypes() != null && data.getTypes().getList() != null && data.getTypes().getList().size() > 0) {
                List<HomeProductBean.TypesBean.ListBean> lists = data.getTypes().getList();
                mElEmpty.dismiss();
                boomRvLayout.setVisibility(View.VISIBLE);
                // Page 1 refills products, which the adapter holds, and setNewData redraws the
                // list from it.
                if (pageIndex == 1) {
                    this.products.clear();
                    this.products.addAll(lists);
                    adapter.setNewData(this.products);
                } else {
                    adapter.addData(lists);
                }
                // The back-to-top button appears from page 3 on: pageIndex 3 shows it, pageIndex 2
                // hides it.
                if (pageIndex > 2) {
                    bottom_img.setVisibility(View.VISIBLE);
                } else {
                    bottom_img.setVisibility(View.GONE);
                }
                // The cut-off is 12 although this request asks for 20 per page. A page of 12 to 19
                // items therefore still allows another request, whose empty reply ends load-more.
                if (lists.size() < 12) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty later page only ends load-more and keeps the items already shown.
                if (pageIndex == 1) {
                    products.clear();
                    adapter.notifyDataSetChanged();
                    boomRvLayout.setVisibility(View.GONE);
                    mElEmpty.showNoData();
                }
                adapter.loadMoreEnd();
            }
        } else {
            // A null body or a return code other than "1" is handled like an empty result.
            if (pageIndex == 1) {
                products.clear();
                adapter.notifyDataSetChanged();
                boomRvLayout.setVisibility(View.GONE);
                mElEmpty.showNoData();
            }
            adapter.loadMoreEnd();
        }
        if (srlContent.isRefreshing()) {
            srlContent.setRefreshing(false);
        }
    }

    /**
     * The map pairs each key 0 to 4 with itself, so map.get(sortType) is the current sortType.
     * SparseIntArray returns 0 for any other key.
     */
    private void showSortMenu() {
        SparseIntArray map = new SparseIntArray();
        map.put(0, 0);
        map.put(1, 1);
        map.put(2, 2);
        map.put(3, 3);
        map.put(4, 4);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.numel));
        list.add(getString(R.string.hot));
        list.add(getString(R.string.New));
        list.add(getString(R.string.price_maxtomin));
        list.add(getString(R.string.price_mintomax));
        sortPopup = new SortSelectPopupWindow(this, map.get(sortType), list, new SortSelectPopupWindow.ChooseListener() {
            @Override
            public void chooseItem(int position, String item) {
                // Each position 0 to 4 becomes the same sortType, and any other position leaves
                // sortType unchanged. For example, position 3 sends orderby=3.
                if (position == 0) {
                    sortType = 0;
                } else if (position == 1) {
                    sortType = 1;
                } else if (position == 2) {
                    sortType = 2;
                } else if (position == 3) {
                    sortType = 3;
                } else if (position == 4) {
                    sortType = 4;
                }
                LogUtils.d("msg", ">>>>>>>>>>sort====" + sortType);
                tvFirst.setText(item);
                // A new sort restarts at page 1 and collapses the arrow before reloading in the
                // current mode.
                pageIndex = 1;
                sortExpanded = false;
                ivFirst.setBackgroundResource(R.mipmap.top_up_min);
                if (!StringUtils.isEmpty(searchFrom))
                    loadProducts();
                else searchProducts(keyword);
            }
        });
        sortPopup.showAsDropDown(llSel);
    }

    /**
     * Runs on the keyword triggers: button, Enter and history tap. It reads the trimmed
     * keyword and resets price, brand and sort to their defaults, even when the keyword is empty
     * and no request is sent.
     */
    private void submitSearch() {
        keyword = product_search_et.getText().toString().trim();
        maxPrice = "";
        minPrice = "";
        brandId = 0;
        sortType = 0;
        tvFirst.setText(getString(R.string.numel));
        // An empty keyword only shows a hint. The filters above are still cleared, but no request
        // is made and the history is not changed.
        if (keyword.length() == 0) {
            AppUtils.showToast(context, getResources().getString(R.string.product_search_key));
        } else {
            pageIndex = 1;
            searchProducts(keyword);
            // Brands are fetched for the keyword so the filter pop-up offers brands matching the
            // search.
            loadBrands(keyword);
            product_search_et.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager) ProductSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                AppUtils.hideKeyboard(ProductSearchActivity.this, product_search_et);
            }
            // The loading dialog is closed in searchProducts once a response arrives.
            showLoading();
            // Deleting an existing record before adding it keeps a repeated keyword stored only
            // once.
            if (ProductSearchDao.getInstance().existsRecord(keyword)) {
                ProductSearchDao.getInstance().deleteRecord(keyword);
            }
            ProductSearchDao.getInstance().addRecord(keyword);
        }
    }

    /**
     * Keyword request with 12 items per page, the user's InfoID and the URL-encoded keyword.
     * DeliveryPlace and the price values are appended as they are. The history panel is hidden and
     * the list container shown before the response arrives.
     */
    protected void searchProducts(String keyword) {
        if (isFinishing()) return;
        product_search_record_ll.setVisibility(View.GONE);
        boomRvLayout.setVisibility(View.VISIBLE);
        String strUrl = ApiUrls.productManagerUrl + "GetSearchPro&" + "InfoID=" + LoginInfo.getInstance().InfoID + "&keyWord=" + ApiUtils.urlEncode(keyword) +
                "&pageIndex=" + pageIndex + "&pageSize=12&DeliveryPlace=" + deliveryPlace + "&orderby=" + sortType
                + "&minprice=" + minPrice + "&maxprice=" + maxPrice + "&PinPaiID=" + brandId;
        Log.i("Corvin", "搜索路径===========" + strUrl);
        HttpManager.getInstance();
        HttpManager.getParsed(strUrl, new TypeToken<HomeProductBean>() {
                },
                new ResultCallback() {
                    @Override
                    public void onResult(HttpResponseEntity response, Object data) {
                        if (isFinishing()) return;
                        // Runs on every response, failed or not, closing the dialog opened by
                        // submitSearch. Loads from other triggers find no dialog showing.
                        hideLoading();
                        // For any other responseCode, only the spinner stops. The list stays, and
                        // pageIndex is not stepped back.
                        if (response.responseCode == 1) {
                            HomeProductBean result = (HomeProductBean) data;
                            if (null != result && result.getReturnCode().equals("1")) {
                                if (result.getTypes() != null && result.getTypes().getList() != null && result.getTypes().getList().size() > 0) {
                                    List<HomeProductBean.TypesBean.ListBean> lists = result.getTypes().getList();
                                    mElEmpty.dismiss();
                                    // The filter bar is shown once results exist and hidden again
                                    // on an empty first page.
                                    llSel.setVisibility(View.VISIBLE);
                                    if (pageIndex == 1) {
                                        products.clear();
                                        products.addAll(lists);
                                        adapter.setNewData(products);
                                    } else {
                                        adapter.addData(lists);
                                    }
                                    if (pageIndex > 2) {
                                        bottom_img.setVisibility(View.VISIBLE);
                                    } else {
                                        bottom_img.setVisibility(View.GONE);
                                    }
                                    // Here 12 matches pageSize, so a full page keeps load-more
                                    // open.
                                    if (lists.size() < 12) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                } else {
                                    if (pageIndex == 1) {
                                        products.clear();
                                        llSel.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                        boomRvLayout.setVisibility(View.GONE);
                                        mElEmpty.showNoData();
                                    }
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                if (pageIndex == 1) {
                                    products.clear();
                                    llSel.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    boomRvLayout.setVisibility(View.GONE);
                                    mElEmpty.showNoData();
                                }
                                adapter.loadMoreEnd();
                            }
                        }
                        if (srlContent.isRefreshing()) {
                            srlContent.setRefreshing(false);
                        }
                    }
                });
    }

    //设置商品的运送地点
    public void setDeliveryPlace(String city) {
        // The page is reset so the new ship-from value replaces the list. In category mode,
        // loadProducts does not send this value.
        deliveryPlace = city;
        LogUtils.d("msg", ">>>>>>>>>>>>>>result====" + deliveryPlace);
        pageIndex = 1;
        if (StringUtils.isEmpty(searchFrom))
            searchProducts(keyword);
        else loadProducts();
    }

    /**
     * Creates the adapter once, on products, with a single-column LinearLayoutManager; a later
     * call only refreshes it. The two click listeners are set on every call.
     */
    private void initAdapter() {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (adapter == null) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
            product_search_rv.setLayoutManager(new LinearLayoutManager(this));
            adapter = createAdapter(this);
            product_search_rv.setAdapter(adapter);
            // Makes this activity the source of onLoadMoreRequested calls.
            adapter.setOnLoadMoreListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only item_collection_layout clicks are handled. bindItem registers that view for
                // child clicks only on items whose getIsBuy() is not 1.
                if (view.getId() == R.id.item_collection_layout) {
                    // Without a ready session, the login dialog is shown and nothing changes.
                    if (!MChatApplication.getInstance().ready) {
                        AppUtils.showDefaultLoginDialog(ProductSearchActivity.this);
                    } else {
                        toggleCollection(position);
                    }
                }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against indexing into an empty list.
                if (products == null || products.size() == 0) return;

                // The detail screen gets the product id both inside the URL and as a string extra.
                String strUrl = ApiUrls.productDetailUrl + "&ProductID=" + products.get(position).getProductID();
                Intent intent = new Intent(context, ProductDetialActivity.class);
                intent.putExtra("url", strUrl);
                intent.putExtra("productId", products.get(position).getProductID() + "");
                context.startActivity(intent);
            }
        });
    }


    /**
     * Builds the list adapter on products with the item_hompagenew_layout row. Each row is filled
     * by bindItem.
     */
    public BaseQuickAdapter createAdapter(Activity activity) {
        return new BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_hompagenew_layout, products) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, HomeProductBean.TypesBean.ListBean product1) {
                bindItem(baseViewHolder, product1);
            }

            protected void bindItem(BaseViewHolder helper, HomeProductBean.TypesBean.ListBean product) {
                TextView tv_final_price = helper.getView(R.id.tv_product_prive2);
                // Strike-through marks the original price, which this view shows in both branches
                // below.
                tv_final_price.setPaintFlags(tv_final_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ((SoleImageView) helper.getView(R.id.top_product_img)).setImageUrl(product.getProductImage1());

                // When getIsBuy() is 1, the row shows the discount price and a buy button coloured
                // by stock, and hides the collection control. Other rows show the getP price,
                // rating, sold count and a collection control.
                int isGroup = product.getIsBuy();
                LinearLayout layoutProductSend = helper.getView(R.id.item_product_send_layout);
                int position = helper.getLayoutPosition();
                // The row's layout position is stored as the buy button's tag.
                layoutProductSend.setTag(position);
                if (isGroup == 1) {
                    tv_final_price.setText(AppUtils.stripDecimalPart(product.getProductPrice()) + " " + getString(R.string.units));
                    helper.setText(R.id.top_product_name, product.getProductName())
                            .setText(R.id.tv_product_price, AppUtils.stripDecimalPart(product.getDiscountPrice()) + " " + getString(R.string.units));
                    // The discount label shows only for values 1 to 99. For example, 30 shows it,
                    // while 0 and 100 hide it.
                    if (product.getDis() > 0 && product.getDis() < 100) {
                        helper.setVisible(R.id.tv_product_zk, true);
                    } else {
                        helper.setVisible(R.id.tv_product_zk, false);
                    }
                    TextView tvSend = helper.getView(R.id.tv_product_send);
                    tvSend.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.item_collection_layout, false);
                    int stockNum = product.getStockNum();
                    // Stock above 0 gives a black button labelled snap_up. Stock of 0 or less
                    // gives a grey one labelled shop_no.
                    if (stockNum > 0) {
                        layoutProductSend.setBackgroundResource(R.drawable.coners_black_bg);
                        helper.setText(R.id.tv_product_send, getString(R.string.snap_up));
                    } else {
                        layoutProductSend.setBackgroundResource(R.drawable.coners_gray_bg);
                        helper.setText(R.id.tv_product_send, getString(R.string.shop_no));
                    }
                } else {
                    // collectionImage keeps only the icon bound at position 0.
                    if (position == 0) {
                        collectionImage = helper.getView(R.id.item_collection_iv);
                    }
                    tv_final_price.setText(AppUtils.stripDecimalPart(product.getProductPrice()) + " " + getString(R.string.units));

                    RatingBar logistics = helper.getView(R.id.rb_logistics);
                    logistics.setRating(product.getScore());
                    // The price comes from getP through removeTildeSuffix. The label reads like
                    // "30% " plus the discount text. addOnClickListener routes collection-layout
                    // taps to onItemChildClick.
                    helper.setText(R.id.top_product_name, product.getProductName())
                            .setText(R.id.tv_product_price, AppUtils.removeTildeSuffix(product.getP()) + getString(R.string.units))
                            .setText(R.id.tv_product_zk, product.getDis() + "% " + getString(R.string.discount))
                            .setText(R.id.tv_right_num, getString(R.string.sold) + product.getSaleCount())
                            .addOnClickListener(R.id.item_collection_layout);
                    if (product.getDis() > 0 && product.getDis() < 100) {
                        helper.setVisible(R.id.tv_product_zk, true);
                    } else {
                        helper.setVisible(R.id.tv_product_zk, false);
                    }
                    TextView tvSend = helper.getView(R.id.tv_product_send);
                    TextView itemCollectionNum = helper.getView(R.id.item_collection_num_tv);
                    tvSend.setVisibility(View.GONE);
                    layoutProductSend.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. Only loadProducts steps it back when the
        // request fails.
        pageIndex += 1;
        if (StringUtils.isEmpty(searchFrom))
            searchProducts(keyword);
        else loadProducts();
    }

    /**
     * Updates the item locally before the request, then redraws the list. For example, isColl 0
     * with collCount 5 becomes 1 and 6 and calls AddCollec. isColl 1 with collCount 0 becomes 0
     * and 0, calls ColseCollec and passes flag 1; the count never drops below 0.
     */
    private void toggleCollection(int position) {
        String url;
        int flag = 0;
        if (products.get(position).getIsColl() == 0) {
            products.get(position).setIsColl(1);
            products.get(position).setCollCount(products.get(position).getCollCount() + 1);
            url = ApiUrls.collectionUrl + "AddCollec&InfoID=" + LoginInfo.getInstance().InfoID
                    + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&ProductID=" + products.get(position).getProductID();
        } else {
            products.get(position).setIsColl(0);
            if (products.get(position).getCollCount() > 0) {
                products.get(position).setCollCount(products.get(position).getCollCount() - 1);
            }
            url = ApiUrls.collectionUrl + "ColseCollec&InfoID=" + LoginInfo.getInstance().InfoID
                    + "&LoginKey=" + LoginInfo.getInstance().LoginKey + "&ProductID=" + products.get(position).getProductID();
            flag = 1;
        }
        sendCollectionRequest(url, flag);
        adapter.notifyDataSetChanged();
    }

    /**
     * The parsed response does not change the item, so the state set by toggleCollection stays
     * whatever the server replies.
     */
    private void sendCollectionRequest(String strUrl, int type) {
        HttpManager.getInstance();
        HttpManager.getParsed(strUrl, new TypeToken<CommonResponse>() {
                },
                new ResultCallback() {
                    @Override
                    public void onResult(HttpResponseEntity response, Object data) {
                        if (isFinishing()) return;
                        if (response.responseCode == 1) {
                            CommonResponse commonResponse = (CommonResponse) data;
                            if (commonResponse.IsSuccess) {
                                if (commonResponse.ReturnCode.equals("1")) {

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fills the history list from ProductSearchDao, mapping each record's "keyname" value into the
     * row text. With records, the list and clear button are shown and the empty view hidden. With
     * none, both are hidden and the empty view shows.
     */
    private void loadSearchHistory() {
        List<Map<String, String>> historyRecordList = ProductSearchDao.getInstance().searchRecords("");
        if (null != historyRecordList && historyRecordList.size() > 0) {
            SimpleAdapter simpleAdapter = new SimpleAdapter(context, historyRecordList,
                    R.layout.product_search_record_layout, new String[]{"keyname"}, new int[]{R.id.record_keyname});
            product_search_record_lv.setAdapter(simpleAdapter);
            mElEmpty.dismiss();
            product_search_record_ll.setVisibility(View.VISIBLE);
            product_search_clear_record_tv.setVisibility(View.VISIBLE);
        } else {
            product_search_record_ll.setVisibility(View.GONE);
            product_search_clear_record_tv.setVisibility(View.GONE);
            mElEmpty.showNoData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are no longer valid. Pending network callbacks check
        // isFinishing before touching them.
        unbinder.unbind();//解绑
    }

    /**
     * Creates the dialog once and reuses it. Nothing is shown while finishing or while it is
     * already showing, so repeated searches never stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (isFinishing() || loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    /**
     * Skipped while finishing, and it only dismisses a dialog that exists and is showing.
     */
    private void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
