/*
 * Signs a user in on an AsyncTask worker thread and stores what the server returns. doLogin first
 * checks the network, then posts the encoded account and password with device and app details to
 * the login endpoint, and the reply arrives in a callback that hands it to handleLogin. On success
 * the first result record is copied into the UserDetail given to the constructor, saved along with
 * a User record, and EventBus tags tell other screens to refresh. The task result only tells
 * whether a request was sent, not whether the login worked.
 */
package com.admin.sole.raiskid.action;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.LoginResultBean;
import com.admin.sole.raiskid.bean.NewLoginBean;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.bean.UserDetail;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.DeviceUtils;
import com.admin.sole.raiskid.utils.ConfigPrefs;
import com.admin.sole.raiskid.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LoginTask extends AsyncTask {

    Context context;
    UserDetail userDetail;
    String account;
    String password;


    /**
     * The UserDetail is kept by reference and filled in place by applyLoginInfo, so the caller's
     * object holds the server data after a successful login.
     */
    public LoginTask(Context mContext, String account, String password, UserDetail userDetail) {
        this.account = account;
        this.password = password;
        this.userDetail = userDetail;
        this.context = mContext;

    }

    @Override
    protected Object doInBackground(Object[] params) {

        return doLogin();
    }

    private Object doLogin() {
        if (!AppUtils.isNetworkConnectedStrict(context)) {
            // A toast needs a Looper, and this is a worker thread, so it is shown from the main
            // thread's queue.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(context, context.getResources().getString(R.string.network_unavailable));
                }
            });
            // An empty string marks that no request was sent, while "OK" below is returned once
            // postWithParams returns, whatever the login outcome.
            return "";
        }

        Map<String, String> params = new HashMap<String, String>();
        // Account and password go through encodeUtf8 while the phone model goes through urlEncode,
        // and the device id is read with the application instance rather than the task's context.
        params.put("loginname", ApiUtils.encodeUtf8(account));
        params.put("loginpass", ApiUtils.encodeUtf8(password));
        params.put("ostype", "0");
        params.put("udid", DeviceUtils.getDeviceId(MChatApplication.getInstance()));
        params.put("phonemodel", ApiUtils.urlEncode(Build.MODEL));
        // Sent as the app version and stored again as lastVersion after a successful login, so the
        // two literals have to be changed together.
        params.put("appver", "5.3.5");

        HttpManager.postWithParams(ApiUrls.loginSmsUrl, params, new CallBack<NewLoginBean>() {
            @Override
            public void onSuccess(HttpResponseEntity response, NewLoginBean resultBean) {
                handleLogin(response, resultBean);
            }

            @Override
            public void onError(HttpResponseEntity errorEntity) {


            }
        });


        return "OK";
    }

    /**
     * Reads the fields applyLoginInfo has just written, so it must run after it; only the password
     * comes from what the user typed rather than from the server reply.
     */
    private void saveUser() {
        User user = new User();
        user.account = userDetail.LoginName;
        user.icon = userDetail.HeadImg;
        user.password = password;
        user.name = userDetail.NiName;
        UserManager.getInstance().saveUser(user);
    }

    private void applyLoginInfo(LoginResultBean resultBean) {
        // Every server value passes through AppUtils.nullToEmpty before being stored, and a few
        // names differ between the two objects, such as ImgUrl going to ImageUrl and Birthday to
        // BirthDay.
        userDetail.InfoID = AppUtils.nullToEmpty(resultBean.InfoID);//用户信息ID
        userDetail.City = AppUtils.nullToEmpty(resultBean.City);//城市名称
        userDetail.CityId = AppUtils.nullToEmpty(resultBean.CityId);//城市Id
        userDetail.Country = AppUtils.nullToEmpty(resultBean.Country);//国家名称
        userDetail.CountryId = AppUtils.nullToEmpty(resultBean.CountryId);//国家Id
        userDetail.StateName = AppUtils.nullToEmpty(resultBean.StateName);//省份名称
        userDetail.HeadImg = AppUtils.nullToEmpty(resultBean.HeadImg);//头像
        userDetail.StateId = AppUtils.nullToEmpty(resultBean.StateId);//省份Id
        userDetail.NiName = AppUtils.nullToEmpty(resultBean.NiName);//昵称
        userDetail.LoginKey = AppUtils.nullToEmpty(resultBean.LoginKey);//登录KEY
        userDetail.LoginName = AppUtils.nullToEmpty(resultBean.LoginName);//登录名
        userDetail.IsKefu = AppUtils.nullToEmpty(resultBean.IsKefu);//是否客服：true：是，false：否
        userDetail.Kefu = AppUtils.nullToEmpty(resultBean.Kefu);//客服ID
        userDetail.IsFirstLogin = AppUtils.nullToEmpty(resultBean.IsFirstLogin);//是否首次登录：true：是，false：否
        userDetail.PromoCode = AppUtils.nullToEmpty(resultBean.PromoCode);//推广码
        userDetail.ImageUrl = AppUtils.nullToEmpty(resultBean.ImgUrl);//图片域名
        userDetail.Url = AppUtils.nullToEmpty(resultBean.Url);
        userDetail.BirthDay = AppUtils.nullToEmpty(resultBean.Birthday);//生日
        userDetail.Integral = AppUtils.nullToEmpty(resultBean.Integral);//积分

        //保存用户信息到本地
        UserDetailDao.getInstance().saveUser(userDetail);
        UserPrefs.getInstance(context).setLoginName(AppUtils.nullToEmpty(resultBean.LoginName));
        Log.i("Draco", "获取用户信息==========" + LoginInfo.getInstance().LoginName);
        MChatApplication.getInstance().ready = true;
        // Only the exact string "true" sets isFirstScreen; any other value leaves the stored flag
        // as it was rather than clearing it.
        if (userDetail.IsFirstLogin.equals("true")) {   //是否首次成功登录，如果是修改该Preferences里面字段的值，做个标记
            ConfigPrefs.getInstance().putBoolean("isFirstScreen", true);
        }
        //登录成功后刷新我的界面


        EventBus.getDefault().post("", "mineFragmentRefurbish");
        EventBus.getDefault().post("", "registerActivityRefurbish");
        EventBus.getDefault().post("", "loginActivityRefurbish");
    }


    private void handleLogin(HttpResponseEntity response, NewLoginBean resultBean) {
        // A null anywhere along this chain, or an empty list, shows the same wrong password or
        // email message as a null first record; when the list has several records only element 0
        // is used.
        if (resultBean != null && resultBean.getTypes() != null && resultBean.getTypes().getList() != null && resultBean.getTypes().getList().size() > 0) {
            LoginResultBean manager = (LoginResultBean) resultBean.getTypes().getList().get(0);
            //登录成功
            if (manager != null) {
                applyLoginInfo(manager);
                saveUser();
                // Posted after both saves, so a loginConnect subscriber can read the stored user.
                EventBus.getDefault().post("", "loginConnect");
                ConfigPrefs.getInstance().putString("lastVersion", "5.3.5");
            } else {
                ToastUtils.showToast(R.string.pwd_or_email_error);
            }
        } else {
            ToastUtils.showToast(R.string.pwd_or_email_error);
        }
    }
}
