/*
 * Holds one flat product record: id, name, images, price and discount values, collection and sale
 * counts, score data and the DuiHuanJiFen value, with no nested types and no base class. Every
 * field has a plain getter and setter. Primitives read as 0 when unset, and String or Object
 * fields read as null.
 */
package com.admin.sole.raiskid.bean;

/**
 * 新品
 */
public class NewIntegarlBean {

    private int ProductID;
    private String ProductName;
    private String ProductImage1;
    /**
     * Prices here are doubles, unlike the String prices in MoreCouponBean, so values moved between
     * the two must be converted. Double arithmetic can also carry binary rounding in the last
     * digits.
     */
    private double ProductPrice;
    /**
     * Discount is an int, so it holds only whole numbers, while DiscountPrice is a double.
     */
    private int Discount;
    private double DiscountPrice;
    private String HomePageImg;
    private int RN;
    private int CollCount;
    /**
     * IsColl is an int rather than a boolean, so any check on it is a numeric comparison.
     */
    private int IsColl;
    private String P;
    private String SaleCount;
    /**
     * ProductScore is typed Object, so callers must test its runtime type before using it, while
     * Score is a float.
     */
    private Object ProductScore;
    private int ScoreCount;
    private float Score;
    private int dis;
    private int DuiHuanJiFen;



    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductImage1() {
        return ProductImage1;
    }

    public void setProductImage1(String ProductImage1) {
        this.ProductImage1 = ProductImage1;
    }

    public double getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(double ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

    public int getDiscount() {
        return Discount;
    }

    public void setDiscount(int Discount) {
        this.Discount = Discount;
    }

    public double getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(double DiscountPrice) {
        this.DiscountPrice = DiscountPrice;
    }

    public String getHomePageImg() {
        return HomePageImg;
    }

    public void setHomePageImg(String HomePageImg) {
        this.HomePageImg = HomePageImg;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }

    public int getCollCount() {
        return CollCount;
    }

    public void setCollCount(int CollCount) {
        this.CollCount = CollCount;
    }

    public int getIsColl() {
        return IsColl;
    }

    public void setIsColl(int IsColl) {
        this.IsColl = IsColl;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(String SaleCount) {
        this.SaleCount = SaleCount;
    }

    public Object getProductScore() {
        return ProductScore;
    }

    public void setProductScore(Object ProductScore) {
        this.ProductScore = ProductScore;
    }

    public int getScoreCount() {
        return ScoreCount;
    }

    public void setScoreCount(int ScoreCount) {
        this.ScoreCount = ScoreCount;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float Score) {
        this.Score = Score;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getDuiHuanJiFen() {
        return DuiHuanJiFen;
    }

    /**
     * The field is assigned without this because the parameter starts in lower case. Renaming the
     * parameter to DuiHuanJiFen would make the assignment target the parameter itself.
     */
    public void setDuiHuanJiFen(int duiHuanJiFen) {
        DuiHuanJiFen = duiHuanJiFen;
    }
}
