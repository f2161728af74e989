/*
 * Runs the sign-up screen. initViews wires every view and builds the tappable agreement text, and
 * onClick handles back, captcha refresh, submit, password visibility and send-code taps by view
 * id. A send-code tap requests an email code through sendVerificationCode and starts a 60-second
 * countdown on its button. A submit tap validates the form locally and hands off to
 * submitRegister, which POSTs the fields and, on return code "1", connects to the IM server with
 * the same credentials. The agreed flag, driven by the terms checkbox, gates that request, and the
 * activity is registered with EventBus between initData and onDestroy so a
 * "registerActivityRefurbish" event can close it.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.CaptchaManager;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.ValidationCodeTimer;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DeviceUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.admin.sole.raiskid.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs. emailEdit holds the login name, which is also the address the emailed code is
     * sent to.
     */
    private EditText emailEdit, passwordEdit, verificationCodeEdit, mobileCodeEdit, promoCodeEdit;
    private ImageView verificationCodeImage, pwdVisibleIcon;
    /**
     * Current captcha answer, stored lowercase; it is read again each time the captcha image is
     * tapped.
     */
    private String verificationCode;
    /**
     * Tracks whether the password is shown as plain text; each tap on pwdVisibleIcon flips it.
     */
    private boolean passwordVisible = false;
    private TextView submitButton;
    private CheckBox termsCheckBox;
    /**
     * Mirrors termsCheckBox. It starts true because initViews checks the box before attaching the
     * listener, so the listener does not fire for that first state.
     */
    private boolean agreed = true;
    private TextView mobileCodeButton;
    private TextView agreementText;
    private TextView prefixNumberText;


    @Override
    protected int getLayoutId() {
        return R.layout.register_activity_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.register;
    }


    @Override
    protected void initViews() {
        // Hides the tl_bar and view_line views; the screen's own register_back_iv handles going
        // back.
        findViewById(R.id.tl_bar).setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        verificationCodeImage = (ImageView) findViewById(R.id.register_verification_code_iv);
        // Shows the captcha bitmap from CaptchaManager and keeps its code in lowercase; onClick
        // repeats both reads when the image is tapped.
        verificationCodeImage.setImageBitmap(CaptchaManager.getInstance().getCaptchaBitmap());
        verificationCode = CaptchaManager.getInstance().getCaptchaCode()
                .toLowerCase();
        verificationCodeImage.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.register_submit_bt_tv);
        prefixNumberText = (TextView) findViewById(R.id.tv_prefix_number);
        submitButton.setOnClickListener(this);
        verificationCodeEdit = (EditText) findViewById(R.id.register_verification_code_et);
        mobileCodeEdit = (EditText) findViewById(R.id.register_mobile_verification_code_et);
        pwdVisibleIcon = (ImageView) findViewById(R.id.register_pwd_visiable_iv);
        passwordEdit = (EditText) findViewById(R.id.register_pwd_ed);
        emailEdit = (EditText) findViewById(R.id.register_email_ed);
        pwdVisibleIcon.setOnClickListener(this);
        mobileCodeButton = (TextView) findViewById(R.id.register_mobile_verification_code_tv);
        mobileCodeButton.setOnClickListener(this);
        promoCodeEdit = (EditText) findViewById(R.id.register_promocode_ed);

        // Puts an icon at the left of each input and of the number prefix label.
        AppUtils.setDrawableLeft(mActivity, R.drawable.login_mobile_icon, prefixNumberText);
        AppUtils.setDrawableLeft(mActivity, R.drawable.login_pwd_icon, passwordEdit);
        AppUtils.setDrawableLeft(mActivity, R.drawable.register_verification_img, verificationCodeEdit);
        AppUtils.setDrawableLeft(mActivity, R.drawable.register_verification_img, mobileCodeEdit);
        AppUtils.setDrawableLeft(mActivity, R.drawable.login_promocode_icon, promoCodeEdit);

        termsCheckBox = (CheckBox) findViewById(R.id.register_terms_cb);
        // Checked by default, so a new user counts as having agreed until they uncheck it.
        termsCheckBox.setChecked(true);
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides updating agreed, this recolours the submit text white or gray to show
                // whether a tap on it will send anything.
                if (isChecked) {
                    agreed = true;
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    agreed = false;
                    submitButton.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        });
        ImageView backIv = (ImageView) findViewById(R.id.register_back_iv);
        backIv.setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.register_agreement_tv_a);
        // Builds "<read_and_agree> <user_agreement> <and> <privacy_policy>". The two titles are
        // white and clickable, and each carries an AgreementSpan whose type picks the page it
        // opens.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.read_and_agree) + " ");
        SpannableString userAgreement = new SpannableString(getResources().getString(R.string.user_agreement));
        userAgreement.setSpan(new AgreementSpan(1), 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreement.setSpan(new ForegroundColorSpan(Color.WHITE), 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(userAgreement);
        builder.append(" " + getResources().getString(R.string.and) + " ");
        SpannableString privacyAgreement = new SpannableString(getResources().getString(R.string.privacy_policy));
        privacyAgreement.setSpan(new AgreementSpan(2), 0, privacyAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyAgreement.setSpan(new ForegroundColorSpan(Color.WHITE), 0, privacyAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(privacyAgreement);
        agreementText.setText(builder);
        // LinkMovementMethod lets taps on the TextView reach the ClickableSpans; without it the
        // titles would not react.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy, so the subscriber below receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Clickable span for an agreement title. Type 1 opens ApiUrls.userAgreementUrl and type 2
     * opens ApiUrls.sytkUrl in WebPageActivity, passing url and title extras; any other type does
     * nothing.
     */
    class AgreementSpan extends ClickableSpan {
        private int type;

        public AgreementSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            if (type == 1) {
                Intent intent = new Intent(mActivity, WebPageActivity.class);
                intent.putExtra("url", ApiUrls.userAgreementUrl);
                intent.putExtra("title", getResources().getString(R.string.user_agreement));
                startActivity(intent);
            } else if (type == 2) {
                Intent intent = new Intent(mActivity, WebPageActivity.class);
                intent.putExtra("url", ApiUrls.sytkUrl);
                intent.putExtra("title", getResources().getString(R.string.privacy_policy));
                startActivity(intent);
            }
        }
    }


    /**
     * Any event posted with this tag closes the screen; the message string is ignored.
     */
    @Subscriber(tag = "registerActivityRefurbish")
    private void refurbishView(String msg) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back_iv:
                finish();
                break;
            case R.id.register_verification_code_iv:
                // Tapping the captcha image reloads the bitmap and its lowercase code from
                // CaptchaManager.
                verificationCodeImage.setImageBitmap(CaptchaManager.getInstance().getCaptchaBitmap());
                verificationCode = CaptchaManager.getInstance().getCaptchaCode()
                        .toLowerCase();
                break;
            case R.id.register_submit_bt_tv:
                // The network is checked first, so no validation toasts appear while offline.
                if (!AppUtils.isNetworkConnectedStrict(mActivity)) {
                    AppUtils.showToast(mActivity, getResources().getString(R.string.network_unavailable));
                    return;
                }
                String userName = emailEdit.getText().toString().trim().toLowerCase();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    AppUtils.showToast(mActivity, getString(R.string.register_email_et_hint));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    AppUtils.showToast(mActivity, getString(R.string.register_login_pwd_ed_hint));
                    return;
                }
                // Length must be 8 to 20 characters inclusive: 7 is rejected, 8 and 20 pass, 21 is
                // rejected, each with the same hint toast.
                if (password.length() < 8 || password.length() > 20) {
                    AppUtils.showToast(mActivity, getString(R.string.register_login_pwd_ed_hint));
                    return;
                }
                String promoCode = promoCodeEdit.getText().toString().trim();
                // This local holds the emailed code typed into mobileCodeEdit, not the captcha
                // field of the same name. The promo code may be empty and is still sent.
                String verificationCode = mobileCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    AppUtils.showToast(mActivity, getString(R.string.edit_verification_code));
                    return;
                }
                // With the terms box unchecked, the tap ends here without any message, after all
                // checks have passed. Otherwise the loading indicator shows, and submitRegister's
                // callbacks hide it.
                if (agreed) {
                    showLoading();
                    submitRegister(userName, password, verificationCode, promoCode);
                }
                break;
            case R.id.register_pwd_visiable_iv:
                // Switches between the visible-password and password input types of the text class
                // and swaps the eye icon to match.
                if (!passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    pwdVisibleIcon.setImageResource(R.drawable.register_pwd_visiable_icon);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    pwdVisibleIcon.setImageResource(R.drawable.register_pwd_invisiable_icon);
                }
                break;
            case R.id.register_mobile_verification_code_tv:
                Log.i("Orion", "点击获取验证码===========");
                // Unlike submit, the address is only trimmed, not lowercased, before the code
                // request.
                String email = emailEdit.getText().toString().trim();
                if (MessageUtils.isBlank(email)) {
                    AppUtils.showToast(mActivity, getString(R.string.edit_phone_number));
                    return;
                }
                sendVerificationCode(email);
                // The 60000 ms countdown, ticking every 1000 ms, starts right after the request is
                // sent without waiting for its reply. A new timer is created on every tap that
                // passes the blank check.
                ValidationCodeTimer timer = new ValidationCodeTimer(mobileCodeButton, 60000, 1000);
                timer.start();
                break;
        }
    }

    /**
     * Sends the registration form as POST parameters to registerSmsUrl. The device model is
     * URL-encoded, the other values are passed as given, and ostype is always "0".
     */
    private void submitRegister(final String userName, final String password, String verificationCode, String promoCode) {
        String registerUrl = ApiUrls.registerSmsUrl;
        Map<String, String> params = new HashMap<>();
        params.put("loginname", userName);
        params.put("loginpass", password);
        params.put("code", verificationCode);
        params.put("ostype", "0");
        // The device id is read through the application instance rather than this activity.
        params.put("udid", DeviceUtils.getUdid(MChatApplication.getInstance()));
        params.put("phonemodel", ApiUtils.urlEncode(Build.MODEL));//手机型号
        params.put("promocode", promoCode);
        HttpManager.postWithParams(registerUrl, params, new CallBack<BaseBean>() {

            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean result) {
                hideLoading();
                // A null body or an empty return code counts as failure and shows a generic toast.
                if (result == null || TextUtils.isEmpty(result.getReturnCode())) {
                    AppUtils.showToast(mActivity, getString(R.string.register_fail));
                    return;
                }
                // Return code "1" means registered: after the success toast, the same login name
                // and password are used to connect to the IM server. Any other code shows the
                // server's message.
                if ("1".equals(result.getReturnCode())) {
                    AppUtils.showToast(mActivity, getString(R.string.register_success));
                    AppUtils.connectImServer(mActivity, userName, password);
                } else {
                    ToastUtils.showToast(result.getMessage());
                }
            }

            @Override
            public void onError(HttpResponseEntity errorEntity) {
                // Network errors only hide the loading indicator; no toast is shown.
                hideLoading();
            }
        });
    }

    //获取验证码
    private void sendVerificationCode(String email) {
        String getCodeUrl = ApiUrls.getCodeUrl;
        // The email is URL-encoded and appended to getCodeUrl, so that URL must end where the
        // address belongs.
        HttpManager.getWithCallBack(getCodeUrl + ApiUtils.urlEncode(email), new CallBack<BaseBean>() {

            @Override
            public void onSuccess(HttpResponseEntity entity, BaseBean result) {

                // A null result fails without any toast; onError below shows a network message.
                if (result == null || !"1".equals(result.getReturnCode())) {
                    Log.i("Orion", "获取验证码失败");
                    // For any code other than "1", the server's own message is shown.
                    if (result != null) {
                        AppUtils.showToast(mActivity, result.getMessage());
                    }

                } else {
                    Log.i("Orion", "验证码已发送");
                    AppUtils.showToast(mActivity, getString(R.string.phone_send));
                }
            }

            @Override
            public void onError(HttpResponseEntity errorEntity) {
                // Transport failures show the network-unavailable toast, even though the countdown
                // has already started.
                AppUtils.showToast(mActivity, getString(R.string.network_unavailable));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy drops EventBus's reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
