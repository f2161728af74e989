/*
 * Flat, mutable record for one product entry: identity, name and images, sale, collection and
 * purchase flags, prices, stock, counts and a score, each read and written through a getter and
 * setter pair. Fields are declared interleaved with methods; Java lets members appear in any
 * order, so placement carries no meaning.
 */
package com.admin.sole.raiskid.bean;

public class WishListBean
{
    private int ProductID;
    /**
     * IsSale, IsColl and IsBuy are ints, not booleans, so callers test them by number.
     */
    private int IsSale;
     private String ProductName;
    private String ProductImage1;
    /**
     * Score is a float, carrying about seven significant decimal digits, fewer than the doubles
     * used for SalePrice and Discount.
     */
    private float Score;
    private int RN;

    private int CollCount;

    public int getIsSale() {
        return IsSale;
    }

    public void setIsSale(int isSale) {
        IsSale = isSale;
    }

    /**
     * SalePrice is a double while ProductPrice and DiscountPrice are Strings, so combining them
     * requires parsing first; binary doubles also make 0.1 + 0.2 come out as 0.30000000000000004,
     * so sums built from them can show such tails unless rounded.
     */
    public double getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(double salePrice) {
        SalePrice = salePrice;
    }

    private double SalePrice;
    private int IsColl;

    private int IsBuy;

    private String P;

    private int SaleCount;
    private int dis;

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductImage1() {
        return ProductImage1;
    }

    public void setProductImage1(String productImage1) {
        ProductImage1 = productImage1;
    }

    private String ProductPrice;
    private double Discount;
    private String DiscountPrice;
    private int StockNum;
    private String HomePageImg;
    private boolean IsSelfSupport;
    private int CouponCount;

    public int getIsColl() {
        return IsColl;
    }
    public void setIsColl(int isColl) {
        IsColl = isColl;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }

    public int getCouponCount() {
        return CouponCount;
    }

    public void setCouponCount(int couponCount) {
        CouponCount = couponCount;
    }

    public String getP() {
        return P;
    }

    public void setP(String p) {
        P = p;
    }


    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int stockNum) {
        StockNum = stockNum;
    }

    public String getHomePageImg() {
        return HomePageImg;
    }

    public void setHomePageImg(String homePageImg) {
        HomePageImg = homePageImg;
    }

    /**
     * This boolean uses isSelfSupport and setSelfSupport, so under JavaBeans naming its property
     * is selfSupport, unlike the int Is fields whose getters keep the prefix, as in getIsSale.
     */
    public boolean isSelfSupport() {
        return IsSelfSupport;
    }

    public void setSelfSupport(boolean selfSupport) {
        IsSelfSupport = selfSupport;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int rn) {
        RN = rn;
    }

    public int getCollCount() {
        return CollCount;
    }

    public void setCollCount(int collCount) {
        CollCount = collCount;
    }


    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }
}
