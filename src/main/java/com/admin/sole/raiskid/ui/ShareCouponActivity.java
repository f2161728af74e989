/*
 * Shows the bonus web page in a WebView with JavaScript enabled and lets it send numbered commands
 * back through a bridge object named "jsObject", which opens the bonus screen or a bottom share
 * popup. While the page loads, it also builds a personal registration link from the encrypted
 * login id and asks the server for a short version. That short link is stored in a field and read
 * later, when an Odnoklassniki login result arrives and triggers a share. Share outcomes, a
 * missing-app notice, a close request and a refresh come in as tagged EventBus events. The bus is
 * registered in initViews and unregistered in onDestroy.
 */
package com.admin.sole.raiskid.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.OkShareManager;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.ShortUrlBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.popupwindow.RewritePopupWindow;
import com.admin.sole.raiskid.utils.AppPrefs;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.EncryptUtils;
import com.admin.sole.raiskid.utils.GuidePage;
import com.admin.sole.raiskid.utils.MessageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;

public class ShareCouponActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout shareCouponLayout;
    private ImageView shareImageView;

    WebView webView;
    ProgressBar progressBar;
    private WebSettings webSettings;

    private String url;
    /**
     * Written by the WebView client in onPageStarted and read inside JsBridge, which the WebView
     * calls off the UI thread, so it is volatile to keep the latest value visible to both threads.
     */
    private volatile String currentPageUrl;
    /**
     * Makes the open event report only once per activity instance, even though the page title may
     * arrive many times.
     */
    private boolean titleLogged;

    /**
     * Stays null until the short-url request completes. On a request or parse error it falls back
     * to the full link, and in the other cases noted in parseShortUrl it stays null.
     */
    private String shortUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.share_coupon_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mine_share_gift;
    }

    @Override
    protected void initViews() {
        // Subscribes the @Subscriber methods below. The matching unregister is in onDestroy, and
        // the two must stay paired or the bus keeps a reference to this activity.
        EventBus.getDefault().register(this);
        shareCouponLayout = (RelativeLayout) findViewById(R.id.share_coupon_rl);
        shareImageView = (ImageView) findViewById(R.id.share_coupon_iv);

        webView = (WebView) findViewById(R.id.wv_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_load);

        // Created on the UI thread, so a runnable posted to it from any thread runs on the UI
        // thread.
        handler = new Handler();
        url = ApiUrls.bonusPageUrl;

        webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // MIXED_CONTENT_COMPATIBILITY_MODE and setMixedContentMode exist only from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮

        // Pages loaded in this WebView reach the bridge by this name, so the page script and this
        // string must match.
        webView.addJavascriptInterface(new JsBridge(), "jsObject");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Tracks every navigation start, including redirects, so the bridge can check
                // which host the current page belongs to.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this same WebView, and returning true stops the system from
                // handing it to an external browser.
                view.loadUrl(url);

                return true;
            }

            // The connection is always cancelled, whatever the error type. The dialog only tells
            // the user why, using the message picked from the primary error, with the default
            // message for any unlisted code.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShareCouponActivity.this);
                String message = getString(R.string.sserror0);

                String errorString = null;
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        errorString = getString(R.string.sserror4);
                        break;
                    case SslError.SSL_EXPIRED:
                        errorString = getString(R.string.sserror2);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        errorString = getString(R.string.sserror3);
                        break;
                    case SslError.SSL_UNTRUSTED:
                        errorString = getString(R.string.sserror1);
                        break;
                    case SslError.SSL_DATE_INVALID:
                        errorString = getString(R.string.sserror5);
                        break;
                    default:
                        errorString = getString(R.string.sserror6);
                        break;
                }
                sslHandler.cancel();

                builder.setTitle(getString(R.string.sserror0));

                builder.setMessage(errorString);

                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();

                // The dialog is not shown if the activity is already closing, because showing a
                // dialog on a finishing activity can fail.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(isFinishing() || progressBar == null) {
                    return ;
                }
                progressBar.setProgress(newProgress);
                // At 100% the bar is hidden after a 500 ms delay. The delayed runnable repeats the
                // finishing check because the activity may close during that delay.
                if (newProgress == 100) {
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing() || progressBar == null) {
                                return ;
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(isFinishing()) {
                    return;
                }
                // Titles containing "http" are not shown in the toolbar, since the WebView falls
                // back to the URL when a page has no title.
                if((!title.contains("http")) && (!title.contains("https"))) {
                    setMidTitle(title);
                }

                if(!titleLogged) {
                    titleLogged = true;
                    AppUtils.reportOpenEventWithDefault(title, "ShareCouponActivity");
                }
            }
        });
        webView.loadUrl(url);

        // The login InfoID is encrypted, URL-encoded as UTF-8 and appended to shareRegUrl. If the
        // encoding is not supported, shareurl remains null and null is sent to requestShortUrl.
        String shareurl = null;
        try {
            shareurl = ApiUrls.shareRegUrl + URLEncoder.encode(EncryptUtils.encrypt(LoginInfo.getInstance().InfoID, "CHANGEME"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        requestShortUrl(shareurl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login results go to the listener from initToolbar, which shares using the current
        // shortUrl. Share-dialog results go to the listener from inflateContent. Any other request
        // code goes to the base class.
        if (Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode)) {
            Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, initToolbar());
        } else if (Odnoklassniki.getInstance().isActivityRequestViral(requestCode)) {
            Odnoklassniki.getInstance().onActivityResultResult(requestCode, resultCode, data, inflateContent());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private Handler handler = null;

    /**
     * Compares only the host part, ignoring case. For example, a page at any path on the same host
     * as bonusPageUrl matches, while a different host or a null URL returns false.
     */
    private static boolean isBonusPageHost(String pageUrl) {
        if (pageUrl == null || ApiUrls.bonusPageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        String bonusHost = Uri.parse(ApiUrls.bonusPageUrl).getHost();
        return host != null && host.equalsIgnoreCase(bonusHost);
    }

    public class JsBridge {
        /**
         * Runs on a WebView background thread, not the UI thread. Work that touches views must
         * therefore be posted to the main handler, as case 2 does.
         */
        @JavascriptInterface
        public void getMessage(String msgInfo, int cmdType, String extra) {

            Log.i("Draco", "===============" + cmdType);

            // Commands are ignored unless the page that most recently started loading is on the
            // bonus page host.
            if (!isBonusPageHost(currentPageUrl)) {
                return;
            }

            switch (cmdType) {
                case 1: {
                    // If the application is not ready, the login record for today is saved and the
                    // bonus screen is not opened.
                    if(!MChatApplication.getInstance().ready) {
                        AppUtils.saveTodayLoginRecord(mActivity);
                        return;
                    }
                    Intent intent = new Intent(mActivity, MyBonusActivity.class);
                    startActivity(intent);
                    break;
                }
                case 2:
                    // The popup is created on the UI thread through the handler, because this
                    // method is called off the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            handler.post(showPopupRunnable);
                        }
                    }.start();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the share popup at the bottom centre, anchored to the root layout. It must run on the
     * UI thread.
     */
    Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            RewritePopupWindow window = new RewritePopupWindow(mActivity, "share");
            window.setTouchable(true);
            window.showAtLocation(shareCouponLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    };

    @Subscriber(tag = "sharesuccess")
    private  void shareSuccess(String responseCode) {
        // An empty or non-positive response code counts as a successful share
        if(MessageUtils.isBlank(responseCode) || Integer.parseInt(responseCode) <= 0) {
            AppUtils.showToast((Context) mActivity, getString(R.string.share_success));
        }
    }

    @Subscriber(tag = "App_not_installed")
    private void shareWhatsAppResult(String result){
        // Any event with this tag shows the not-installed dialog, whatever the string value is.
        AppUtils.showAppNotInstalledDialog(mActivity, true);
    }

    @Subscriber(tag = "ShareCouponActivityFinish")
    private void loginSuccess(String loginSuccess) {
        finish();
    }

    /**
     * The listener's onSuccess shares the win-a-gift text with shortUrl. If the short-url request
     * has not finished, the url passed to share is null. Errors are ignored.
     */
    private OkListener initToolbar() {
        return new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                String content = mActivity.getString(R.string.share_to_friends_win_a_gif);
                String url = shortUrl;

                OkShareManager.getInstance(mActivity).share(content, url);
            }

            @Override
            public void onError(String error) { }
        };
    }

    /**
     * A successful share is reported with an empty argument, and a failure shows a toast.
     */
    private OkListener inflateContent() {
        return new OkListener() {
            @Override
            public void onSuccess(JSONObject result) {
                AppUtils.reportShareSuccess("");
            }

            @Override
            public void onError(String error) {
                AppUtils.showToast((Context) ShareCouponActivity.this.mActivity, ShareCouponActivity.this.getResources().getString(R.string.share_faild));
            }
        };
    }

    @Subscriber(tag = "mineFragmentRefurbish")
    private void refurbishView(String msgMap) {
        Log.i("Draco", "页面刷新==" + LoginInfo.getInstance().IsFirstLogin);
        // The guide is considered only when the login info marks this as the first login, and
        // showGuideIfFirstTime further limits it to once.
        if (LoginInfo.getInstance().IsFirstLogin.equals("true")) {
            showGuideIfFirstTime();
        }
    }

    private void showGuideIfFirstTime() {
        // The flag defaults to true and is set to false before the guide is built, so the guide
        // appears at most once for as long as the stored preference lasts.
        boolean isFirstInto = AppPrefs.getConfig().getBoolean("isFirstScreen", true);
        if (isFirstInto) {
            AppPrefs.getConfig().putBoolean("isFirstScreen", false);
            GuidePage guidePage = new GuidePage.Builder(this)
                    .setLayoutId(R.layout.popup_guide_share_layout)
                    .setImageId(R.id.iv_arrow_collect_guide)
                    .setDismissButtonId(R.id.right_canel_img)
                    .setContinueButtonId(R.id.tv_guide_iknow)
                    .setPageTag(ShareCouponActivity.class.getSimpleName())
                    .build();
            guidePage.attachToRoot();
        }
    }

    /**
     * The full link is posted as the "url" parameter. The callbacks fill the shortUrl field
     * asynchronously, and nothing waits for them.
     */
    public void requestShortUrl(final String url) {
        final Map<String, String> map = new HashMap<>();
        map.put("url", url);

        HttpManager.postWithParams(ApiUrls.shortUrl, map, new CallBack<ShortUrlBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, ShortUrlBean shortUrlBean) {
                parseShortUrl(responseEntity, shortUrlBean);
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
                // If the request fails, the full link is used for sharing instead.
                shortUrl = url;
            }

            public void parseShortUrl(HttpResponseEntity responseEntity, ShortUrlBean shortUrlBean) {
                if(shortUrlBean == null) {
                    return ;
                }

                // A null bean, missing types or a missing short-url value leaves shortUrl
                // unchanged, which is null on first load.
                if(shortUrlBean.getTypes() == null || shortUrlBean.getTypes().getShorturl() == null) {
                    return;
                }

                String originShortUrlStr = shortUrlBean.getTypes().getShorturl();

                try {
                    // The shorturl value is itself JSON text: an array whose first element is a
                    // JSON object string carrying "url_short". Any parse failure, such as an empty
                    // array, falls back to the full link.
                    JSONArray jsonArray = new JSONArray(originShortUrlStr);
                    String shortUrlListItem = jsonArray.getString(0);

                    JSONObject jsonObject = new JSONObject(shortUrlListItem);
                    shortUrl = jsonObject.getString("url_short");
                } catch (Exception e) {
                    shortUrl = url;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity once it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
