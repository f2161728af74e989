/*
 * Shows a web page whose address and optional title come from the launching intent, inside a
 * WebView with JavaScript turned on. initViews sets up the WebView, its page client, its progress
 * and title client and a "jsObject" bridge, then starts the first load. Titles the page reports
 * are kept in a stack that onKeyDown pops as it steps back through the WebView's history, so the
 * header follows the page being shown. Pages can call the bridge to open a product detail screen.
 * The WebView is destroyed in onDestroy.
 */
package com.admin.sole.raiskid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageActivity extends BaseActivity {

    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.pb_web_load)
    ProgressBar mPbWebLoad;
    private String url;
    /**
     * Page titles in the order they arrived; the back key removes the last one and shows the new
     * last one, so it tracks the WebView's history.
     */
    private LinkedList<String> history = new LinkedList<>();
    private String title;
    /**
     * When true, the title from the intent stays in place and page titles are neither shown nor
     * stored.
     */
    private boolean titleFixed;
    /**
     * Makes sure the open event is reported only for the first page title.
     */
    private boolean titleReported;
    private WebSettings settings;
    private String lastPageUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.web_page_view_layout;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Read before any client is set, because onReceivedTitle and onKeyDown both check it.
        titleFixed = getIntent().getBooleanExtra("isFix", false);
        if (!TextUtils.isEmpty(title)) {
            setMidTitle(title);
        }
        settings = mWvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        //在 HTTPS 页面上只允许加载 HTTP 的图片等被动内容，不加载 HTTP 脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(false);// 不使用系统自带的缩放控件
        // Page scripts reach JsInterface under the name "jsObject"; this must be registered before
        // the first loadUrl so the first page can see it.
        mWvContent.addJavascriptInterface(new JsInterface(), "jsObject");

        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                lastPageUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                if (url.startsWith("tel:")) {// 跳转到拨号
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (!url.contains("onClickProduct+")) {
                    // onClickProduct+ 链接不在此加载
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler,
                                           SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebPageActivity.this);
                String message = getString(R.string.sserror0);
                // Picks a message by the main certificate problem; a code not listed falls to
                // sserror6, and sserror7 is added to the end in every case.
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
                // Both buttons call handler.cancel(), so the page with the certificate error is
                // not loaded whichever one is pressed.
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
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
                // The dialog is only shown while the activity is alive; showing it on a finishing
                // activity would fail because its window is going away.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (isFinishing() || mPbWebLoad == null) {
                    return;
                }
                mPbWebLoad.setProgress(newProgress);
                // At 100 the bar is hidden after 500 ms; the delayed task checks again in case the
                // activity finishes during the wait.
                if (newProgress == 100) {
                    mPbWebLoad.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || mPbWebLoad == null) {
                                return;
                            }
                            mPbWebLoad.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is still added to history when it is not shown, so the stack stays in
                // step with the pages visited.
                if (isFinishing() || titleFixed) {
                    return;
                }
                // Titles that look like addresses are not shown in the header; the WebView can
                // report the page address when the page has no title.
                if (!title.contains("http") && !title.contains("https")) {
                    setMidTitle(title);
                }
                history.add(title);
                if (!titleReported) {
                    AppUtils.reportOpenEventWithDefault(title, "WebPageActivity");
                    titleReported = true;
                }
            }
        });
        mWvContent.loadUrl(url);
        LogUtils.debug("dev", "url:" + url);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With pages to go back to, the key steps back one page and drops one title: with history
        // [A, B, C], going back leaves [A, B] and the header shows B, unless B looks like an
        // address or the title is fixed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWvContent.canGoBack()) {
            mWvContent.goBack();
            if (history != null && history.size() > 0) {
                history.removeLast();
            }
            if (!titleFixed && history != null && history.size() > 0) {
                String string = history.getLast();
                if (!string.contains("https://") && !string.contains("http://")) {
                    setMidTitle(string);
                }
            }
            return true;
        }
        // With no page to go back to, the back key closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView cache and releases the WebView before the base class tears down the
        // activity.
        if (mWvContent != null) {
            mWvContent.clearCache(true);
            mWvContent.destroyDrawingCache();
            mWvContent.destroy();
        }
        super.onDestroy();
    }

    public class JsInterface {
        @JavascriptInterface
        public void getMessage(String jsonString, int tag, String url) {
            LogUtils.info("msg", ">>>>>>>===tag==" + tag);
            try {
                JSONObject object = new JSONObject(url);
                String productId = object.optString("ProructID");
                String url2 = ApiUrls.productDetailUrl + "&ProductID=" + productId;
                Intent intent = new Intent(WebPageActivity.this, ProductDetialActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("url", url2);
                WebPageActivity.this.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
