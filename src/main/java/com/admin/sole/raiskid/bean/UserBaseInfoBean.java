/*
 * Holds a user's profile: id, several names, images, company, phone, sex code, location names,
 * audit status, department, grade and average comment score, each behind a getter and setter. It
 * is Serializable with no declared serialVersionUID.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, Java computes one from the class's members, so editing
 * them makes copies serialized earlier unreadable.
 */
public class UserBaseInfoBean implements Serializable{
    /**
     * UserId, AuditStatus and Grade are Integer wrappers and may be null. Unboxing one into an
     * int, for example by assigning it to an int variable, throws NullPointerException.
     */
    private Integer UserId;
    /**
     * ShowUserName, UserCustomerName and NiName are three separate name strings; the bean never
     * prefers one over the others.
     */
    private String ShowUserName;
    private String UserCustomerName;
    private String HeadImg;
    private String Company;
    private String NiName;
    private String BgImgUrl;
    private String MobilePhone;
    /**
     * An unset byte reads 0, which coincides with one of the listed codes, so a missing value
     * cannot be told apart from it.
     */
    private byte Sex;//性别：1-男，0-女，2-保密
    /**
     * CountryName, AreaName and CityName are separate strings; nothing here joins them into one
     * location.
     */
    private String CountryName;
    private String AreaName;
    private String CityName;
    private Integer AuditStatus;
    private String DeptName;
    private Integer Grade;
    /**
     * A primitive double, so unlike Grade it cannot be null and reads 0.0 when absent.
     */
    private double CommentAvgScore;

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    public String getShowUserName() {
        return ShowUserName;
    }

    public void setShowUserName(String showUserName) {
        ShowUserName = showUserName;
    }

    public String getUserCustomerName() {
        return UserCustomerName;
    }

    public void setUserCustomerName(String userCustomerName) {
        UserCustomerName = userCustomerName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getNiName() {
        return NiName;
    }

    public void setNiName(String niName) {
        NiName = niName;
    }

    public String getBgImgUrl() {
        return BgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        BgImgUrl = bgImgUrl;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public byte getSex() {
        return Sex;
    }

    public void setSex(byte sex) {
        Sex = sex;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public Integer getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public Integer getGrade() {
        return Grade;
    }

    public void setGrade(Integer grade) {
        Grade = grade;
    }

    public double getCommentAvgScore() {
        return CommentAvgScore;
    }

    public void setCommentAvgScore(double commentAvgScore) {
        CommentAvgScore = commentAvgScore;
    }
}
