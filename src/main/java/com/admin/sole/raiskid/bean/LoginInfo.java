/*
 * Keeps the logged-in user's fields in a lazily created, process-wide singleton whose values are
 * loaded from the user record in UserDetailDao. getInstance creates the instance on first use and
 * calls bindToInstance when rebinding is flagged or the login key is empty. bindToInstance copies
 * the stored fields, passing most through AppUtils.nullToEmpty. LogoutClear drops the instance and
 * clears the DAO table.
 */
package com.admin.sole.raiskid.bean;

import android.text.TextUtils;

import com.admin.sole.raiskid.database.UserDetailDao;
import com.admin.sole.raiskid.utils.AppUtils;

/**
 * 登录的用户信息
 */
public class LoginInfo {

    private static LoginInfo instance;//实例

    // 是否重新绑定到单例里
    private static boolean isNeedReBind = true;
    public String InfoID = "";
    public String UserName = "";//.., 后台登录帐号
    public String NiName = "";//.., 当前登录用户昵称
    public String HeadImg = "";
    public String Sex = "";
    public String ServerHost = "";//.., 聊天服务器host地址
    public String ServerPort = "";//.., 聊天服务器端口号
    public String ServerUrl = "";//.., 后台服务地址
    public String Country = "";
    public String CountryId = "";
    public String City = "";
    public String CityId = "";
    public String StateName = "";
    public String StateId = "";
    public String LoginKey = "";//.., 当前登录成功后的用户key
    public String LoginName = "";//.., 当前登录用户登录帐号
    public String BirthDay = "";
    public String IsKefu = "";
    public String Kefu = "";
    public String area_json = "";
    public String IsFirstLogin = "";
    public String PromoCode = "";
    public String ImageUrl = "";
    public String Url = "";
    public String Integral = "";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LoginInfo() {

    }


    public static LoginInfo getInstance() {
        if (instance == null) {
            isNeedReBind = true;
            instance = new LoginInfo();
        }

        // An empty LoginKey, including the "" of a new instance, marks the instance as not yet
        // bound, so the stored user is loaded again.
        if (TextUtils.isEmpty(instance.LoginKey)) {
            isNeedReBind = true;
        }

        if (isNeedReBind) {
            bindToInstance();
        }

        return instance;
    }

    /**
     * 注销清空登录用户信息
     */
    public static void LogoutClear() {
        // Dropping the static reference makes the next getInstance build a fresh instance with ""
        // fields; callers still holding the old object keep its values.
        instance = null;

        UserDetailDao.getInstance().clearTable();

        isNeedReBind = true;
    }

    /**
     * 从数据库中绑定到单例中
     */
    private static void bindToInstance() {
        UserDetail user = UserDetailDao.getInstance().getUser();
        // With no stored user, or one whose InfoID is null or blank, the method returns before
        // touching the instance, so every field keeps its prior value, which is "" on a new
        // instance.
        if (user == null) {
            isNeedReBind = true;
            return;
        }

        if (user.InfoID == null || user.InfoID.trim().equals("")) {
            isNeedReBind = true;
            return;
        }

        instance.InfoID = AppUtils.nullToEmpty(user.InfoID);
        // UserName is filled from LoginName, the same source as LoginName below.
        instance.UserName = AppUtils.nullToEmpty(user.LoginName);
        instance.NiName = AppUtils.nullToEmpty(user.NiName);
        instance.HeadImg = AppUtils.nullToEmpty(user.HeadImg);
        // ServerUrl is copied without nullToEmpty, so unlike the other copied fields it can hold
        // null when the stored user has none.
        instance.ServerUrl = user.ServerUrl;
        instance.Country = AppUtils.nullToEmpty(user.Country);
        instance.CountryId = AppUtils.nullToEmpty(user.CountryId);
        instance.City = AppUtils.nullToEmpty(user.City);
        instance.CityId = AppUtils.nullToEmpty(user.CityId);
        instance.StateName = AppUtils.nullToEmpty(user.StateName);
        instance.StateId = AppUtils.nullToEmpty(user.StateId);
        instance.LoginKey = AppUtils.nullToEmpty(user.LoginKey);
        instance.LoginName = AppUtils.nullToEmpty(user.LoginName);
        instance.BirthDay = AppUtils.nullToEmpty(user.BirthDay);
        instance.IsKefu = AppUtils.nullToEmpty(user.IsKefu);
        instance.Kefu = AppUtils.nullToEmpty(user.Kefu);
        instance.IsFirstLogin = AppUtils.nullToEmpty(user.IsFirstLogin);
        instance.PromoCode = AppUtils.nullToEmpty(user.PromoCode);
        instance.ImageUrl = AppUtils.nullToEmpty(user.ImageUrl);
        instance.Url = AppUtils.nullToEmpty(user.Url);
        // Sex, ServerHost, ServerPort and area_json are not copied here, so they keep whatever
        // value the instance already had.
        instance.Integral = AppUtils.nullToEmpty(user.Integral);
    }

    @Override
    public String toString() {
        // Omits LoginName, IsKefu, Kefu, IsFirstLogin, PromoCode, ImageUrl, Url and Integral.
        return "LoginInfo{" +
                "InfoID='" + InfoID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", NiName='" + NiName + '\'' +
                ", HeadImg='" + HeadImg + '\'' +
                ", BirthDay='" + BirthDay + '\'' +
                ", Sex='" + Sex + '\'' +
                ", ServerHost='" + ServerHost + '\'' +
                ", ServerPort='" + ServerPort + '\'' +
                ", ServerUrl='" + ServerUrl + '\'' +
                ", Country='" + Country + '\'' +
                ", CountryId='" + CountryId + '\'' +
                ", City='" + City + '\'' +
                ", CityId='" + CityId + '\'' +
                ", StateName='" + StateName + '\'' +
                ", StateId='" + StateId + '\'' +
                ", LoginKey='" + LoginKey + '\'' +
                ", area_json='" + area_json + '\'' +
                '}';
    }
}
