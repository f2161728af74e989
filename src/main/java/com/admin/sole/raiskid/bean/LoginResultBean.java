/*
 * Holds the user fields of a login result as public Strings, and implements Parcelable so the
 * whole set can cross a Parcel. Some field names differ from LoginInfo, for example ImgUrl and
 * Birthday against ImageUrl and BirthDay.
 */
package com.admin.sole.raiskid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResultBean implements Parcelable {

    /**
     * Every field starts as null; nothing here replaces null with an empty string, unlike the
     * binding in LoginInfo.
     */
    public String InfoID;
    public String UserName;
    public String NiName;
    public String HeadImg;
    public String Sex;
    public String CountryId;
    public String StateId;
    public String CityId;
    public String Country;
    public String StateName;
    public String City;
    public String LoginKey;
    public String LoginName;
    public String IsKefu;
    public String Kefu;
    public String IsFirstLogin;
    public String PromoCode;
    public String ImgUrl;
    public String Url;
    public String Birthday;
    public String Integral;

    /**
     * The only declared constructor is protected and takes a Parcel. It reads the 21 Strings in
     * exactly the order writeToParcel writes them, so adding a field on one side without the other
     * shifts every later value.
     */
    protected LoginResultBean(Parcel in) {
        InfoID = in.readString();
        UserName = in.readString();
        NiName = in.readString();
        HeadImg = in.readString();
        Sex = in.readString();
        CountryId = in.readString();
        StateId = in.readString();
        CityId = in.readString();
        Country = in.readString();
        StateName = in.readString();
        City = in.readString();
        LoginKey = in.readString();
        LoginName = in.readString();
        IsKefu = in.readString();
        Kefu = in.readString();
        IsFirstLogin = in.readString();
        PromoCode = in.readString();
        ImgUrl = in.readString();
        Url = in.readString();
        Birthday = in.readString();
        Integral = in.readString();
    }

    public static final Creator<LoginResultBean> CREATOR = new Creator<LoginResultBean>() {
        @Override
        public LoginResultBean createFromParcel(Parcel in) {
            return new LoginResultBean(in);
        }

        @Override
        public LoginResultBean[] newArray(int size) {
            return new LoginResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must stay in step with the Parcel constructor; a null field is written as
        // null and read back as null.
        parcel.writeString(InfoID);
        parcel.writeString(UserName);
        parcel.writeString(NiName);
        parcel.writeString(HeadImg);
        parcel.writeString(Sex);
        parcel.writeString(CountryId);
        parcel.writeString(StateId);
        parcel.writeString(CityId);
        parcel.writeString(Country);
        parcel.writeString(StateName);
        parcel.writeString(City);
        parcel.writeString(LoginKey);
        parcel.writeString(LoginName);
        parcel.writeString(IsKefu);
        parcel.writeString(Kefu);
        parcel.writeString(IsFirstLogin);
        parcel.writeString(PromoCode);
        parcel.writeString(ImgUrl);
        parcel.writeString(Url);
        parcel.writeString(Birthday);
        parcel.writeString(Integral);
    }
}
