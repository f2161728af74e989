/*
 * Mutable, serializable holder for one user's profile as returned to callers: account and
 * department ids, display details, location and industry names, image URLs, a customer id and name
 * pair, publication counts and a follow flag. Every instance field is a String with a plain getter
 * and setter pair and no validation, so whatever a caller sets, including null, comes back
 * unchanged.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;

/**
 * Implementing Serializable with the fixed serialVersionUID below lets Java serialization keep
 * reading earlier streams after compatible changes; altering the UID makes previously written
 * instances fail to deserialize with InvalidClassException.
 */
public class UserCustomerDao implements Serializable {
    /*返回工作者个人信息 */

    private static final long serialVersionUID = 1L;
    /**
     * Fields have no access modifier, so code in the com.admin.sole.raiskid.bean package can read
     * or write them directly, bypassing the setters, while code elsewhere must use the accessors.
     */
    String AccountID;//登陆帐号
    String DeptID;//部门ID
    String AccountName;//登陆name
    String niName;//昵称
    /**
     * Flags such as this one and IsGuanZhued are text, not booleans, so tests must use equals on
     * the string; == compares references and can fail for equal text built at runtime.
     */
    String IsCompanyUser;//是否公司用户
    String HeadImg;//个人头像
    String Sex;//性别
    /**
     * Age and Birthday are both free text, and nothing in this class keeps them consistent with
     * each other.
     */
    String Age;//年龄
    String Birthday;//生日
    String Profession;//职业
    String QianMing;//签名
    String XingQuAiHao;//兴趣爱好
    String Company;//公司
    String GeRenShuoMing;//个人说明
    String EMail;//个人邮箱
    String DeptName;//部门名称
    String Country;//国家
    String City;//城市
    String BigIndustryName;//大行业名称
    String MidIndustryName;//中行业名称
    String MobilePhone;//手机号
    String BgImgUrl;//背景图片

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * Declared after its accessors, which Java allows for fields; declaration order has no effect
     * on access.
     */
    String StateName;
    /*常去供应商*/
    String UserCustomerId;//常去供应商id
    String UserCustomerName;//常去供应商名字
    /*常去供应商*/

    String ProductCount;//发布产品数量
    /**
     * ProductCount, CaiGouCount, JobCount and ZiZhiCount hold text, so a caller needing a number
     * must parse it: Integer.parseInt("12") gives 12, while null or non-numeric text such as "12a"
     * throws NumberFormatException.
     */
    String CaiGouCount;//发布采购数量
    String JobCount;//发布工作数量
    String ZiZhiCount;//发布资质数量
    String CompanyLogoUrl;//公司logo
    String IsGuanZhued;//是否被关注

    public String getUserCustomerId() {
        return UserCustomerId;
    }

    public void setUserCustomerId(String userCustomerId) {
        UserCustomerId = userCustomerId;
    }

    public String getUserCustomerName() {
        return UserCustomerName;
    }

    public void setUserCustomerName(String userCustomerName) {
        UserCustomerName = userCustomerName;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getNiName() {
        return niName;
    }

    public void setNiName(String niName) {
        // The parameter has the same name as the field, so this. is required here; a bare niName =
        // niName would only reassign the parameter and leave the field untouched.
        this.niName = niName;
    }

    public String getIsCompanyUser() {
        return IsCompanyUser;
    }

    public void setIsCompanyUser(String isCompanyUser) {
        IsCompanyUser = isCompanyUser;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public String getQianMing() {
        return QianMing;
    }

    public void setQianMing(String qianMing) {
        QianMing = qianMing;
    }

    public String getXingQuAiHao() {
        return XingQuAiHao;
    }

    public void setXingQuAiHao(String xingQuAiHao) {
        XingQuAiHao = xingQuAiHao;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getGeRenShuoMing() {
        return GeRenShuoMing;
    }

    public void setGeRenShuoMing(String geRenShuoMing) {
        GeRenShuoMing = geRenShuoMing;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String eMail) {
        EMail = eMail;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getBigIndustryName() {
        return BigIndustryName;
    }

    public void setBigIndustryName(String bigIndustryName) {
        BigIndustryName = bigIndustryName;
    }

    public String getMidIndustryName() {
        return MidIndustryName;
    }

    public void setMidIndustryName(String midIndustryName) {
        MidIndustryName = midIndustryName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getBgImgUrl() {
        return BgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        BgImgUrl = bgImgUrl;
    }

    public String getCompanyLogoUrl() {
        return CompanyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        CompanyLogoUrl = companyLogoUrl;
    }

    public String getProductCount() {
        return ProductCount;
    }

    public void setProductCount(String productCount) {
        ProductCount = productCount;
    }

    public String getCaiGouCount() {
        return CaiGouCount;
    }

    public void setCaiGouCount(String caiGouCount) {
        CaiGouCount = caiGouCount;
    }

    public String getJobCount() {
        return JobCount;
    }

    public void setJobCount(String jobCount) {
        JobCount = jobCount;
    }

    public String getZiZhiCount() {
        return ZiZhiCount;
    }

    public void setZiZhiCount(String ziZhiCount) {
        ZiZhiCount = ziZhiCount;
    }

    public String getIsGuanZhued() {
        return IsGuanZhued;
    }

    public void setIsGuanZhued(String isGuanZhued) {
        IsGuanZhued = isGuanZhued;
    }

}
