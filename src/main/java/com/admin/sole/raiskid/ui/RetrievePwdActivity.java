/*
 * Runs the first step of password recovery in one of two modes: phone, which asks the server for
 * an SMS code and then opens RetrievePwdPhoneActivity, or email, which posts the login name to the
 * reset URL. One input field serves both modes. Each mode keeps its own draft, which initToolbar
 * saves and restores when the user toggles. initData registers this screen on EventBus and
 * onDestroy unregisters it. When the phone screen posts the "updatesuccess" tag,
 * updatePhonePwdSuccess closes this screen as well.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.MessageUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener {
    EditText accountEdit;
    TextView submitButton;
    TextView typeIcon;
    TextView prefixNumber;
    ImageView changeTypeIcon;
    /**
     * Per-mode drafts, so text typed in one mode survives a round trip through the other; both
     * start empty rather than null, so setText never receives null.
     */
    private String emailAccount = "";
    private String phoneAccount = "";

    /**
     * True means phone mode. It defaults to true, can be overridden by the "UsePhoneLogin" extra,
     * and is forced to false when the passed login number contains "@".
     */
    private boolean usePhoneLogin = true;

    @Override
    protected int getTitleResId() {
        return R.string.retrieve_pwd;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tl_bar).setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        accountEdit = (EditText) findViewById(R.id.retrieve_email_ed);
        submitButton = (TextView) findViewById(R.id.retrieve_submit_bt_tv);
        typeIcon = (TextView) findViewById(R.id.tv_type_icon);
        prefixNumber = (TextView) findViewById(R.id.tv_prefix_number);
        changeTypeIcon= (ImageView) findViewById(R.id.iv_change_account_type);
        submitButton.setOnClickListener(this);
        findViewById(R.id.retrieve_back_iv).setOnClickListener(this);
        changeTypeIcon.setOnClickListener(this);
        typeIcon.setOnClickListener(this);

        // Starts with the phone icon to match the default mode; initData swaps it when the passed
        // account is an email.
        AppUtils.setDrawableLeft(mActivity, R.drawable.login_mobile_icon, typeIcon);
    }

    @Override
    protected void initData() {
        // Registration is needed for updatePhonePwdSuccess to receive events and must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        usePhoneLogin = getIntent().getBooleanExtra("UsePhoneLogin", true);

        String loginNumber = "";
        // A missing extra leaves loginNumber as "", which skips the whole prefill block below.
        if (getIntent().getStringExtra("loginNumber") != null) {
            loginNumber = getIntent().getStringExtra("loginNumber");
        }

        if (!TextUtils.isEmpty(loginNumber)) {
            // Any "@" decides email mode, even if the "UsePhoneLogin" extra said phone.
            if (loginNumber.contains("@")) {
                AppUtils.setDrawableLeft(mActivity, R.drawable.login_phone_icon, typeIcon);
                usePhoneLogin = false;
                emailAccount = loginNumber;
                prefixNumber.setVisibility(View.GONE);
                accountEdit.setHint(getResources().getString(R.string.login_by_email_et_hint));
            } else {
                // An 11-digit number loses its first digit
                if (loginNumber.length() == 11) {
                    // The check counts characters, not digits: "12345678901" becomes "2345678901",
                    // while 10- or 12-character input is kept as is.
                    loginNumber = loginNumber.substring(1);
                }
                phoneAccount= loginNumber;
            }
            accountEdit.setText(loginNumber);
            // Places the cursor after the prefilled text.
            accountEdit.setSelection(accountEdit.getText().length());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.retrieve_pwd_activity_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_account_type:
            case R.id.tv_type_icon:
                initToolbar();
                break;
            case R.id.retrieve_back_iv:
                finish();
                break;
            case R.id.retrieve_submit_bt_tv:
                // Lowercasing leaves digits unchanged but normalises email case before both the
                // blank check and the request.
                String account = accountEdit.getText().toString().toLowerCase();
                // When the field is blank, the current mode's hint text is shown as a toast
                // instead of sending anything.
                if (MessageUtils.isBlank(account)) {
                    if (usePhoneLogin) {
                        AppUtils.showToast(mActivity, getString(R.string.login_by_phone_et_hint));
                    } else {
                        AppUtils.showToast(mActivity, getString(R.string.login_by_email_et_hint));
                    }
                } else {
                    if (usePhoneLogin) {
                        requestSmsCode(account);
                    } else {
                        requestPasswordReset(account);
                    }
                }
                break;
        }
    }

    private void requestSmsCode(final String phone) {
        // The phone number is appended directly to the URL and sent as a GET.
        HttpManager.getWithCallBack(ApiUrls.getPassCodeUrl + phone, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean obj) {
                BaseBean baseBean = (BaseBean) obj;
                handleSmsResponse(entity,baseBean);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                AppUtils.showToast(mActivity, getString(R.string.network_unavailable));
            }

            public void handleSmsResponse(HttpResponseEntity entity, BaseBean baseBean){
                // Only returnCode "1" counts as sent; when the bean is null, the user sees no
                // toast at all.
                if (baseBean != null && "1".equals(baseBean.getReturnCode())) {
                    Log.i("AppLog","验证码已发送");
                    AppUtils.showToast(mActivity,baseBean.getMessage());
                    Intent intent = new Intent();
                    intent.setClass(mActivity,RetrievePwdPhoneActivity.class);
                    // The "Phone" key must match what RetrievePwdPhoneActivity reads in initData;
                    // this screen stays on the back stack underneath it.
                    intent.putExtra("Phone", phone);
                    mActivity.startActivity(intent);
                } else {
                    Log.i("AppLog","获取验证码失败");
                    if (baseBean != null) {
                        AppUtils.showToast(mActivity,baseBean.getMessage());
                    }
                }
            }
        });
    }

    private void requestPasswordReset(String email) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginName", email);
        // The email is sent as the form field "loginName".
        HttpManager.postWithParams(ApiUrls.resetPassUrl, map, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean obj) {
                handlePasswordResetResponse(entity, (BaseBean) obj);
            }

            @Override
            public void onError(HttpResponseEntity entity) {

            }

            public void handlePasswordResetResponse(HttpResponseEntity entity, BaseBean baseBean) {
                // The response can arrive after the screen has been closed, so the toast and
                // finish are skipped in that case.
                if (isFinishing()) {
                    return;
                }
                if ("1".equals(baseBean.getReturnCode())) {
                    AppUtils.showToast(mActivity,getResources().getString(R.string.pwd_reset_to_email));
                    finish();
                } else {
                    AppUtils.showToast(mActivity,getResources().getString(R.string.failed_to_send_email));
                }
            }
        });
    }

    /**
     * Receives the "updatesuccess" tag posted by RetrievePwdPhoneActivity after a successful reset
     * and ignores the payload, so both recovery screens close together.
     */
    @Subscriber(tag = "updatesuccess")
    private void updatePhonePwdSuccess(String s) {
        finish();
    }

    /**
     * Saves the field into the current mode's draft, flips the mode, then loads the other draft,
     * icon, prefix visibility and hint. For example, typing "555" in phone mode and toggling twice
     * brings "555" back.
     */
    private void initToolbar() {
        if (usePhoneLogin){
            phoneAccount = accountEdit.getText().toString();
        }else {
            emailAccount = accountEdit.getText().toString();
        }

        usePhoneLogin = !usePhoneLogin;

        if (usePhoneLogin){
            AppUtils.setDrawableLeft(mActivity,R.drawable.login_mobile_icon,typeIcon);
            prefixNumber.setVisibility(View.VISIBLE);
            accountEdit.setText(phoneAccount);
            accountEdit.setHint(getResources().getString(R.string.login_by_phone_et_hint));
        }else{
            AppUtils.setDrawableLeft(mActivity,R.drawable.login_phone_icon,typeIcon);
            prefixNumber.setVisibility(View.GONE);
            accountEdit.setText(emailAccount);
            accountEdit.setHint(getResources().getString(R.string.login_by_email_et_hint));
        }
        accountEdit.setSelection(accountEdit.getText().length());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
