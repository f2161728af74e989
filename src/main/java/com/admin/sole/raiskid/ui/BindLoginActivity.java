/*
 * Binds a phone login to an account. The login parameters passed in through the "UserInfo" extra
 * are added to the phone number, the verification code and an optional promo code, and then posted
 * to the BindLogin endpoint. On success, the cached user detail is cleared and the IM server host
 * and port are fetched. That data is written into AppConfig and into a new stored UserDetail built
 * from the login result. The screen then saves the login name, marks the application ready,
 * broadcasts refresh events over EventBus, saves a User record and closes. initData must fill
 * loginParams before any submit, because bindAccount writes into that map.
 */
package com.admin.sole.raiskid.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.MapHolder;
import com.admin.sole.raiskid.action.UserPrefs;
import com.admin.sole.raiskid.action.ValidationCodeTimer;
import com.admin.sole.raiskid.callback2.ResultCallback;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.GetImJiQunResponseBean;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.LoginResultBean;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.AppConfig;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DeviceUtils;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class BindLoginActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.bindlogin_main_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.bind_login_email;
    }

    /**
     * Views are looked up by id in initViews rather than bound by annotation, and this activity is
     * its own click listener.
     */
    TextView         submitView;
    EditText phoneEdit, codeEdit, promoCodeEdit;
    TextView         sendCodeView;

    @Override
    protected void initViews()
    {
        // The shared title bar and its divider are hidden. The layout's own back image handles
        // closing instead.
        findViewById(R.id.tl_bar).setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        submitView = (TextView) findViewById(R.id.bindlogin_submit_bt_tv);
        submitView.setOnClickListener(this);

        findViewById(R.id.bindlogin_back_iv).setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.bindlogin_phone_ed);
        codeEdit = (EditText) findViewById(R.id.bindlogin_verification_code_et);
        sendCodeView = (TextView) findViewById(R.id.bindlogin_verification_code_tv);
        promoCodeEdit = (EditText) findViewById(R.id.bindlogin_promocode_ed);

        AppUtils.setDrawableLeft(mActivity, R.drawable.login_mobile_icon, phoneEdit);
        AppUtils.setDrawableLeft(mActivity, R.drawable.register_verification_img, codeEdit);
        AppUtils.setDrawableLeft(mActivity, R.drawable.login_promocode_icon, promoCodeEdit);
        sendCodeView.setOnClickListener(this);
    }

    /**
     * The request body for the bind call. It is seeded from the caller's map, and bindAccount
     * overwrites the same keys on each submit.
     */
    private Map<String, String> loginParams;

    @Override
    protected void initData()
    {
        Bundle bundle = getIntent().getExtras();
        // When no "UserInfo" extra was passed, the bind request starts from an empty map.
        if (bundle.get("UserInfo") != null) {
            MapHolder mapHolder = (MapHolder) bundle.get("UserInfo");
            loginParams = (HashMap) mapHolder.getValues();
        } else {
            loginParams = new HashMap<>();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.bindlogin_back_iv:
                finish();
                break;

            case R.id.bindlogin_verification_code_tv:
                Log.i("DevLog", "点击获取验证码===========");
                // Here the name is only trimmed. The submit path also lowercases it.
                String loginName = phoneEdit.getText().toString().trim();
                if (MessageUtils.isBlank(loginName)) {
                    AppUtils.showToast(mActivity, getString(R.string.edit_phone_number));
                    return;
                }
                sendVerificationCode(loginName);
                // The countdown starts as soon as the request is sent, whatever its outcome:
                // 60,000 ms in 1,000 ms ticks, which is 60 ticks.
                new ValidationCodeTimer(sendCodeView, 60 * 1000, 1000).start();
                break;

            case R.id.bindlogin_submit_bt_tv :
                // Lowercased as well as trimmed before it is sent as LoginName.
                final String LoginName = phoneEdit.getText().toString().trim().toLowerCase();
                String promoCode = promoCodeEdit.getText().toString().trim();
                if (MessageUtils.isBlank(LoginName)) {
                    AppUtils.showToast(mActivity, getString(R.string.edit_phone_number));
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                // The promo code is not checked, because an empty one is allowed.
                if (MessageUtils.isBlank(code)) {
                    AppUtils.showToast(mActivity, getString(R.string.edit_verification_code));
                    return;
                }

                bindAccount(LoginName, code, promoCode);
                break;
        }
    }

    private void bindAccount(final String loginName, final String code, final String promoCode)
    {
        loginParams.put("LoginName", loginName);
        loginParams.put("Code", code);
        loginParams.put("PromoCode", promoCode); //推荐码，可以为空
        loginParams.put("appver", "5.3.5"); //appver
        loginParams.put("ostype", "0");
        loginParams.put("udid", DeviceUtils.getUdid(MChatApplication.getInstance())); //udid

        // The endpoint is chosen by appending the method name to the shared third-party URL.
        String url = ApiUrls.thirdPartyMethodUrl + "BindLogin";
        HttpManager.postParsedDirect(url, loginParams, new TypeToken<LoginResultBean>() {
        }, new ResultCallback() {
            @Override
            public void onResult(HttpResponseEntity entity, Object result) {
                // A result that starts with "&&" marks a failure, and the rest of the text is the
                // message. For example, "&&Code expired" shows the toast "Code expired".
                if(result.toString().startsWith("&&")){
                    String str = result.toString().substring(2,result.toString().length());
                    Log.i("DevLog", "绑定失败==="+str);
                    AppUtils.showToast(mActivity, str);
                }else{
                    // Any other result is taken to be the parsed LoginResultBean.
                    final LoginResultBean loginResult = (LoginResultBean) result;
                    Log.i("DevLog", "绑定成功"+loginResult.toString());

                    //清除用户缓存
                    if (UserDetailDao.getInstance() != null) {
                        // The old user detail is cleared and released before the new row is saved
                        // below, so no data from a previous account is kept.
                        UserDetailDao.getInstance().clearTable();
                    }
                    UserDetailDao.releaseInstance();
                    //获取IM集群地址
                    HttpManager.getParsedWithToast(ApiUrls.sessionHostUrl, new TypeToken<GetImJiQunResponseBean>() {
                    }, new ResultCallback() {
                        @Override
                        public void onResult(final HttpResponseEntity entity, Object result) {
                            // Only response code 1 continues. Any other code leaves the screen
                            // open and shows no message.
                            if (entity.responseCode == 1) {
                                GetImJiQunResponseBean responseBean = (GetImJiQunResponseBean) result;
                                Log.i("DevLog", "获取IM响应==========" + responseBean.Host + "========" + responseBean.Port);
                                AppConfig.getInstance().serverHost = responseBean.Host;
                                UserDetail mUserDetailDao = new UserDetail();
                                mUserDetailDao.ServerHost = AppConfig.getInstance().serverHost;
                                AppConfig.getInstance().serverPort = responseBean.Port;
                                mUserDetailDao.ServerPort = AppConfig.getInstance().serverPort;
                                // The server URL always uses port 80 and the fetched host, passed
                                // through serverAddress and given the "/raiskid" path. The fetched
                                // Port is stored separately.
                                AppConfig.getInstance().serverUrl = AppConfig.serverAddress("http://" + AppConfig.getInstance().serverHost + ":80") + "/raiskid";
                                mUserDetailDao.ServerUrl = AppConfig.getInstance().serverUrl;
                                // Each field of the login result goes through nullToEmpty before
                                // it is copied into the stored user detail.
                                mUserDetailDao.InfoID = AppUtils.nullToEmpty(loginResult.InfoID);
                                mUserDetailDao.City = AppUtils.nullToEmpty(loginResult.City);
                                mUserDetailDao.CityId = AppUtils.nullToEmpty(loginResult.CityId);
                                mUserDetailDao.Country = AppUtils.nullToEmpty(loginResult.Country);
                                mUserDetailDao.CountryId = AppUtils.nullToEmpty(loginResult.CountryId);
                                mUserDetailDao.StateName = AppUtils.nullToEmpty(loginResult.StateName); //用户所属州名称
                                mUserDetailDao.HeadImg = AppUtils.nullToEmpty(loginResult.HeadImg);
                                mUserDetailDao.StateId = AppUtils.nullToEmpty(loginResult.StateId);
                                mUserDetailDao.NiName = AppUtils.nullToEmpty(loginResult.NiName);
                                mUserDetailDao.LoginKey = AppUtils.nullToEmpty(loginResult.LoginKey);
                                mUserDetailDao.LoginName = AppUtils.nullToEmpty(loginResult.LoginName);
                                mUserDetailDao.IsKefu = AppUtils.nullToEmpty(loginResult.IsKefu);
                                mUserDetailDao.Kefu = AppUtils.nullToEmpty(loginResult.Kefu);
                                mUserDetailDao.IsFirstLogin = AppUtils.nullToEmpty(loginResult.IsFirstLogin);
                                mUserDetailDao.PromoCode = AppUtils.nullToEmpty(loginResult.PromoCode);
                                // The user detail is saved before the flag and the events below,
                                // so any subscriber that reads it finds the new account.
                                UserDetailDao.getInstance().saveUser(mUserDetailDao);

                                //登陆成功后保存登陆名
                                UserPrefs.getInstance(mActivity).setLoginName(AppUtils.nullToEmpty(loginResult.LoginName));
                                Log.i("DevLog", "获取用户信息==========" + LoginInfo.getInstance().LoginName);
                                //通知Application用户已经准备好
                                MChatApplication.getInstance().ready = true;
                                //通知用户信息已经获取完毕
                                //发送通知，我的fragment刷新
                                EventBus.getDefault().post("", "mineFragmentRefurbish");
                                // Each post carries an empty payload. Subscribers are matched by
                                // the tag string alone.
                                EventBus.getDefault().post("", "registerActivityRefurbish");
                                EventBus.getDefault().post("", "loginActivityRefurbish");
                                EventBus.getDefault().post("", "ShareCouponActivityFinish");


                                // A separate User record is kept in UserManager with an empty
                                // password, built from the stored detail.
                                User user = new User();
                                user.account = mUserDetailDao.LoginName;
                                user.icon = mUserDetailDao.HeadImg;
                                user.password = "";
                                user.name = mUserDetailDao.NiName;
                                UserManager.getInstance().saveUser(user);
                                // Posted last among the events, after the User record has been
                                // saved.
                                EventBus.getDefault().post("", "loginConnect");
                                // The screen closes only on this fully successful path.
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String loginName)
    {
        // The login name is URL-encoded because it is appended to the query string, where
        // characters such as "+" or "@" would otherwise change its meaning.
        HttpManager.getWithCallBack(ApiUrls.getCodeUrl + Uri.encode(loginName), new CallBack<BaseBean>() {
            @Override
            public void onSuccess(HttpResponseEntity responseEntity, BaseBean result) {
                handleSendCodeResult(responseEntity, (BaseBean) result);
            }

            public void handleSendCodeResult(HttpResponseEntity responseEntity, BaseBean result) {
                // Return code "1" means the code was sent. Any other non-null result shows the
                // server's message. A null result and network errors show nothing.
                if (result != null && "1".equals(result.getReturnCode())) {
                    AppUtils.showToast(mActivity, getString(R.string.phone_send));
                } else if (result != null) {
                    AppUtils.showToast(mActivity, result.getMessage());
                }
            }

            @Override
            public void onError(HttpResponseEntity responseEntity) {
            }
        });
    }

}
