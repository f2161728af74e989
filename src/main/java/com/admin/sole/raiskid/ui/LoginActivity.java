/*
 * Drives the login screen. It reads the last login name to pick phone or email mode, lets the user
 * switch modes while keeping separate text for each, and checks the fields before passing account
 * and password to AppUtils.connectImServer. VK and OK sign-in go through their SDK managers: the
 * VK callback builds a parameter map for AppUtils.bindLogin, and OK results come back through
 * onActivityResult. The activity registers with EventBus in initData and unregisters in onDestroy,
 * and its tagged subscriber closes the screen and posts a success event.
 */
package com.admin.sole.raiskid.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.OkShareManager;
import com.admin.sole.raiskid.action.UserPrefs;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText accountEt;
    EditText pwdEt;

    LinearLayout vkLayout;
    LinearLayout okLayout;

    TextView submitBtn;
    ImageView changeAccountTypeIv;
    TextView typeIconTv;
    TextView prefixNumberTv;
    TextView forgetPwdTv;
    TextView registerTv;
    TextView vkTv;
    Toolbar toolbar;

    /**
     * Current mode. Phone is the starting mode unless initViews finds a saved login name
     * containing "@". It picks the hint shown when the account is empty and is passed to the
     * password recovery screen.
     */
    private boolean usePhoneLogin = true;

    /**
     * Keeps the account text for each mode. It is filled from the saved login name and by
     * toggleAccountType, so switching modes and back restores what was typed.
     */
    private String savedEmail = "";
    private String savedPhone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.login;
    }

    @Override
    protected void initViews() {

        // The shared toolbar and its divider are hidden, and this screen closes through its own
        // back image instead.
        toolbar = (Toolbar) findViewById(R.id.tl_bar);
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);


        changeAccountTypeIv = (ImageView) findViewById(R.id.iv_change_account_type);
        typeIconTv = (TextView) findViewById(R.id.tv_type_icon);
        prefixNumberTv = (TextView) findViewById(R.id.tv_prefix_number);
        forgetPwdTv = (TextView) findViewById(R.id.login_forget_pwd_tv);
        // Underlines the two text links by replacing the paint flags.
        forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerTv = (TextView) findViewById(R.id.login_regiest__tv);
        registerTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vkTv = (TextView) findViewById(R.id.vk_tv);

        vkLayout = (LinearLayout) findViewById(R.id.login_vk_ll);
        okLayout = (LinearLayout) findViewById(R.id.login_ok_ll);
        vkLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);

        accountEt = (EditText) findViewById(R.id.login_email_ed);
        pwdEt = (EditText) findViewById(R.id.login_pwd_ed);
        submitBtn = (TextView) findViewById(R.id.login_submit_btn);
        submitBtn.setOnClickListener(this);
        AppUtils.setDrawableLeft(mActivity,R.drawable.login_mobile_icon,typeIconTv);
        AppUtils.setDrawableLeft(mActivity,R.drawable.login_pwd_icon,pwdEt);

        ImageView backIv = (ImageView) findViewById(R.id.login_back_iv);
        backIv.setOnClickListener(this);
        changeAccountTypeIv.setOnClickListener(this);
        typeIconTv.setOnClickListener(this);



        // Prefills the account field from the stored login name. Any "@" puts the screen in email
        // mode with the email-mode icon and hint and no prefix. Any other value stays in phone
        // mode.
        String loginNumber = UserPrefs.getInstance(mActivity).getLoginName();
        if (!TextUtils.isEmpty(loginNumber)){
            if(loginNumber.contains("@")){
                AppUtils.setDrawableLeft(mActivity,R.drawable.login_phone_icon,typeIconTv);
                usePhoneLogin = false;
                savedEmail = loginNumber;
                prefixNumberTv.setVisibility(View.GONE);
                accountEt.setHint(getResources().getString(R.string.login_by_email_et_hint));
            }else{
                // A number of exactly 11 characters loses its first character before display, so
                // an 11-character stored value shows its last 10. Other lengths are shown as
                // stored.
                if(loginNumber.length()==11){
                    loginNumber = loginNumber.substring(1);
                }
                savedPhone = loginNumber;
            }
            accountEt.setText(loginNumber);
            // Moves the cursor to the end of the prefilled text.
            accountEt.setSelection(accountEt.getText().length());
        }

    }

    @Override
    protected void initData() {
        // Registering lets refurbishView receive posts tagged loginActivityRefurbish, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs when an event with this tag is posted. It updates the push id with "Login", closes this
     * screen, then posts an empty string tagged loginSuccess for subscribers of that tag. The
     * payload is not read.
     */
    @Subscriber(tag = "loginActivityRefurbish")
    private void refurbishView(String successInfo) {
        AppUtils.updateJPushId("Login");
        finish();
        EventBus.getDefault().post("", "loginSuccess");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both the switch image and the type icon toggle the mode.
            case R.id.iv_change_account_type:
            case R.id.tv_type_icon:
                toggleAccountType();
                break;
            case R.id.login_forget_pwd_tv:
                Intent intent = new Intent();
                intent.setClass(this, RetrievePwdActivity.class);
                // The recovery screen receives the current mode and whatever is in the account
                // field, which may be empty.
                intent.putExtra("UsePhoneLogin", usePhoneLogin);
                intent.putExtra("loginNumber", accountEt.getText().toString());
                startActivity(intent);
                break;
            case R.id.login_regiest__tv:
                intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_ok_ll:
                OkShareManager.getInstance(this).authorize();
                break;
            case R.id.login_vk_ll:
                // VK login. On success, the "response" array of the reply supplies the id, photo
                // and names for the bind parameters.
                SocialSdkManager.getInstance().login(this, new SocialSdkManager.LoginCallback() {
                    @Override
                    public void onLoggedIn(com.vk.sdk.VKAccessToken vkAccessToken, com.vk.sdk.api.VKResponse vkResponse) {
                        String userId = vkAccessToken.userId.toString();
                        String name = vkAccessToken.accessToken.toString();
                        Log.i("Aster","获取到用户信息=========="+userId);
                        LogUtils.log("msg",">>>>>>>response.json==="+vkResponse.json.toString());
                        try {
                            JSONArray jsonArray = new JSONObject(vkResponse.json.toString()).getJSONArray("response");
                            int length = jsonArray.length();
                            // Every entry writes the same three keys, so when there are several
                            // entries the last one's values remain.
                            Map params = new HashMap();
                            for (int i = 0; i < length; i++) {
                                JSONObject childJson = jsonArray.getJSONObject(i);
                                final String userID = childJson.getString("id");
                                final String headImg = childJson.getString("photo");
                                final String firstName = childJson.getString("first_name");
                                final String lastName = childJson.getString("last_name");
                                params.put("UserID", "VK" + userID);
                                params.put("HeadImg", headImg);
                                params.put("NiName", "VK_" + firstName + " " + lastName);

                            }
                            params.put("LoginName", "");
                            params.put("ThirdTypeName", "VK");
                            // The bind id comes from the access token's user id, not from the id
                            // read from the array. A JSON error before this line is caught below
                            // and only printed, so no bind happens.
                            AppUtils.bindLogin(mActivity, "VK" + userId, params);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.login_back_iv:
                this.finish();
                break;
            case R.id.login_submit_btn:
                L.i("Aster","点击登录");
                String account = accountEt.getText().toString();
                String pwd = pwdEt.getText().toString();
                // Checks run in order: an empty account shows the hint for the current mode, then
                // an empty password shows its hint. Only when both are filled is the raw field
                // text sent to connectImServer and the keyboard hidden.
                if (TextUtils.isEmpty(account)) {
                    if (usePhoneLogin) {
                        AppUtils.showToast(mActivity, getString(R.string.login_by_phone_et_hint));
                    } else {
                        AppUtils.showToast(mActivity, getString(R.string.login_by_email_et_hint));
                    }
                } else if (TextUtils.isEmpty(pwd)) {
                    AppUtils.showToast(mActivity, getString(R.string.login_pwd_ed_hint));
                } else {
                  AppUtils.connectImServer(mActivity,account,pwd);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(submitBtn.getWindowToken(), 0);
                }

                break;
        }

    }


    /**
     * 切换账号类型
     */
    private void toggleAccountType() {
        // Stores the field text in the slot of the mode being left before flipping. For example,
        // in phone mode with "555" typed, savedPhone becomes "555" and the field then shows
        // savedEmail; toggling back shows "555" again.
        if (usePhoneLogin) {
            savedPhone = accountEt.getText().toString();
        } else {
            savedEmail = accountEt.getText().toString();
        }
        usePhoneLogin = !usePhoneLogin;
        if (usePhoneLogin) {//切换为手机登录
            AppUtils.setDrawableLeft(mActivity,R.drawable.login_mobile_icon,typeIconTv);
            prefixNumberTv.setVisibility(View.VISIBLE);
            accountEt.setText(savedPhone);
            accountEt.setHint(getResources().getString(R.string.login_by_phone_et_hint));
        } else {//切换为邮箱登录
            AppUtils.setDrawableLeft(mActivity,R.drawable.login_phone_icon,typeIconTv);
            prefixNumberTv.setVisibility(View.GONE);
            accountEt.setText(savedEmail);
            accountEt.setHint(getResources().getString(R.string.login_by_email_et_hint));
        }
        // Puts the cursor after the restored text.
        accountEt.setSelection(accountEt.getText().length());
    }

    /**
     * OK登陆返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results whose request code belongs to the Odnoklassniki OAuth flow go to its SDK
            // with the callback from createOkCallback, and all other results go to the base class.
            // A RuntimeException from either path is printed and swallowed.
            if (ru.ok.android.sdk.Odnoklassniki.getInstance().isActivityRequestOAuth(requestCode)) {
                ru.ok.android.sdk.Odnoklassniki.getInstance().onAuthActivityResult(requestCode, resultCode, data, createOkCallback());

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }

    }

    /**
     * On successful authorization it asks OkShareManager to fetch the current user. The returned
     * JSON is not used here.
     */
    private ru.ok.android.sdk.OkListener createOkCallback(){
        return new ru.ok.android.sdk.OkListener(){

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i("Aster","返回调用时显示========="+"");
                OkShareManager.getInstance(mActivity).fetchCurrentUser();
            }

            @Override
            public void onError(String s) {

            }
        };
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no tagged event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
