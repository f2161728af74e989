/*
 * Shows one product page in a WebView and turns page actions into native screens, orders and
 * shares. initViews loads the product URL with login parameters appended and installs clients that
 * add those parameters again to same-host links, keep a stack of page titles and drive a progress
 * bar. When a product id is given, initToolbar and shortenUrl fill productName, productPrice,
 * productBitmap and shortUrl in the background, and the share popup and the Odnoklassniki share
 * listener read them later. The page calls JsObject.getMessage with an action code and a JSON
 * payload, which is parsed into order beans and then dispatched by code. EventBus subscriptions,
 * registered in initViews and removed in onDestroy, reload the page after login and report share
 * results.
 */
package com.admin.sole.raiskid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.OkShareManager;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.HomeProductBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.ImageItem;
import com.admin.sole.raiskid.bean.IntegralBean;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.OrderProductBean;
import com.admin.sole.raiskid.bean.ProductListInfo;
import com.admin.sole.raiskid.bean.ShortUrlBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.popupwindow.RewritePopupWindow;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppPrefs;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.GuidePage;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.view.ScrollWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Layout and views come from BaseActivity through getLayoutId and initViews, and ButterKnife binds
 * the annotated fields before initViews uses them.
 */
public class ProductDetialActivity extends BaseActivity {
    @BindView(R.id.wv_content)
    ScrollWebView wvContent;
    @BindView(R.id.pb_web_load)
    ProgressBar pbWebLoad;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.bottom_img)
    ImageView bottomImg;

    /**
     * Static, so every instance shares it. onActivityResult passes results to the Odnoklassniki
     * SDK only while it is true, and clears it once a viral (share) result arrives.
     */
    public static boolean pendingOkShare = false;

    private WebSettings webSettings;
    private int titleResId;
    /**
     * Snapshot of the application's ready flag taken in initViews; onResume compares against it to
     * notice that the login state changed while the page was in the background.
     */
    private boolean loginState;
    private String productUrl = "";
    /**
     * Ensures the analytics event in onReceivedTitle is sent once per activity, on the first title
     * received, not once per page visited.
     */
    private boolean productReported;
    private String productName;
    private Bitmap productBitmap;
    private String productPrice;
    /**
     * Rebuilt on every getMessage call and holding at most one company bean, it is handed to
     * OrderConfirmationActivity as "datelist" by action code 3.
     */
    private ArrayList<OrderProductBean.TypesBean.CompanyListBean> companyList = new ArrayList<>();
    private String productImageUrl;
    private String shareCode;
    /**
     * Set by shortenUrl (the short link, or the original URL on failure) and overwritten by
     * shareProduct with the URL the page supplies. The Odnoklassniki listener shares whichever
     * value was written last.
     */
    private String shortUrl;
    /**
     * Titles in the order the WebView reports them, one per received title. onKeyDown removes the
     * last one on each back step to restore the previous title.
     */
    private LinkedList<String> titleHistory = new LinkedList<>();
    private String productId;
    /**
     * Both are copied from the first product of the GetProductById response and go into the
     * product card sent to chat by action code 2.
     */
    private int isOnSale = 0;
    private int exchangePoints;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }



    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        // The URL gets a "?" when it has none, so the login parameters appended at load time form
        // a query string; for example ".../detail.aspx" becomes ".../detail.aspx?" followed by the
        // parameters.
        productUrl = getIntent().getStringExtra("url");
        if (productUrl != null && productUrl.contains("?") == false) {
            productUrl += "?";
        }
        LogUtils.d("msg",">>>>>>>murl==="+productUrl+ApiUtils.buildLoginParams());
        titleResId = this.getIntent().getIntExtra("title", 0);
        productId = this.getIntent().getStringExtra("productId");

        // The "title" extra is a string resource id, and 0 (the default when absent) keeps the
        // base title.
        if (titleResId != 0) {
            this.setMidTitle(getString(titleResId));
        }

        // The cart and share icons are added only when the "isFromMine" extra is missing.
        boolean find = false;
        if(getIntent().getStringExtra("isFromMine")!=null){
           find = true;
        }else {
           find = false;
        }
        if (!find) {
            this.setRightIcon(R.mipmap.shopcart_icon);
            this.setRightIcon2(R.mipmap.share_icon);
        }
        webSettings = wvContent.getSettings();
        // JavaScript must stay on for the jsObject bridge below; mixed content is allowed in
        // compatibility mode on Lollipop and later, and caching is off so each load hits the
        // server.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);


        // Cache, form data and the legacy WebView databases are cleared before the first load, so
        // nothing stored from an earlier session is shown for this page.
        wvContent.clearCache(true);
        wvContent.clearFormData();
        getApplicationContext().deleteDatabase("webview.db");
        getApplicationContext().deleteDatabase("webviewCache.db");
        // Page scripts reach JsObject under the global name "jsObject"; onDestroy removes it under
        // the same name.
        wvContent.addJavascriptInterface(new JsObject(), "jsObject");


        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String strUrl = "";
                if (ApiUtils.isNotEmpty(url)) {
                    if (url.contains("NoProduct.aspx")) {
                       strUrl = url;
                    }else if (url.contains("InfoID")) {
                        strUrl = url;
                    }else if (!isProductHost(url)) {
                        strUrl = url;
                    }else {
                        if (url.contains("?")) {
                            strUrl = url + AppUtils.buildLoginParams();
                        } else {
                            strUrl = url + "?" + AppUtils.buildLoginParams();
                        }
                    }
                }

                view.loadUrl(strUrl);
                return true;
            }

            // Builds a message from the primary SSL error plus a shared suffix. Both buttons call
            // handler.cancel(), so a page with a certificate error never loads after the dialog.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetialActivity.this);
                String title = getString(R.string.sserror0);
                String message = "";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = getString(R.string.sserror1);
                        break;
                    case SslError.SSL_EXPIRED:
                        message = getString(R.string.sserror2);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = getString(R.string.sserror3);
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = getString(R.string.sserror4);
                        break;
                    case SslError.SSL_DATE_INVALID:
                        message = getString(R.string.sserror5);
                        break;
                    default:
                        message = getString(R.string.sserror6);
                        break;
                }
                message += getString(R.string.sserror7);

                builder.setTitle(getString(R.string.sserror0));
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                // Showing a dialog on a finishing activity would fail, so the dialog is only shown
                // while the activity is alive.
                if (!isFinishing())
                    dialog.show();

            }
        });

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Page callbacks can arrive after the activity starts finishing or the views are
                // unbound, so both are checked before touching the bar.
                if (isFinishing() || pbWebLoad == null) {
                    return;
                }

                pbWebLoad.setProgress(newProgress);
                // At 100 the bar is hidden after 500 ms; the delayed task checks the activity
                // again because it may have finished in that time.
                if (newProgress == 100) {
                    pbWebLoad.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && pbWebLoad != null)
                                pbWebLoad.setVisibility(View.GONE);
                        }
                    }, 500);

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(title)) {
                    // Titles containing "http" (which also covers "https") look like URLs and are
                    // not shown, but every title, including empty ones, is still pushed to
                    // titleHistory so the stack stays in step with the pages.
                    if (!title.contains("http") && !title.contains("https")) {
                        setMidTitle(title);
                    }
                }

                titleHistory.add(title);

                // Only the first title triggers the analytics event, tagged with productId; an
                // empty title is replaced by the activity name in the event text.
                if (!productReported) {
                    productReported = true;
                     if(TextUtils.isEmpty(title)){
                         AppUtils.reportYandexEvent("Android_ProductDetialActivity[ProductID="+productId + "]");
                     }else{
                         AppUtils.reportYandexEvent(title + "[ProductID=" + productId + "]");
                     }
                    LogUtils.i("kmt","reportEvent ProductID:" + productId);
                }
            }

        });

        loginState = MChatApplication.getInstance().ready;

        // The no-cache headers go only with this first load; the reloads in the EventBus handlers
        // call loadUrl without extra headers.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Cache-Control", "no-cache");
        extraHeaders.put("Pragma", "no-cache");
        wvContent.loadUrl(productUrl + ApiUtils.buildLoginParams(), extraHeaders);
        // Product details and the short link are fetched only when a product id was passed.
        // Without one, the share text uses null for name and price.
        if(!MessageUtils.isBlank(productId)){
            initToolbar();
            shortenUrl(productUrl);
        }

        wvContent.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                bottomImg.setVisibility(View.GONE);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The back-to-top image appears once the vertical offset t reaches 1000 px and is
                // hidden only when the page is back at the top, so between the two it keeps its
                // last state.
                if (t >= 1000) {
                    bottomImg.setVisibility(View.VISIBLE);
                    bottomImg.invalidate();
                }
            }

        });
    }

    private boolean isProductHost(String url) {
        if (productUrl == null || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(productUrl).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Asynchronous GET for the product by id. On a successful, non-empty response it reads only
     * the first list entry into the product fields, and on error it leaves them as they were. The
     * bitmap loads later still, so a share started before onLoadingComplete passes a null bitmap.
     */
    private void initToolbar() {
        String strUrl = ApiUrls.productManagerV2Url + "GetProductById&productID=" + productId;
        LogUtils.d("msg", ".>>>>>>>strUrl===" + strUrl);
        HttpManager.getInstance();
        HttpManager.getWithCallBack(strUrl, new CallBack<HomeProductBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, HomeProductBean model) {
                if (model != null) {
                    if (model.isIsSuccess() && model.getTypes() != null && model.getTypes().getList() != null && !model.getTypes().getList().isEmpty()) {
                        productName = model.getTypes().getList().get(0).getProductName();
                        productImageUrl = model.getTypes().getList().get(0).getProductImage1();
                        isOnSale = model.getTypes().getList().get(0).getIsSale();
                        exchangePoints = model.getTypes().getList().get(0).getDuiHuanJiFen();
                        Log.i("Nova","获取产品图片=============="+productImageUrl);
                        try {
                            ImageLoader.getInstance().loadImage(productImageUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    productBitmap = loadedImage;
                                    Log.i("Nova","获取的图片内容============="+String.valueOf(productBitmap));
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }

                        // productPrice is the discount price as text, and action code 2 will not
                        // open chat until it is set, since it parses it with Double.parseDouble.
                        productPrice = model.getTypes().getList().get(0).getDiscountPrice().toString();
                        Log.i("Nova","获取产品名称==========="+productName+"==产品图片======"+String.valueOf(productBitmap)+"==price=="+productPrice);
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity response) {
            }
        });
    }

    /**
     * Shows the share guide overlay at most once per preference store: "isFirstScreen" defaults to
     * true and is set to false before the overlay is built.
     */
    private void inflateContent() {
        if (!AppPrefs.getConfig().getBoolean("isFirstScreen", true)) {
            return;
        }
        AppPrefs.getConfig().putBoolean("isFirstScreen", false);
        new GuidePage.Builder(this).setLayoutId(R.layout.popup_guide_share_layout).setImageId(R.id.iv_arrow_collect_guide).setDismissButtonId(R.id.right_canel_img).setContinueButtonId(R.id.tv_guide_iknow).setPageTag(ProductDetialActivity.class.getSimpleName()).build().attachToRoot();


    }

    @Override
    protected int getTitleResId() {
        return super.getTitleResId();
    }

    /**
     * Back with WebView history goes back one page, drops the current title and shows the one
     * before it unless it looks like a URL. With titles [A, B], back leaves [A] and shows A; if
     * the list empties, the activity finishes. Back without history finishes and still passes the
     * key to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wvContent.canGoBack()) {
            wvContent.goBack();
            if (titleHistory != null && titleHistory.size() > 0) {
                titleHistory.removeLast();
            }

            if (titleHistory != null && titleHistory.size() > 0) {
                String title = titleHistory.getLast();
                if (!title.contains("https://") && !title.contains("http://")) {
                    setMidTitle(title);
                }

            } else {
                finish();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The cart icon opens the shopping cart and the image scrolls the WebView to the top. The
     * share icon builds the popup from the product text, the loaded bitmap and a fixed site link
     * whose path depends on whether productUrl is a sale-product page.
     */
    @OnClick({R.id.iv_right_icon, R.id.iv_right_icon2, R.id.bottom_img})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right_icon:
                Intent intent = new Intent(this, ShopChartActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_right_icon2:
                RewritePopupWindow dialog = new RewritePopupWindow(mActivity, "");
                // Formats name and price into the share text; both are null until initToolbar
                // succeeds.
                String text = getString(R.string.share_product_name, productName, productPrice);
                Log.i("Nova","分享内容=========="+text);
                String strUrl;
                if (!productUrl.contains("saleproductdetail.aspx")) {
                     strUrl = "http://www.shop.example/productdetail_" + productId + ".html";
                } else {
                    strUrl = "http://www.shop.example/saleproductdetail_" + productId + ".html";
                }
                dialog.setPrams("", productId, strUrl, this.getString(R.string.app_name), text, productBitmap);
                dialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.bottom_img:
                wvContent.setScrollY(0);
                break;
        }
    }


    /**
     * Only brings loginState up to date when the application's ready flag differs from the value
     * seen last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MChatApplication.getInstance().ready != loginState) {
            loginState = MChatApplication.getInstance().ready;
            if (!TextUtils.isEmpty(LoginInfo.getInstance().IsFirstLogin)) {
                if (LoginInfo.getInstance().IsFirstLogin.equals("true"))
                {
                }
            }
        }

    }

    /**
     * Handles the "mineFragmentRefurbish" event: when IsFirstLogin is "true" it shows the one-time
     * guide, otherwise it reloads the page with fresh login parameters and fetches the product
     * data and short link again.
     */
    @Subscriber(tag = "mineFragmentRefurbish")
    private void refurbishView(String message) {
        Log.i("Nova","页面刷新=="+LoginInfo.getInstance().IsFirstLogin);
        if(LoginInfo.getInstance().IsFirstLogin.equals("true")){
            inflateContent();
        }else {
            wvContent.loadUrl(productUrl+ApiUtils.buildLoginParams());
            initToolbar();
            shortenUrl(productUrl);
        }
    }

    /**
     * Handles "productdetail_refirsh": a non-empty LoginInfo Url opens WebPageActivity on that URL
     * with login parameters; otherwise the page and product data reload as in refurbishView.
     */
    @Subscriber(tag = "productdetail_refirsh")
    private void recreateView(String message) {
        if (ApiUtils.isNotEmpty(LoginInfo.getInstance().Url)) {
            Intent intent = new Intent(ProductDetialActivity.this, WebPageActivity.class);
            intent.putExtra("url", LoginInfo.getInstance().Url + AppUtils.buildLoginParams());
            startActivity(intent);
        } else {
            wvContent.loadUrl(productUrl+ApiUtils.buildLoginParams());
            initToolbar();
            shortenUrl(productUrl);
        }
    }

    /**
     * Called by action code 7. The third argument carries the page-supplied URL, which is stored
     * in shortUrl so the Odnoklassniki listener shares the same link; the popup is anchored at the
     * root layout.
     */
    private void shareProduct(String shortCode, String img, String text) {
        Log.i("Nova","分享内容=========="+text);
        shortUrl = text;
        RewritePopupWindow dialog = new RewritePopupWindow(mActivity, "");
        dialog.setPrams2(shortCode, text, this.getString(R.string.app_name), img);
        dialog.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The type is appended directly to integralByShareUrl, followed by the login parameters. A
     * positive integral shows a dialog with the amount, a zero or negative one shows
     * groups_notify, and unsuccessful responses or errors show nothing.
     */
    private void fetchIntegral(int type) {
        String strUrl = ApiUrls.integralByShareUrl + type + AppUtils.buildLoginParams();
        LogUtils.d("msg", ">>>>>>>strUrl===" + strUrl);
        HttpManager.getInstance();
        HttpManager.getWithCallBack(strUrl, new CallBack<IntegralBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, IntegralBean model) {
                if (model != null) {

                    if (model.isIsSuccess()) {
                        if (model.getTypes().getIntegral() > 0) {
                            showMessageDialog(getString(R.string.cogin_notify, model.getTypes().getIntegral()));
                        } else {
                            showMessageDialog(getString(R.string.groups_notify));
                        }
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity response) {
            }
        });
    }

    /**
     * Both dialog buttons only dismiss; the dialog carries no action.
     */
    private void showMessageDialog(String string) {
        final CustomDialog dialog = new CustomDialog(this, true);
        dialog.hideTitle();
        dialog.setMessage(string);
        dialog.setOperationListener(new CustomDialog.OnOperationListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public class JsObject {
        @JavascriptInterface
        public void onClickCoupon() {
            LogUtils.d("msg", ">>>>>>>>>===youhuiquan==");
            Intent intent = new Intent(ProductDetialActivity.this, MyCouponActivity.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public void getMessage(String name, int code, String data) {
            LogUtils.d("msg", ">>>>>>>>>>>>>>=tag===" + name + ">>>>==" + code + ">>>>==" + data);
            int SKUID = 0;
            int stackNum = 0;
            String productCount = "";
            String name_ = "";
            String products = "";
            String IDS = "";
            // Replaced on each call, so an order started by code 3 holds only the items from this
            // payload.
            companyList = new ArrayList<>();
            JSONObject object = null;
            OrderProductBean.TypesBean.CompanyListBean bean2 = null;
            OrderProductBean.TypesBean.CompanyListBean.ListBean bean3 = null;
            List<OrderProductBean.TypesBean.CompanyListBean.ListBean> clist = new ArrayList<>();
            String amounts = "";
            String strFreightId = "";
            String strFreightAmount = "";
            String strZongDuiHuanJiFen = "";
            String strCollectionProduct = "";

            try {
                object = new JSONObject(data);
                bean2 = new OrderProductBean.TypesBean.CompanyListBean();
                // ProParams holds several SKUs joined by "∑"; the fields of one SKU are joined by "∫"
                String ProParams = object.optString("ProParams");
                // Each SKU's "∫" fields are: 0 SKU id, 1 parameter text, 2 stock, 3 price, 4
                // count. For "12∫Red∫5∫9.90∫1∑13∫Blue∫0∫9.90∫2" two beans are built, and stackNum
                // ends as the last SKU's stock, 0, so code 3 shows the out-of-stock toast.
                if (ProParams.contains("∑")) {
                    String[] proList = ProParams.split("∑");
                    for (int i = 0; i < proList.length; i++) {
                        String pro = proList[i];
                        bean3 = new OrderProductBean.TypesBean.CompanyListBean.ListBean();
                        String[] si = pro.split("∫");
                        // A non-numeric id or stock throws NumberFormatException into the outer
                        // catch; bean2 is then never added, so companyList stays empty.
                        SKUID = Integer.valueOf(si[0]);
                        productCount = si[4];
                        amounts = si[3];
                        String proParam = si[1];
                        bean3.setSKUID(SKUID);
                        bean3.setProductCount(productCount);
                        bean3.setPrice(amounts);
                        // Only the multi-SKU branch copies price into the discount price; the
                        // single branch sets the two point fields instead.
                        bean3.setDiscountPrice(amounts);
                        bean3.setProductParam(proParam);
                        stackNum = Integer.valueOf(si[2]);
                        bean3.setStockNum(stackNum);

                        object.optString("ProductID");
                        bean3.setProductID(object.optString("ProductID"));
                        bean3.setProductImage1(object.optString("ProductImage1"));
                        bean3.setProductName(Html.fromHtml(object.optString("ProductName")).toString());
                        bean3.setCouponID(object.optString("CouponID"));
                        bean3.setCouponAmount(object.optString("CouponAmount"));
                        bean3.setProductParamIds(object.optString("ProductParamIds"));
                        if (!TextUtils.isEmpty(object.optString("FreightId"))) {
                            bean3.setFreightId(Integer.valueOf(object.optString("FreightId")));
                        }

                        if (!TextUtils.isEmpty(object.optString("Freight"))) {
                            strFreightAmount = object.optString("Freight");
                            bean3.setFreightAmount(strFreightAmount);
                        }

                        bean3.setChildSelected(true);
                        clist.add(bean3);

                    }

                } else {
                    // Without "∫" the bean keeps only the product-level fields, and stackNum stays
                    // 0, so code 3 reports no stock.
                    bean3 = new OrderProductBean.TypesBean.CompanyListBean.ListBean();
                    if (ProParams.contains("∫")) {
                        String[] si = ProParams.split("∫");
                        SKUID = Integer.valueOf(si[0]);
                        productCount = si[4];
                        amounts = si[3];
                        String proParam = si[1];
                        bean3.setSKUID(SKUID);
                        bean3.setProductCount(productCount);
                        bean3.setPrice(amounts);
                        bean3.setProductParam(proParam);
                        stackNum = Integer.valueOf(si[2]);
                        bean3.setStockNum(stackNum);
                    }

                    // Read only on the single-SKU path; after the multi-SKU loop
                    // strZongDuiHuanJiFen is still "", and bean2 gets that empty value.
                    strZongDuiHuanJiFen = object.optString("ZongDuiHuanJiFen");
                    String DuiHuanJiFen = object.optString("DuiHuanJiFen");

                    bean3.setZongDuiHuanJiFen(strZongDuiHuanJiFen);
                    bean3.setDuiHuanJiFen(DuiHuanJiFen);
                    object.optString("ProductID");

                    bean3.setProductID(object.optString("ProductID"));
                    bean3.setProductImage1(object.optString("ProductImage1"));
                    bean3.setProductName(Html.fromHtml(object.optString("ProductName")).toString());
                    bean3.setCouponID(object.optString("CouponID"));
                    bean3.setCouponAmount(object.optString("CouponAmount"));
                    bean3.setProductParamIds(object.optString("ProductParamIds"));
                    if (!TextUtils.isEmpty(object.optString("FreightId")))
                        bean3.setFreightId(Integer.valueOf(object.optString("FreightId")));

                    if (!TextUtils.isEmpty(object.optString("Freight"))) {
                        strFreightAmount = object.optString("Freight");
                        bean3.setFreightAmount(strFreightAmount);
                    }

                    bean3.setChildSelected(true);
                    clist.add(bean3);
                }
                LogUtils.d("msg", ">>>>>>>clist.size===" + clist.size());
                bean2.setLogo(object.optString("CompanyLogo"));
                bean2.setShopName(object.optString("CompanyName"));
                name_ = object.optString("UserName");
                bean2.setFreight(object.optString("Freight"));
                bean2.setFreightRemark(object.optString("FreightRemark"));
                bean2.setZongDuiHuanJiFen(strZongDuiHuanJiFen);


                IDS = object.optString("CouponID");
                amounts = object.optString("ToAmount");
                products = object.optString("Amount");
                String freightId = object.optString("FreightId");
                strFreightId = freightId;
                if (ApiUtils.isNotEmpty(object.optString("UserID")))
                    strCollectionProduct = object.optString("UserID");

                bean2.setGroupSelected(true);
                bean2.setList(clist);



                int bonus = object.optInt("Bonus");
                String bonnusRule = object.optString("BonusRule");
                String integralRule = object.optString("IntegralRule");

                String isPinTuan = object.optString("IsPinTuan");
                String pinRecordId = object.optString("PinRecordID");

                // Reached only when all parsing above succeeded, so companyList holds the company
                // bean only for a fully parsed payload.
                companyList.add(bean2);

            } catch (Exception e1) {
                e1.printStackTrace();
            }


            Intent intent = null;
            switch (code) {
                // Code 1 saves today's login record, and code 2 opens chat with the seller from
                // the payload's UserName. Code 2 needs productPrice and productId, which exist
                // only after initToolbar has succeeded.
                case 1:
                    AppUtils.saveTodayLoginRecord(ProductDetialActivity.this);
                    break;
                case 2:
                    if (productPrice == null || MessageUtils.isBlank(productId)) {
                        break;
                    }
                    intent = new Intent();
                    intent.setClass(ProductDetialActivity.this, ChatFriendMessageActivity.class);
                    intent.putExtra("othersId", name_);
                    ProductListInfo productChatInfo = new ProductListInfo();
                    productChatInfo.ProductName = productName;
                    productChatInfo.ProductImage = productImageUrl;
                    productChatInfo.Price = Double.parseDouble(productPrice);
                    productChatInfo.ProductID = Integer.parseInt(productId);
                    productChatInfo.IsSale = isOnSale;
                    productChatInfo.integral = exchangePoints;
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("product_info", productChatInfo);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                    break;
                case 3:
                    // stackNum becomes positive only after the JSON was parsed, so object is
                    // non-null in the else branch. Bonus, rules and group-buy flags are read from
                    // the payload again for the order screen.
                    if (stackNum <= 0) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.stacknum_no), Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(ProductDetialActivity.this, OrderConfirmationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("datelist", companyList);
                        intent.putExtras(bundle);
                        intent.putExtra("strFreightIds", strFreightId);
                        intent.putExtra("strFreightAmount", strFreightAmount);
                        intent.putExtra("typeid", "1");
                        if (productUrl.contains("saleproductdetail")) {
                            intent.putExtra("saleproductdetail", "saleproductdetail");
                        }

                        intent.putExtra("type", "AddOrderIntegralandBonusandCouponVerify");
                        intent.putExtra("bonus", object.optInt("Bonus"));
                        intent.putExtra("BonusRule", object.optString("BonusRule"));
                        intent.putExtra("IntegralRule", object.optString("IntegralRule"));
                        intent.putExtra("isGroupBuy", "1".equals(object.optString("IsPinTuan")));
                        intent.putExtra("pinRecordID", object.optString("PinRecordID"));
                        startActivity(intent);
                    }

                    break;
                // Codes 4 and 5 only broadcast refresh requests for the cart badge and the
                // collection list.
                case 4:
                    sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));
                    break;
                case 5:
                    sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_COLLECTION));
                    break;
                // Opens the image pager on the comma-separated "strImgs" at position "Index":
                // "a.jpg,b.jpg" with Index 1 opens b.jpg. getInt throws when Index is missing,
                // leaving the list empty and the position 0.
                case 6:
                    ArrayList<String> images = new ArrayList<>();
                    int item = 0;
                    try {
                        JSONObject jObjImages = new JSONObject(data);
                        item = jObjImages.getInt("Index");
                        String imageData = jObjImages.optString("strImgs");
                        String[] imageList = imageData.split(",");
                        for (int i = 0; i < imageList.length; i++) {
                            images.add(imageList[i]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<ImageItem> dataList = new ArrayList<>();
                    ImageItem imageItem;
                    for (int i = 0; i < images.size(); i++) {
                        imageItem = new ImageItem();
                        imageItem.setImagePath(images.get(i));
                        imageItem.setThumbnailPath(images.get(i));
                        dataList.add(imageItem);
                    }

                    ImagePagerActivity.start2(ProductDetialActivity.this, dataList, null, false, dataList.size(), item);

                    break;
                // Reads the share image, URL and share code from the payload and opens the share
                // popup through shareProduct.
                case 7:

                    try {
                        JSONObject object_sahre = new JSONObject(data);
                        String img = object_sahre.optString("Img");
                        String url = object_sahre.optString("Url");

                        shareCode = object_sahre.optString("ShareCode");
                        shareProduct(shareCode, img, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Only a verification result of 1 leads to fetchIntegral(0); other results are
                // only logged.
                case 9:
                    VerifyManager.getInstance().startVerify(ProductDetialActivity.this, "YOUR_APP_ID", new VerifyManager.VerifyCallback() {
                        @Override
                        public void process(int resultCode) {
                            LogUtils.d("msg", ">>>>>>>code===" + resultCode);
                            if (resultCode == 1) {
                                fetchIntegral(0);
                            }
                        }
                    });
                    break;
                // Codes 10 to 12 open coupons, integral products and registration; codes not
                // listed do nothing beyond the parse above.
                case 10:
                    Intent intent1 = new Intent(ProductDetialActivity.this, MyCouponActivity.class);
                    startActivity(intent1);
                    break;

                case 11:

                    Intent intent11 = new Intent(ProductDetialActivity.this, NewIntegralProductActivity.class);
                    startActivity(intent11);

                    break;
                case 12:
                    Intent intent2 = new Intent(ProductDetialActivity.this, RegisterActivity.class);
                    startActivity(intent2);
                    break;
            }
        }

    }

    /**
     * While pendingOkShare is set, OAuth results go to the SDK with createOkShareListener, which
     * shares once login succeeds. Viral results clear the flag and go through
     * createOkShareFailListener, and every other result falls through to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingOkShare) {
            if (ru.ok.android.sdk.Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode)) {
                ru.ok.android.sdk.Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, createOkShareListener());
            } else if (ru.ok.android.sdk.Odnoklassniki.getInstance().isActivityRequestViral(requestCode)) {
                pendingOkShare = false;
                ru.ok.android.sdk.Odnoklassniki.getInstance().onActivityResultResult(requestCode, resultCode, data, createOkShareFailListener());
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * After authorization succeeds it shares shortUrl. When shortUrl points at a download page
     * ("H5/down.aspx") the text is shareCode, otherwise the product name and price; errors are
     * ignored.
     */
    private ru.ok.android.sdk.OkListener createOkShareListener() {
        return new ru.ok.android.sdk.OkListener() {
            @Override
            public void onSuccess(JSONObject result) {
                String shareContent;
                if (!TextUtils.isEmpty(shortUrl) && shortUrl.contains("H5/down.aspx")) {
                    shareContent = shareCode;
                } else {
                    shareContent = getString(R.string.share_product_name, productName, productPrice);
                }
                OkShareManager.getInstance(mActivity).share(shareContent, shortUrl);
            }

            @Override
            public void onError(String error) {

            }
        };
    }

    /**
     * Handles both outcomes of the share: success reports the share for productId, and failure
     * shows a toast.
     */
    private ru.ok.android.sdk.OkListener createOkShareFailListener() {
        return new ru.ok.android.sdk.OkListener() {
            @Override
            public void onSuccess(JSONObject result) {
                AppUtils.reportShareSuccess(productId);
            }

            @Override
            public void onError(String error) {
                AppUtils.showToast(mActivity, getResources().getString(R.string.share_faild));
            }
        };
    }


    /**
     * The message is a number in text; a positive value plays the coin animation with that amount,
     * while an empty value or anything else shows the plain success toast.
     */
    @Subscriber(tag = "sharesuccess")
    private void shareSuccess(String message) {
        if (!MessageUtils.isBlank(message) && Integer.parseInt(message) > 0) {
            AppUtils.showGoldAnim(mActivity, mLlBaseRoot, message);
        } else {
            AppUtils.showToast(mActivity, getString(R.string.share_success));
        }
    }

    /**
     * Event sent when the target share app is missing; it only shows the not-installed dialog.
     */
    @Subscriber(tag = "App_not_installed")
    private void shareWhatsAppResult(String message) {
        AppUtils.showAppNotInstalledDialog(mActivity, true);
    }

    /**
     * EventBus is unregistered first so no event reaches the WebView while it is being torn down.
     * The cookie store is shared by every WebView in the process, so the cookies of all of them
     * are removed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Runs before super.onDestroy(), which unbinds the views and sets wvContent to null.
        if (wvContent != null) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            wvContent.setWebChromeClient(null);
            wvContent.setWebViewClient(null);
            wvContent.getSettings().setJavaScriptEnabled(false);

            wvContent.clearCache(true);
            // Clients are detached, JavaScript is disabled and the bridge is removed before
            // destroy(), so page callbacks stop reaching this activity.
            wvContent.removeJavascriptInterface("jsObject");
            wvContent.destroy();

        }
        super.onDestroy();
    }

    /**
     * Asynchronous POST of the URL. getShorturl holds a JSON array whose first element is a JSON
     * object string with "url_short". Any parse failure or network error falls back to the
     * original URL, and a null model or null short link leaves shortUrl as it was.
     */
    public void shortenUrl(final String oUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("url", oUrl);
        HttpManager.postWithParams(ApiUrls.shortUrl, params, new CallBack<ShortUrlBean>() {

            @Override
            public void onSuccess(HttpResponseEntity response, ShortUrlBean model) {
                if (model != null && model.getTypes() != null && model.getTypes().getShorturl() != null) {
                    String url = model.getTypes().getShorturl();
                    try {
                        JSONArray array = new JSONArray(url);
                        String s = array.getString(0);
                        JSONObject jsonObject = new JSONObject(s);
                        shortUrl = jsonObject.getString("url_short");
                    } catch (Exception e) {
                        shortUrl = oUrl;
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity response) {
                shortUrl = oUrl;
            }
        });

    }




}
