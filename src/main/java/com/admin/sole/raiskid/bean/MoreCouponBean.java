/*
 * Holds a coupon-list response with the same nine top-level fields as MainCouponBean and
 * MyCouponBean, where Types carries a list of product entries. Each entry pairs product data, such
 * as name, image and prices stored as strings, with an amount, a start and end time, and an
 * ischeck flag. Readers go through getTypes().getList() and then each entry. Any level is null
 * until set, and absent int fields read as 0.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * 更多优惠券
 */
public class MoreCouponBean {

    private String ReturnCode;
    private boolean IsSuccess;
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
    /**
     * As in the other coupon beans, Rows is a wildcard list: reads yield Object, and only null can
     * be added.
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
        /**
         * The field named List hides java.util.List wherever an expression is expected, so List.of
         * inside TypesBean would refer to this field.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            private int RN;
            private int ID;
            private String ProductName;
            private String ProductImage1;
            /**
             * ProductPrice and DiscountPrice are Strings, not numbers, so any arithmetic or
             * comparison needs parsing first. The caller has to deal with a null or non-numeric
             * value.
             */
            private String ProductPrice;
            /**
             * Amount is an int while the prices are Strings, so Amount reads as 0 when unset and
             * cannot hold a fraction.
             */
            private int Amount;
            private int ProductID;
            /**
             * StartTime and EndTime are kept as raw Strings with no parsing or validation here, so
             * any ordering or expiry check is left to the caller.
             */
            private String StartTime;
            private String EndTime;
            private String DiscountPrice;
            /**
             * ischeck is the only field in ListBean spelled in lower case. As a primitive it is
             * false until setIscheck is called, and introspection maps isIscheck to the property
             * ischeck.
             */
            private boolean ischeck;

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public int getRN() {
                return RN;
            }

            public void setRN(int RN) {
                this.RN = RN;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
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

            public String getProductPrice() {
                return ProductPrice;
            }

            public void setProductPrice(String ProductPrice) {
                this.ProductPrice = ProductPrice;
            }

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int Amount) {
                this.Amount = Amount;
            }

            public int getProductID() {
                return ProductID;
            }

            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String StartTime) {
                this.StartTime = StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(String DiscountPrice) {
                this.DiscountPrice = DiscountPrice;
            }
        }
    }
}
