/*
 * Holds one decoded product-listing response. The top level is a status envelope, and Types holds
 * a shop logo and name plus a list of product entries. Every method only stores or returns a
 * field, so nothing is checked, converted or defaulted beyond Java's own defaults of null, 0 and
 * false. Callers reach products through getTypes().getList(), where each ListBean keeps one
 * product's ids, names, images, prices, counts and flags.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class HomeProductBean {

    /**
     * These status fields are independent of each other; nothing here ties IsSuccess to ReturnCode
     * or Message, so callers must read each one themselves.
     */
    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Declared as Object, so any type can be stored here; a caller must check its runtime type
     * before casting, and it is null until set.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    /**
     * Null until set, so getTypes().getList() throws NullPointerException on a bean whose Types
     * was never filled.
     */
    private TypesBean Types;
    /**
     * Wildcard list, so its elements come back as Object and the caller must cast them; it stays
     * null if never set.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public int getContent() {
        return Content;
    }

    public void setContent(int Content) {
        this.Content = Content;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public boolean isIsReturnArray() {
        return IsReturnArray;
    }

    public void setIsReturnArray(boolean IsReturnArray) {
        this.IsReturnArray = IsReturnArray;
    }

    public boolean isIsUserDataAESEncrypt() {
        return IsUserDataAESEncrypt;
    }

    public void setIsUserDataAESEncrypt(boolean IsUserDataAESEncrypt) {
        this.IsUserDataAESEncrypt = IsUserDataAESEncrypt;
    }

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public List<?> getRows() {
        return Rows;
    }

    public void setRows(List<?> Rows) {
        this.Rows = Rows;
    }

    public static class TypesBean {

        private String Logo;
        private String ShopName;
        /**
         * The field is named List, the same as the java.util.List type. Java keeps type names and
         * variable names apart, so List<ListBean> in the accessors still means the interface.
         */
        private List<ListBean> List;

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing entries through
         * it changes this bean.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One product entry. DuiHuanJiFen, SaleCount, CouponCount, ProductPrice and IsColl are
         * declared further down, between accessors; Java lets a method use a field declared later
         * in the class, so their position has no effect.
         */
        public static class ListBean {

            private String P;
            private boolean IsSelfSupport;
            private int ProductID;
            private String ProductName;
            private String ProductImage1;
            /**
             * Discount is a double, while DiscountPrice and ProductPrice are Strings, so price
             * text must be parsed before any arithmetic; an unset String is null, not empty.
             */
            private double Discount;
            private String DiscountPrice;
            private int StockNum;
            private String HomePageImg;
            private int RN;
            private int CollCount;
            /**
             * IsBuy, IsSale and IsColl are ints, not booleans, so callers compare them against
             * numbers; an unset one reads 0.
             */
            private int IsBuy;
            private float Score;
            private int IsSale;
            private int dis;

            public int getDuiHuanJiFen() {
                return DuiHuanJiFen;
            }

            public void setDuiHuanJiFen(int duiHuanJiFen) {
                DuiHuanJiFen = duiHuanJiFen;
            }

            private int DuiHuanJiFen;

            public int getIsSale() {
                return IsSale;
            }

            public void setIsSale(int IsSale) {
                this.IsSale = IsSale;
            }

            public int getDis() {
                return dis;
            }

            public void setDis(int dis) {
                this.dis = dis;
            }

            public float getScore() {
                return Score;
            }

            public void setScore(float score) {
                Score = score;
            }

            public int getSaleCount() {
                return SaleCount;
            }

            public void setSaleCount(int saleCount) {
                SaleCount = saleCount;
            }

            private int SaleCount;

            public String getP() {
                return P;
            }

            public void setP(String P) {
                this.P = P;
            }

            public int getCouponCount() {
                return CouponCount;
            }

            public void setCouponCount(int couponCount) {
                CouponCount = couponCount;
            }

            private int CouponCount;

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

            /**
             * isSelfSupport/setSelfSupport and isIsSelfSupport/setIsSelfSupport both read and
             * write the same IsSelfSupport field, so a value set through either pair is seen by
             * both.
             */
            public boolean isSelfSupport() {
                return IsSelfSupport;
            }

            public void setSelfSupport(boolean selfSupport) {
                IsSelfSupport = selfSupport;
            }

            public int getIsBuy() {
                return IsBuy;
            }

            public void setIsBuy(int isBuy) {
                IsBuy = isBuy;
            }

            public String getProductPrice() {
                return ProductPrice;
            }

            public void setProductPrice(String productPrice) {
                ProductPrice = productPrice;
            }

            private String ProductPrice;

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public String getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(String DiscountPrice) {
                this.DiscountPrice = DiscountPrice;
            }

            public int getStockNum() {
                return StockNum;
            }

            public void setStockNum(int StockNum) {
                this.StockNum = StockNum;
            }

            public String getHomePageImg() {
                return HomePageImg;
            }

            public void setHomePageImg(String HomePageImg) {
                this.HomePageImg = HomePageImg;
            }

            /**
             * Second accessor pair for IsSelfSupport, sharing the field with isSelfSupport above.
             */
            public boolean isIsSelfSupport() {
                return IsSelfSupport;
            }

            public void setIsSelfSupport(boolean IsSelfSupport) {
                this.IsSelfSupport = IsSelfSupport;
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

            public void setIsColl(int isColl) {
                IsColl = isColl;
            }

            private int IsColl;

        }
    }
}
