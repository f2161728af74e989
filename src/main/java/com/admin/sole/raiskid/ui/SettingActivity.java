/*
 * Settings screen whose rows open the profile, web pages, push settings and about screens, and
 * which also checks for updates, clears the cache and logs out. Clearing asks for confirmation,
 * deletes on a worker thread, then sends message 112 to handler, which updates the label on the
 * main thread. The update check shows the shared progressDialog, fetches a VersionInfoBean through
 * HttpManager and opens the update dialog when the server version is newer. onResume shows the
 * logout and profile rows only when the app is ready. A RESULT_OK from the profile screen makes
 * the back press return RESULT_OK to the caller.
 */
package com.admin.sole.raiskid.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.VersionInfoBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.dialog.CustomProgressDialog;
import com.admin.sole.raiskid.dialog.UpdateVersionDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DateTimeUtils;
import com.admin.sole.raiskid.utils.FileUtils2;
import com.admin.sole.raiskid.view.MyTextView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 页面设置页
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.person_info)
    RelativeLayout mRlPersonInfo;
    @BindView(R.id.rl_exchange_goods)
    RelativeLayout rlExchangeGoods;
    @BindView(R.id.rl_logistics)
    RelativeLayout rlLogistics;
    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;
    @BindView(R.id.rl_version_update)
    RelativeLayout rlVersionUpdate;
    @BindView(R.id.myinfo_clear_cache_size_tv)
    MyTextView myinfoClearCacheSizeTv;
    @BindView(R.id.myinfo_clear_cache_tv)
    MyTextView myinfoClearCacheTv;
    @BindView(R.id.tv_version_update)
    MyTextView tvVersionUpdate;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;
    @BindView(R.id.tv_score)
    MyTextView tvScore;
    @BindView(R.id.rl_treaties)
    RelativeLayout rlTreaties;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.tv_about)
    MyTextView tvAbout;
    @BindView(R.id.exit_tv)
    MyTextView exitTv;
    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.iv_version_update)
    ImageView ivVersionUpdate;

    /**
     * Value from FileUtils2 shown with an " M" suffix; set to 0 after a clear instead of being
     * recomputed.
     */
    private double cacheSize = 0;
    /**
     * One reference shared by the update check and cache clearing; each showProgress replaces it,
     * and the callbacks dismiss whatever it points to.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Set when the profile screen (request 64) returns RESULT_OK; read in onBackPressed.
     */
    private boolean infoChanged;
    /**
     * Kept so onBackPressed can dismiss an open update dialog.
     */
    private UpdateVersionDialog updateDialog;

    //弹出对话框
    public void showProgress(String msg, boolean isCancel) {
        // While finishing nothing is shown and progressDialog keeps its previous value.
        if (!isFinishing()) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(isCancel);
            progressDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setup_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // Computed on the main thread during setup; for example, 12.5 is shown as "12.5 M".
        cacheSize = FileUtils2.calculateCacheSize(getApplicationContext());
        myinfoClearCacheSizeTv.setText(cacheSize + " M");

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.rl_person_info, R.id.rl_exchange_goods, R.id.rl_logistics, R.id.rl_push, R.id.rl_version_update, R.id.clear_cache, R.id.rl_score, R.id.rl_treaties, R.id.exit_tv, R.id.rl_privacy_policy, R.id.rl_about})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_person_info:
                // Request code 64 is the one onActivityResult checks.
                startActivityForResult(new Intent(this, PersonalInformationActivity.class), 64);
                break;
            case R.id.rl_exchange_goods:
                Intent intent2 = new Intent(this, WebPageActivity.class);
                // Base address from AppConfig.serverAddress with the page path appended; the
                // logistics row below is built the same way.
                intent2.putExtra("url", com.admin.sole.raiskid.utils.AppConfig.serverAddress("https://app.example") + "/H5/thh.aspx");//换货
                startActivity(intent2);
                break;
            case R.id.rl_logistics:
                Intent intent3 = new Intent(this, WebPageActivity.class);
                intent3.putExtra("url", com.admin.sole.raiskid.utils.AppConfig.serverAddress("https://app.example") + "/H5/wltk.aspx");  //物流
                startActivity(intent3);
                break;
            case R.id.rl_push:
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
            case R.id.rl_version_update:
                // Shown as cancellable before the request; both checkVersion callbacks dismiss it.
                showProgress(getString(R.string.checking_update), true);
                checkVersion(ApiUrls.appUpdateUrl);
                break;
            case R.id.clear_cache:
                final CustomDialog dialog = new CustomDialog(this);
                dialog.setMessage(getString(R.string.are_you_sure_cancel));
                dialog.setButtonsText(getString(R.string.cancel), getString(R.string.confirm));
                dialog.setOperationListener(new CustomDialog.OnOperationListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        showProgress(getString(R.string.clear_cache_toast), true);

                        // File deletion runs off the main thread, which must not touch views, so
                        // completion is reported by message.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                FileUtils2.clearCache(getApplicationContext());
                                // 112 is the code handleMessage waits for.
                                handler.sendEmptyMessage(112);
                            }
                        }.start();
                    }
                });
                dialog.show();

                break;
            case R.id.rl_score:
                try {
                    // If no app can handle ACTION_VIEW for the store link, startActivity throws
                    // and the catch shows score_notife instead.
                    Uri detailUrl = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, detailUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Set only after a successful launch, since a throw from startActivity skips
                    // it.
                    MChatApplication.getInstance().initialized = true;

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.score_notife), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                break;
            case R.id.rl_treaties:
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("url", ApiUrls.sytkUrl);
                intent.putExtra("title", getResources().getString(R.string.treaties));
                startActivity(intent);
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.exit_tv:
                final CustomDialog dialog1 = new CustomDialog(this);
                dialog1.setMessage(getResources().getString(R.string.is_log_out));
                dialog1.setButtonsText(getResources().getString(R.string.cancel), getResources().getString(R.string.log_out));
                dialog1.setOperationListener(new CustomDialog.OnOperationListener() {
                    @Override
                    public void onLeftClick() {
                        dialog1.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog1.dismiss();
                        // Logout runs on a worker thread; a "loginOut" event, if posted, finishes
                        // this screen through loginOut.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                AppUtils.logout(mActivity, true);
                            }
                        }.start();
                    }
                });
                dialog1.show();
                break;
            case R.id.rl_privacy_policy:
                Intent intent1 = new Intent(this, WebPageActivity.class);
                intent1.putExtra("url", ApiUrls.userAgreementUrl);
                intent1.putExtra("title", getResources().getString(R.string.privacy_policy2));
                startActivity(intent1);
                break;
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(final List<VersionInfoBean.TypesBean.ListBean> ary) {
        // Uses only the first list entry, which the caller has checked exists; a btnColor such as
        // "FF0000" becomes "#FF0000".
        updateDialog = new UpdateVersionDialog(this);
        updateDialog.setMessage(ary.get(0).getContents());
        updateDialog.setSingBtnTextColor("#" + ary.get(0).getBtnColor());
        updateDialog.setTopImage(ary.get(0).getImg());
        updateDialog.setCanceledOnTouchOutside(true);
        updateDialog.setOperationListener(new UpdateVersionDialog.OnOperationListener() {
            @Override
            public void onSingClick() {
                try {
                    Uri detailUrl = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, detailUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SettingActivity.this, getString(R.string.score_notife), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Dismissed whether or not the store launch succeeded.
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    private void checkVersion(String url) {
        // Asynchronous; each callback first dismisses the progress dialog started by the click.
        HttpManager.getInstance().getWithCallBack(url, new CallBack<VersionInfoBean>() {
            @Override
            public void onSuccess(HttpResponseEntity result, VersionInfoBean versionInfoBean) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (versionInfoBean != null && versionInfoBean.isIsSuccess()) {
                    if (versionInfoBean.getTypes() != null && versionInfoBean.getTypes().getList() != null && versionInfoBean.getTypes().getList().size() > 0) {
                        final List<VersionInfoBean.TypesBean.ListBean> ary = versionInfoBean.getTypes().getList();
                        // The server's androidver is set against the installed version from
                        // DateTimeUtils.
                        String curVersion = ary.get(0).getAndroidver();
                        String oldVersion = DateTimeUtils.getAppVersion(SettingActivity.this);
                        // Versions are compared part by part as numbers. The dialog shows only when
                        // the server's version is newer than the installed one.
                        if (AppUtils.compareVersions(curVersion, oldVersion) > 0) {
                            showUpdateDialog(versionInfoBean.getTypes().getList());
                        } else {
                            // With no newer version, the user is told the check has finished.
                            Toast.makeText(SettingActivity.this, getString(R.string.check_end), Toast.LENGTH_SHORT).show();
                        }
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(HttpResponseEntity result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Subscriber(tag = "loginOut")
    private void loginOut(String info) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked each time the screen returns, so the rows follow login state changed
        // elsewhere.
        if (MChatApplication.getInstance().ready) {
            exitTv.setVisibility(View.VISIBLE);
            mRlPersonInfo.setVisibility(View.VISIBLE);
        } else {
            exitTv.setVisibility(View.GONE);
            mRlPersonInfo.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 64 counts; other codes and results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 64:
                    infoChanged = true;
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (infoChanged) {
            // Without a profile change, no result is set here.
            setResult(Activity.RESULT_OK);
        }

        // Closed before the back press finishes the activity.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        super.onBackPressed();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 112) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                cacheSize = 0;
                // The label is set directly to "0.00 M" instead of rereading the cache size.
                myinfoClearCacheSizeTv.setText("0.00" + " M");
                Toast.makeText(getApplicationContext(), getString(R.string.cancels_ok), Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Paired with the register in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
