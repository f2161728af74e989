/*
 * Shows a two-column, paged product grid from which the user picks one product to hand back to the
 * calling screen as an activity result. Views are bound in onCreate, then the adapter, the empty
 * layout, the search box and swipe-to-refresh are set up before the first unfiltered page is
 * requested. loadProducts is the single request path: search, refresh, load-more and onNewIntent
 * all set pageIndex and keyword first, then call it. Its callback either replaces the grid (page
 * 1) or appends to it (later pages), using the shared products list as the adapter's data. Tapping
 * an item puts its name, id, price and image into the result intent and finishes.
 */
package com.admin.sole.raiskid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.HomeProductBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.dialog.LoadingDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.view.EmptyLayout;
import com.admin.sole.raiskid.view.SoleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProductSendActivity extends Activity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.product_send_list_rv)
    RecyclerView product_send_rv;

    @BindView(R.id.product_send_ed)
    EditText product_send_et;

    @BindView(R.id.product_send_title_back_iv)
    ImageView product_send_back_imge_iv;

    /**
     * Holds this activity; createAdapter receives it cast back to Activity so item binding can
     * read the screen width.
     */
    public Context context = this;
    @BindView(R.id.product_send_img_right)
    ImageView image_send_right;

    @BindView(R.id.el_empty)
    EmptyLayout mElEmpty;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout srlContent;
    /**
     * One-based page number sent with every request; each request asks for 12 items per page.
     */
    int pageIndex = 1;

    @BindView(R.id.boom_rv_layout)
    RelativeLayout boomRvLayout;

    @BindView(R.id.bottom_img)
    ImageView bottom_img;

    /**
     * Last submitted search term, reused by pull-to-refresh and load-more so later pages stay
     * within the same search; an empty value means the unfiltered list.
     */
    String keyword = "";

    /**
     * Never reassigned in this class, so every request URL ends with an empty DeliveryPlace
     * parameter.
     */
    private String deliveryPlace="";

    /**
     * Backing list handed to the adapter in createAdapter; the item click handler reads the tapped
     * entry from this list by position.
     */
    private List<HomeProductBean.TypesBean.ListBean> products = new ArrayList<>();

    private BaseQuickAdapter productAdapter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_send_layout);
        // Binding has to run before initViews, because every @BindView field is still null until
        // ButterKnife.bind fills it.
        unbinder = ButterKnife.bind(ProductSendActivity.this);
        initViews();
        initRefresh();
        loadProducts("");
    }

    protected Unbinder unbinder;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent restarts at page 1 with no search term, even if the user had searched
        // before.
        pageIndex = 1;
        keyword = "";
        loadProducts("");
    }

    /**
     * 初始化界面视图
     */
    public void initViews() {
        initAdapter();
        mElEmpty.setErrorImage(R.mipmap.page_empty_product_category);
        mElEmpty.setNoDataContent(getResources().getString(R.string.product_search_no_record));
        // The empty layout stays hidden until a first-page response with no products calls
        // showNoData.
        mElEmpty.dismiss();
        /**
         * 退出效果
         */
        product_send_back_imge_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductSendActivity.this.finish();
            }
        });
        product_send_et.setFocusable(true);
        product_send_et.setFocusableInTouchMode(true);

        /**
         * 搜索 效果
         */
        image_send_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(ProductSendActivity.this,product_send_et);
                search();
            }
        });
        product_send_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs one search per Enter press instead of two (down
                // and up); returning false leaves the key event to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });

        product_send_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_send_et.setCursorVisible(true);
            }
        });
    }
    private void initRefresh() {
        srlContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_dark, android.R.color.holo_orange_light);
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before reloading page 1 with the current keyword; the refresh
                // spinner is stopped at the end of the response callback.
                product_send_rv.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                pageIndex = 1;
                                loadProducts(keyword);
                            }
                        }, 1000);
            }
        });
    }

    public void loadProducts(final String keyword) {
        String urlString = null;
        // Picks the endpoint: a blank keyword uses GetProduct, any other keyword uses GetSearchPro
        // with the keyword URL-encoded. For example, pageIndex 2 with no keyword requests
        // GetProduct&...&pageIndex=2&pageSize=12.
        if (MessageUtils.isBlank(keyword)) {
            urlString = ApiUrls.productManagerUrl + "GetProduct&InfoID=" + LoginInfo.getInstance().InfoID + "&pageIndex=" + pageIndex + "&pageSize=12&DeliveryPlace="+deliveryPlace;
        } else {
            String urlEncode = ApiUtils.urlEncode(keyword);
            urlString = ApiUrls.productManagerUrl + "GetSearchPro&InfoID=" + LoginInfo.getInstance().InfoID + "&keyWord=" + urlEncode + "&pageIndex=" + pageIndex + "&pageSize=12&DeliveryPlace="+deliveryPlace;
        }
        Log.i("Draco","获取产品列表===========url=="+urlString);
        HttpManager.getInstance().getParsed(urlString, new TypeToken<HomeProductBean>() {
                }, new ResultCallback() {

                    @Override
                    public void onResult(HttpResponseEntity entity, Object o) {
                        // Only a responseCode of 1 updates the list. Any other code hides the
                        // loading dialog and ends a pending load-more.
                        if (entity.responseCode == 1) {
                            hideLoading();
                            HomeProductBean bean = (HomeProductBean) o;
                            if (bean != null && bean.getReturnCode().equals("1") && bean.getTypes() != null && bean.getTypes().getList() != null && bean.getTypes().getList().size() > 0) {
                                List<HomeProductBean.TypesBean.ListBean> list = bean.getTypes().getList();
                                mElEmpty.dismiss();
                                // Page 1 replaces the list contents; later pages are appended
                                // through the adapter.
                                if (pageIndex == 1) {
                                    products.clear();
                                    products.addAll(list);
                                    Log.i("Draco","产品列表获取============"+products.size());
                                    productAdapter.setNewData(products);
                                } else {
                                    productAdapter.addData(list);
                                }
                                // The bottom image is shown only once the third page or a later
                                // one has loaded.
                                if (pageIndex > 2) {
                                    bottom_img.setVisibility(View.VISIBLE);
                                } else {
                                    bottom_img.setVisibility(View.GONE);
                                }
                                // A page shorter than the requested 12 is treated as the last one:
                                // 12 items keep load-more enabled, while 7 items call loadMoreEnd.
                                if (list.size() < 12) {
                                    productAdapter.loadMoreEnd();
                                } else {
                                    productAdapter.loadMoreComplete();
                                }
                                boomRvLayout.setVisibility(View.VISIBLE);
                            } else {
                                // An empty or unsuccessful body on page 1 clears the grid and
                                // shows the no-data view; on a later page it only stops load-more
                                // and keeps the rows already shown.
                                if (pageIndex == 1) {
                                    products.clear();
                                    productAdapter.notifyDataSetChanged();
                                    boomRvLayout.setVisibility(View.GONE);
                                    mElEmpty.showNoData();
                                }
                                productAdapter.loadMoreEnd();
                            }
                        } else {
                            hideLoading();
                            // Steps pageIndex back so the next load-more asks for the same page
                            // again. For example, a failed page 3 returns pageIndex to 2, and the
                            // next onLoadMoreRequested requests page 3.
                            if (pageIndex > 1) {
                                pageIndex--;
                                productAdapter.loadMoreEnd();
                            }
                        }
                        // Runs for every response, so a pull-to-refresh always ends, whichever
                        // branch was taken above.
                        if (srlContent.isRefreshing()) {
                            srlContent.setRefreshing(false);
                        }
                    }


                }
        );
    }
    /**
     * 初始化 适配器
     */
    private void initAdapter() {
        if (products == null) {
            products = new ArrayList<>();
        }
        Log.i("Draco","发送产品============="+productAdapter);
        // Sets the layout manager, adapter and load-more listener only when no adapter exists yet;
        // otherwise it only refreshes the existing adapter.
        if (productAdapter==null) {
        GridLayoutManager layoutManager = new GridLayoutManager(ProductSendActivity.this, 2);
        product_send_rv.setLayoutManager(layoutManager);
        productAdapter = createAdapter((Activity)context);
        product_send_rv.setAdapter(productAdapter);
        productAdapter.setOnLoadMoreListener(this);
        }else {
            productAdapter.notifyDataSetChanged();
        }

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                // Guards against taps that arrive while the list is empty, for example right after
                // a first page came back empty.
                if (products==null||products.size()==0){
                    return;
                }
                Log.i("Draco","获取发送产品id============"+products.get(position).getProductID());
                Intent intent = new Intent();
                intent.putExtra("productName",products.get(position).getProductName());
                intent.putExtra("productId",String.valueOf(products.get(position).getProductID()));
                // The returned price is the discount price when that field is not blank, otherwise
                // the regular price.
                if (!MessageUtils.isBlank(products.get(position).getDiscountPrice())){
                    intent.putExtra("productPrice",products.get(position).getDiscountPrice());
                } else {
                    intent.putExtra("productPrice", products.get(position).getProductPrice());
                }
                intent.putExtra("productImg",products.get(position).getProductImage1());
                // Returns RESULT_OK together with the selection to whichever screen started this
                // one for a result.
                ProductSendActivity.this.setResult(Activity.RESULT_OK, intent);
                ProductSendActivity.this.finish();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before requesting it; the failure branch of the callback
        // undoes this step.
        pageIndex++;
        loadProducts(keyword);
    }

    private void showLoading() {
        // The dialog is created on first use; the isFinishing check avoids showing it on an
        // activity that is closing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
    private void hideLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds the grid adapter over the shared products list; the given activity is used only to
     * measure the screen width for image sizing.
     */
    public BaseQuickAdapter createAdapter(final Activity activity) {
        return new BaseQuickAdapter<HomeProductBean.TypesBean.ListBean, BaseViewHolder>(R.layout.item_hompagenew_layout, products) {
            @Override
            protected void convert(BaseViewHolder helper, HomeProductBean.TypesBean.ListBean item) {
                bindItem(helper, item);
            }
            protected void bindItem(BaseViewHolder holder, final HomeProductBean.TypesBean.ListBean item) {
                TextView textView = (TextView) holder.getView(R.id.tv_product_prive2);
                // The regular price is drawn with a strike-through next to the displayed (discount
                // or regular) price.
                textView.setPaintFlags(textView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                // Both price strings must parse as numbers: Double.parseDouble throws
                // NumberFormatException on a non-numeric value, and a null price also throws.
                textView.setText(AppUtils.formatDouble(Double.parseDouble(item.getProductPrice())) + getString(R.string.units));
                item.getProductPrice();
                holder.setText(R.id.top_product_name, item.getProductName())
                        .setText(R.id.tv_product_price, AppUtils.formatDouble(Double.parseDouble(MessageUtils.isBlank(item.getDiscountPrice()) ? item.getProductPrice() : item.getDiscountPrice())) + getString(R.string.units));

                holder.setVisible(R.id.tv_product_zk, false);

                SoleImageView imageView = (SoleImageView) holder.getView(R.id.top_product_img);
                imageView.setImageUrl(item.getProductImage1());
                LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Each image is square, half the screen width on each side. For example, a
                // 1080-pixel-wide screen gives 540 by 540.
                int width = (int) (AppUtils.getScreenWidth(activity) * 0.5);
                params.width = width;
                int height = (int) (AppUtils.getScreenWidth(activity) * 0.5);
                params.height = height;
                imageView.setLayoutParams(params);
                imageView.requestLayout();
                holder.setVisible(R.id.item_product_send_layout,false);
                if (item.isSelfSupport()) {
                    holder.setVisible(R.id.icon_left, true);
                    holder.setImageResource(R.id.icon_left, R.mipmap.app_icon);
                } else{
                    holder.setVisible(R.id.icon_left, false);
                }
                // Background and label depend on stock: a positive count gets the dark background
                // and snap-up text, zero or less gets the gray background and out-of-stock text.
                if (item.getStockNum() > 0) {
                    holder.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_black_bg);
                    holder.setText(R.id.tv_product_send,getString(R.string.snap_up));
                } else {
                    holder.setBackgroundRes(R.id.item_product_send_layout, R.drawable.coners_gray_bg);
                    holder.setText(R.id.tv_product_send,getString(R.string.shop_no));
                }
                holder.setVisible(R.id.item_collection_layout,false);
            }

        };
    }

    /**
     * 搜索
     */
    public void search() {
        // The trimmed input becomes the shared keyword. An all-space entry counts as empty and
        // only shows a toast, with no request.
        keyword = product_send_et.getText().toString().trim();
        if (keyword.length() == 0) {
            AppUtils.showToast(context, getResources().getString(R.string.product_search_key));
        } else {
            // A new search always starts again from page 1, so the callback replaces the list
            // instead of appending to it.
            pageIndex = 1;
            loadProducts(keyword);
            product_send_et.setCursorVisible(false);
            InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                AppUtils.hideKeyboard(ProductSendActivity.this,product_send_et);
            }
            // The loading dialog is used only for searches; the response callback hides it.
            showLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press closes the screen; repeated Back events (repeat count above
        // zero) go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Resets the static productListOpen flag on ChatFriendMessageActivity as this screen is
        // destroyed.
        ChatFriendMessageActivity.productListOpen = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
