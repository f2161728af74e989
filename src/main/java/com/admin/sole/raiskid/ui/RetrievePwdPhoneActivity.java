/*
 * Runs the second step of phone password recovery: it takes the phone number from the "Phone"
 * extra, accepts a verification code and a new password, and posts them to the modify-password
 * URL. A countdown starts as soon as the screen opens, because the previous screen has already
 * requested a code. Tapping the send button requests another code and starts a fresh countdown. On
 * success it posts the "updatesuccess" EventBus tag, which RetrievePwdActivity subscribes to, and
 * then finishes, so both screens close.
 */
package com.admin.sole.raiskid.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ValidationCodeTimer;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class RetrievePwdPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText codeEdit;
    private EditText newPwdEdit;
    private TextView sendCodeButton;
    private ImageView passwordVisibleIcon;
    /**
     * Starts false, so it matches a password field that is hidden by default.
     */
    private boolean passwordVisible = false;
    /**
     * Set from the "Phone" extra and used both for resending codes and in the reset request; it
     * stays null if the extra is absent.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.retrieve_pwd_phone_activity_layout;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tl_bar).setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        codeEdit = (EditText)findViewById(R.id.retrieve_phone_verification_code_et);
        newPwdEdit = (EditText)findViewById(R.id.retrieve_phone_new_pwd_ed);
        AppUtils.setDrawableLeft(mActivity,R.drawable.register_verification_img,codeEdit);
        AppUtils.setDrawableLeft(mActivity,R.drawable.login_pwd_icon,newPwdEdit);

        passwordVisibleIcon = (ImageView)findViewById(R.id.retrieve_phone_new_pwd_visiable_iv);
        passwordVisibleIcon.setOnClickListener(this);
        sendCodeButton = (TextView)findViewById(R.id.retrieve_phone_verification_code_tv);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.retrieve_pbone_submit_bt_tv).setOnClickListener(this);
        findViewById(R.id.retrieve_phone_back_iv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneNumber = getIntent().getStringExtra("Phone");

        // The timer gets the send button with a 60000 ms span and a 1000 ms tick.
        new ValidationCodeTimer(sendCodeButton, 60000, 1000).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retrieve_pbone_submit_bt_tv:
                // Connectivity is checked first, so an offline user gets the network toast instead
                // of a validation toast.
                if (!AppUtils.isNetworkConnectedStrict(mActivity)) {
                    AppUtils.showToast(mActivity,getResources().getString(R.string.network_unavailable));
                    return;
                }
                // Both inputs are trimmed. The password is checked before the code, so when both
                // are empty only the password hint appears.
                String newPwd = newPwdEdit.getText().toString().trim();
                String verificationCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    AppUtils.showToast(mActivity,getString(R.string.register_login_pwd_ed_hint));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    AppUtils.showToast(mActivity,getString(R.string.edit_verification_code));
                    return;
                }
                resetPassword(newPwd, verificationCode);
                break;
            case R.id.retrieve_phone_back_iv:
                finish();
                break;
            case R.id.retrieve_phone_new_pwd_visiable_iv:
                if (!passwordVisible) {
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                    passwordVisible = true;
                    passwordVisibleIcon.setImageResource(R.drawable.register_pwd_visiable_icon);
                } else {
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                    passwordVisible = false;
                    passwordVisibleIcon.setImageResource(R.drawable.register_pwd_invisiable_icon);
                }
                // Moves the cursor to the end after the input type changes, but uses the trimmed
                // length: for "abc  " (length 5) the cursor lands at 3.
                newPwdEdit.setSelection(newPwdEdit.getText().toString().trim().length());
                break;
            case R.id.retrieve_phone_verification_code_tv:
                Log.i("AppLog","点击获取验证码===========");
                requestVerificationCode(phoneNumber);
                // A new timer is started on every tap, whatever the outcome of the request.
                new ValidationCodeTimer(sendCodeButton, 60000, 1000).start();
                break;
        }
    }

    private void requestVerificationCode(final String phone) {
        // Uses the same code endpoint as RetrievePwdActivity.
        HttpManager.getWithCallBack(ApiUrls.getPassCodeUrl + phone, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean obj) {
                BaseBean baseBean = (BaseBean) obj;
                handleCodeResponse(entity,baseBean);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                AppUtils.showToast(mActivity, getString(R.string.network_unavailable));
            }

            public void handleCodeResponse(HttpResponseEntity entity, BaseBean baseBean){
                // On success a fixed local string is shown rather than the server message; a null
                // bean produces no toast.
                if (baseBean != null && "1".equals(baseBean.getReturnCode())) {
                    Log.i("AppLog","验证码已发送");
                    AppUtils.showToast(mActivity,getString(R.string.phone_send));
                } else {
                    Log.i("AppLog","获取验证码失败");
                    if (baseBean != null) {
                        AppUtils.showToast(mActivity,baseBean.getMessage());
                    }
                }
            }
        });
    }

    private void resetPassword(String newPwd,String verificationCode){
        Map<String, String> map = new HashMap<String, String>();
        // Form keys "NewPass", "Code" and "Phone" are sent together; phoneNumber comes from the
        // launching intent.
        map.put("NewPass", newPwd);
        map.put("Code", verificationCode);
        map.put("Phone", phoneNumber);
       HttpManager.postWithParams(ApiUrls.modifyPassUrl, map, new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean obj) {
                BaseBean baseBean = (BaseBean) obj;
                handleResetResponse(entity,baseBean);
            }

            @Override
            public void onError(HttpResponseEntity entity) {
                AppUtils.showToast(mActivity,getResources().getString(R.string.network_unavailable));
            }

           public void handleResetResponse(HttpResponseEntity entity, BaseBean baseBean){
               if (baseBean != null && "1".equals(baseBean.getReturnCode())) {
                   // The empty payload is ignored by the subscriber; only the "updatesuccess" tag
                   // matters for closing the first step.
                   EventBus.getDefault().post("", "updatesuccess");
                   finish();
               } else {
                   // A failure with a null bean shows nothing.
                   if (baseBean != null) {
                       AppUtils.showToast(mActivity,baseBean.getMessage());
                   }
               }
           }
        });
    }
}
