/*
 * Shows a web page from ApiUrls.questionUrl in a WebView, takes the toolbar title from the page,
 * and offers a button that opens a chat with the support account. initViews configures the WebView
 * and attaches two clients. One keeps navigation inside the view and asks the user about
 * certificate errors; the other drives the progress bar and records page titles. The titles list
 * is shared with onKeyDown, which steps back through the WebView history and restores the previous
 * title. initData registers with EventBus and onDestroy unregisters; between them a
 * "mineFragmentRefurbish" event can show a guide popup at most once.
 */
package com.admin.sole.raiskid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.utils.AppPreferences;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.GuidePage;
import com.admin.sole.raiskid.view.ScrollWebView;

import java.util.LinkedList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 网页
 **/
public class ServiceOnLineActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wv_content)
    ScrollWebView mWvContent;
    @BindView(R.id.pb_webload)
    ProgressBar mPbWebLoad;
    @BindView(R.id.server_rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.web_page_btn_tv)
    TextView online_btn_tv;

    /**
     * Set by the first onReceivedTitle, so the open event is reported once per activity instance,
     * using the first title seen.
     */
    private boolean titleReported; //标题是否上报

    /**
     * Titles in arrival order; onKeyDown pops one per back step, so the list follows the WebView
     * history stack.
     */
    private LinkedList<String> titles = new LinkedList<>();
    private WebSettings webSettings;
    private String url;       //网址
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // The address comes only from ApiUrls; nothing from the launching intent is read.
        url = ApiUrls.questionUrl;
        online_btn_tv.setVisibility(View.VISIBLE);
        online_btn_tv.setOnClickListener(this);
        // The layout's time label is hidden; only the chat button is shown and routed to onClick.
        findViewById(R.id.web_page_btn_time_tv).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            setMidTitle(title);
        }

        webSettings = mWvContent.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so the call is guarded by SDK level;
        // the mode lets a secure page load plain HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        /// 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);

        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String h5url, Bitmap favicon) {
                super.onPageStarted(view, h5url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 在当前WebView中加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The message is chosen from the primary SSL error code; for example, SSL_EXPIRED
                // picks sserror2 and unknown codes get sserror6. sserror7 is appended in every
                // case, and sserror0 becomes the title.
                AlertDialog.Builder builder = new AlertDialog.Builder(ServiceOnLineActivity.this);
                String message = getString(R.string.sserror0);
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        message = getString(R.string.sserror4);
                        break;
                    case SslError.SSL_EXPIRED:
                        message = getString(R.string.sserror2);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = getString(R.string.sserror3);
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = getString(R.string.sserror1);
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
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either button aborts the load, so the page never opens over a
                        // certificate it can't verify.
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
                // The dialog needs a live window, so it is shown only while the activity is not
                // finishing.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });

        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The callback can arrive while the activity is finishing or after the view is
                // gone, so both are checked before the bar is touched.
                if (isFinishing() || mPbWebLoad == null) {
                    return;
                }
                mPbWebLoad.setProgress(newProgress);
                // Any value under 100 shows the bar; for example, 40 shows it at 40, and a new
                // page starting at 10 brings back a bar that had been hidden.
                if (newProgress < 100) {
                    mPbWebLoad.setVisibility(View.VISIBLE);
                }
                if (newProgress == 100) {
                    // At 100 the bar stays full for 500 ms and is then hidden; the task checks
                    // again because the activity may start finishing during the delay.
                    mPbWebLoad.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && mPbWebLoad != null) {
                                mPbWebLoad.setVisibility(View.GONE);
                            }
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
                // Titles containing "http" are kept out of the toolbar but are still pushed onto
                // titles, so the list stays in step with the history.
                if (!title.contains("http") && !title.contains("https")) {
                    setMidTitle(title);
                }

                titles.add(title);
                if (!titleReported) {
                    titleReported = true;
                    AppUtils.reportOpenEventWithDefault(title, ServiceOnLineActivity.class.getSimpleName());
                }
            }
        });

        // Loading after both clients are set means the first page already gets progress, title and
        // certificate handling.
        mWvContent.loadUrl(url);
        mWvContent.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });

    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; while registered, refurbishView and loginSuccess
        // receive their tagged events.
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the "mineFragmentRefurbish" event and considers the guide only when LoginInfo's
     * first-login value is the string "true".
     */
    @Subscriber(tag = "mineFragmentRefurbish")
    private void refurbishView(String info) {
        Log.i("Draco", "页面刷新==" + LoginInfo.getInstance().IsFirstLogin);
        if (LoginInfo.getInstance().IsFirstLogin.equals("true")) {
            initToolbar();
        }

    }

    private void initToolbar() {
        // The flag defaults to true and is cleared before the guide is built, so any later event
        // returns here without showing it again.
        boolean isFirstScreen = AppPreferences.getInstance().getBoolean("isFirstScreen", true);
        if (!isFirstScreen) return;
        AppPreferences.getInstance().putBoolean("isFirstScreen", false);
        new GuidePage.Builder(this)
                .setLayoutId(R.layout.popup_guide_share_layout)
                .setImageId(R.id.iv_arrow_collect_guide)
                .setDismissButtonId(R.id.right_canel_img)
                .setContinueButtonId(R.id.tv_guide_iknow)
                .setPageTag(ServiceOnLineActivity.class.getSimpleName())
                .build()
                .attachToRoot();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键且网页可以后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvContent.canGoBack()) {
            // 返回上一页面
            mWvContent.goBack();
            // The first pop drops the title of the page being left, and the size check keeps
            // removeLast from throwing on an empty list. For example, [A, B, C] becomes [A, B] and
            // B is shown.
            if (titles != null && titles.size() > 0) {
                titles.removeLast();
            }

            if (titles != null && titles.size() > 0) {
                String lastTitle = titles.getLast();
                if (!lastTitle.contains("https://") && !lastTitle.contains("http://")) {
                    setMidTitle(lastTitle);
                }
            }
            // Returning true consumes the key, so the activity stays open while the page steps
            // back.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This is reached for back with no history. The activity finishes and the event
            // still goes to super.
            finish();
        }
        // 退出程序
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.web_page_btn_tv) {
            // A true result means the login screen was just started, so no chat is opened.
            if (checkLogin()) {
                return;
            }
            Log.i("Draco","当前账号是否客服========="+LoginInfo.getInstance().IsKefu);
            // If the logged-in account is itself the support account, the button does nothing.
            if (LoginInfo.getInstance().IsKefu.equals("true")) {
                return;
            }
            Intent intent = new Intent(mActivity, ChatFriendMessageActivity.class);
            Log.i("Draco","客服账号==========="+LoginInfo.getInstance().Kefu);
            intent.putExtra("othersId", LoginInfo.getInstance().Kefu);
            startActivity(intent);
        }
    }

    /**
     * Returns true after starting LoginActivity when MChatApplication is not ready; otherwise it
     * returns false and starts nothing.
     */
    private boolean checkLogin() {
        if (!MChatApplication.getInstance().ready) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Subscriber(tag = "loginSuccess")
    private void loginSuccess(String info) {
        if (LoginInfo.getInstance().IsKefu.equals("true")) return;
    }
    @Override
    protected void onDestroy() {
        // Unregistered first, so no EventBus event reaches this activity during teardown.
        EventBus.getDefault().unregister(this);
        // Runs before super.onDestroy(), which unbinds the views and sets mWvContent to null.
        if (mWvContent != null) {
            mWvContent.clearCache(true);
            mWvContent.destroyDrawingCache();
            // destroy() comes last because the WebView must not be used after it.
            mWvContent.destroy();
        }
        super.onDestroy();

    }
}
