/*
 * User detail record whose class and public String fields are tied to a table and column names
 * through the sqlite library's @Table, @Id and @Column annotations. There are no accessors, so
 * callers read and assign fields directly.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

@Table( name = "t_raiskid_userdetial" )
public class UserDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id(  name = "InfoID"  )
    public String InfoID;//ID
    @Column( name = "LoginKey" )
    public String LoginKey;//登录key
    @Column( name = "HeadImg" )
    public String HeadImg;//头像
    @Column( name = "ServerHost" )
    public String ServerHost;//融云IP
    @Column( name = "ServerUrl" )
    public String ServerUrl;//融云地址
    @Column( name = "ImageUrl" )
    public String ImageUrl;//地址
    @Column( name = "Url" )
    public String Url;//地址
    @Column( name = "BirthDay" )
    public String BirthDay;//日期
    @Column( name = "Country" )
    public String Country;//省
    @Column( name = "City" )
    public String City;//市
    @Column( name = "CountryId" )
    public String CountryId;//省代号
    @Column( name = "CityId" )
    public String CityId;  //市代号

    @Column( name = "UserName" )
    public String UserName;//用户名
    @Column( name = "NiName" )
    public String NiName;//昵称
    @Column( name = "Sex" )
    public String Sex;//性别
    @Column( name = "StateId" )
    public String StateId;//行业代号
    @Column( name = "StateName" )
    public String StateName;//行业名称
    @Column( name = "LoginName" )
    public String LoginName;//手机号
    @Column( name = "PromoCode" )
    public String PromoCode;//邀请码
    /**
     * Integral, IsKefu and IsFirstLogin are stored as text, so numeric or yes/no checks must parse
     * or compare the string.
     */
    @Column( name = "Integral" )
    public String Integral;//积分

    @Column( name = "Kefu" )
    public String Kefu;//客服
    @Column( name = "IsKefu" )
    public String IsKefu;//是否客服

    @Column( name = "IsFirstLogin" )
    public String IsFirstLogin;//是否首次登录
    @Column( name = "ServerPort" )
    public String ServerPort;//融云服务器端口

}
