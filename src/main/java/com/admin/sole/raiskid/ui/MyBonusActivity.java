/*
 * Shows the user's bonus balance, links to the withdrawal form, its record and rules, and prepares
 * a short invite link for sharing. initData loads the balance into bonus, minWithdrawal and
 * withdrawState. It then builds an invite URL from the user's encrypted InfoID, and shortenUrl
 * trades it for shareUrl, shareTitle, shareImageUrl and a preloaded shareBitmap. A successful
 * return from the withdrawal form (request 64) reruns initData, and other successful results are
 * checked against the Odnoklassniki SDK, whose callbacks share the stored title and URL or report
 * the outcome. The activity registers with EventBus in initViews and unregisters in onDestroy,
 * receiving share events in between.
 */
package com.admin.sole.raiskid.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.OkShareManager;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.MyBonusBean;
import com.admin.sole.raiskid.bean.ShortUrlBean;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.popupwindow.RewritePopupWindow;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.EncryptUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的奖励金页面
 */

public class MyBonusActivity extends BaseActivity {

    @BindView(R.id.tv_total_bonus)
    TextView mTvTotalBonus;
    /**
     * Current balance from the server; passed to the withdrawal form as withdrawMoney.
     */
    private int bonus = 0;
    /**
     * Server minimum for a withdrawal, passed on as minLimit and compared with bonus.
     */
    private int minWithdrawal = 0;
    /**
     * 1 means below the minimum or no data, 2 means the user may apply, 3 means a request is
     * already pending; set only by the balance response.
     */
    private int withdrawState = 1;
    /**
     * 分享时相关变量声明
     */
    private Bitmap shareBitmap;
    private RelativeLayout rootLayout;
    private String shareUrl;//短地址
    private String shareTitle = "";
    private String shareImageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bonus;
    }

    @Override
    protected int getTitleResId() {
        return R.string.my_bonus;
    }

    @Override
    protected void initViews() {
        // Paired with unregister in onDestroy; the @Subscriber methods below receive events only
        // while registered.
        EventBus.getDefault().register(this);
        //设置分享图标
        setRightIcon2(R.mipmap.share_icon);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_my_bonus_rl);
    }

    @Override
    protected void initData() {
        // Without a ready session neither the balance nor the share link is requested, so the
        // share fields keep their defaults.
        if (!MChatApplication.getInstance().ready) {
            return;
        }
        HttpManager.getWithCallBack(ApiUrls.userBonusUrl + AppUtils.buildLoginParams(), new CallBack<MyBonusBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, MyBonusBean entity) {
                handleBonus(response, (MyBonusBean) entity);
            }

            public void handleBonus(HttpResponseEntity response, MyBonusBean entity) {
                if (isFinishing()) {
                    return;
                }
                // Worked cases: a pending count of 1 gives state 3 whatever the balance; with
                // count 0, bonus 30 and minimum 50 give state 1, while bonus 60 gives state 2. A
                // null body or types sets state 1 and leaves the shown total untouched.
                if (entity != null && entity.getTypes() != null) {
                    bonus = entity.getTypes().getBonus();
                    mTvTotalBonus.setText(String.valueOf(bonus));
                    minWithdrawal = entity.getTypes().getMinWithDrawal();
                    if (entity.getTypes().getCount() > 0) {
                        /* 用户有待处理的申请 */
                        withdrawState = 3;
                    } else {
                        if (bonus < minWithdrawal) {/* 用户红利低于最低领取限额 */
                            withdrawState = 1;
                        } else {/* 用户可以申请 */
                            withdrawState = 2;
                        }
                    }
                } else {
                    withdrawState = 1;
                }

            }

            // A network error leaves the previous balance and state in place.
            @Override
            public void onError(HttpResponseEntity entity) {
            }
        });
        String serviceUrl = null;
        try {
            // The InfoID is encrypted by EncryptUtils and then URL-encoded; the catch exists
            // because URLEncoder.encode declares the exception, though UTF-8 is always available
            // on Java platforms.
            serviceUrl = ApiUrls.shareRegUrl + URLEncoder.encode(EncryptUtils.encrypt(LoginInfo.getInstance().InfoID, "ENCRYPTION_KEY"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Shortening starts right after the balance request is sent, without waiting for its
        // answer.
        shortenUrl(serviceUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return here, before any request-code check or the call to
        // super.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 64) {
            initData();
        } else if (ru.ok.android.sdk.Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode)) {
            ru.ok.android.sdk.Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, createShareCallback());
        } else if (ru.ok.android.sdk.Odnoklassniki.getInstance().isActivityRequestViral(requestCode)) {
            ru.ok.android.sdk.Odnoklassniki.getInstance().onActivityResultResult(requestCode, resultCode, data, createReportCallback());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.tv_request_withdraw, R.id.rl_withdraw_record, R.id.rl_withdraw_rule, R.id.iv_right_icon2})
    public void onClick(View v) {
        // Most branches reuse this Intent; the rules branch builds its own to carry the url extra.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.tv_request_withdraw:
                // Opens the withdrawal form with the bonus and the minimum; its result (64) reloads the
                // bonus.
                intent.setClass(this, WithdrawActivity.class);
                intent.putExtra("withdrawMoney", bonus);
                intent.putExtra("minLimit", minWithdrawal);
                startActivityForResult(intent, 64);

                break;
            case R.id.rl_withdraw_record:/*提现记录*/
                // The record screen needs a ready session; without one the user is sent to login
                // instead.
                if (!MChatApplication.getInstance().ready) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent.setClass(this, WithdrawRecordActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_withdraw_rule:/*提现规则*/
                intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("url", ApiUrls.bonusRuleUrl);
                this.startActivity(intent);
                break;
            case R.id.iv_right_icon2:
                // The share icon opens a RewritePopupWindow in share mode at the bottom center of
                // the screen.
                RewritePopupWindow rewritePopupWindow = new RewritePopupWindow(mActivity, "share");
                rewritePopupWindow.setTouchable(true);
                rewritePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    public void shortenUrl(final String longUrl) {
        // The shortening service replies with shorturl as nested JSON: an array whose first
        // element is a JSON string of an object holding url_short.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("url", longUrl);
        HttpManager.postWithParams(ApiUrls.shortUrl, mParams, new CallBack<ShortUrlBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, ShortUrlBean entity) {
                handleShortUrl(response, (ShortUrlBean) entity);
            }

            public void handleShortUrl(HttpResponseEntity response, ShortUrlBean entity) {
                // If the body or shorturl is missing nothing is assigned, so shareUrl keeps its
                // previous value.
                if (entity != null && entity.getTypes() != null && entity.getTypes().getShorturl() != null) {
                    String json = entity.getTypes().getShorturl();
                    // Any exception, including a missing or empty share list after shareUrl was
                    // already set, replaces shareUrl with longUrl.
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        String jsonItem = jsonArray.getString(0);
                        JSONObject jsonObject = new JSONObject(jsonItem);
                        shareUrl = jsonObject.getString("url_short");
                        shareImageUrl = entity.getTypes().getShare().get(0).getImg();
                        shareTitle = entity.getTypes().getShare().get(0).getTitles();
                        Log.i("Orin", "奖励金页面获取短地址==========" + shareUrl);
                        // The share image loads in the background; shareBitmap stays null until
                        // loading completes.
                        ImageLoader.getInstance().loadImage(shareImageUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                shareBitmap = loadedImage;
                            }
                        });
                    } catch (Exception e) {
                        shareUrl = longUrl;
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                // A failed request falls back to sharing the unshortened URL.
                shareUrl = longUrl;
            }
        });
    }

    // 调用Odnoklassniki sdk提供的授权对话框分享
    private ru.ok.android.sdk.OkListener createShareCallback() {
        // Runs after Odnoklassniki authorization and shares whatever title and URL shortenUrl has
        // stored by then.
        return new ru.ok.android.sdk.OkListener() {

            @Override
            public void onSuccess(JSONObject json) {
                OkShareManager manager = OkShareManager.getInstance(mActivity);
                manager.share(shareTitle, shareUrl);
            }

            @Override
            public void onError(String error) {

            }
        };
    }


    private ru.ok.android.sdk.OkListener createReportCallback() {
        // Success reports the share with an empty argument; failure shows the share_faild toast.
        return new ru.ok.android.sdk.OkListener() {

            @Override
            public void onSuccess(JSONObject json) {
                AppUtils.reportShareSuccess("");

            }

            @Override
            public void onError(String error) {
                AppUtils.showToast((Context) mActivity, getResources().getString(R.string.share_faild));
            }
        };
    }


    @Subscriber(tag = "sharesuccess")
    private void shareSuccess(String number) {
        // The toast shows only for a blank or non-positive count: "" or "0" show it, "3" does not.
        if (MessageUtils.isBlank(number) || Integer.parseInt(number) <= 0) {
            AppUtils.showToast((Context) mActivity, getString(R.string.share_success));
        }

    }

    /**
     * 应用未安装时的事件监听
     */
    @Subscriber(tag = "App_not_installed")
    private void shareWhatsAppResult(String resu) {
        // Any payload opens the not-installed dialog; the string itself is not read.
        AppUtils.showAppNotInstalledDialog(mActivity, true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
