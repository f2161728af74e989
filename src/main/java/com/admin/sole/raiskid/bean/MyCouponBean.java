/*
 * Holds the user's coupon response with the same nine top-level fields as MainCouponBean and
 * MoreCouponBean. Types holds a list of coupon entries with a card type, used and overdue markers,
 * a remark, a discount, amounts and end times. Unlike its siblings, every level implements
 * Serializable, so an instance can be written by Java serialization as a whole.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponBean implements Serializable {

    private String ReturnCode;
    private boolean IsSuccess;
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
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

    /**
     * TypesBean and ListBean must implement Serializable too, because serializing the outer object
     * also writes Types, its list and every entry. Removing the interface from either makes
     * writing throw NotSerializableException.
     */
    public static class TypesBean implements Serializable {
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean implements Serializable {
            private int CardType;
            /**
             * IsUsed is a boolean while IsOverdue is an int. The first is tested directly; the
             * second is tested by comparing a number whose meaning is not defined here.
             */
            private boolean IsUsed;
            private String Remark;
            /**
             * Discount is a double while Amount and ToAmount are ints, so only Discount can carry
             * a fraction. All three read as 0 when unset.
             */
            private double Discount;
            private int ToAmount;
            private int Amount;
            private int RN;
            private int IsOverdue;
            private int ID;
            private String EndTime;
            private String RuEndTime;

            public String getRuEndTime() {
                return RuEndTime;
            }

            /**
             * setRuEndTime and setEndTime assign without this because parameter and field differ
             * only in the case of the first letter. Giving the parameter the field's exact name
             * would silently make the assignment do nothing.
             */
            public void setRuEndTime(String ruEndTime) {
                RuEndTime = ruEndTime;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String endTime) {
                EndTime = endTime;
            }

            public int getCardType() {
                return CardType;
            }

            public void setCardType(int CardType) {
                this.CardType = CardType;
            }

            public boolean isIsUsed() {
                return IsUsed;
            }

            public void setIsUsed(boolean IsUsed) {
                this.IsUsed = IsUsed;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public int getToAmount() {
                return ToAmount;
            }

            public void setToAmount(int ToAmount) {
                this.ToAmount = ToAmount;
            }

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int Amount) {
                this.Amount = Amount;
            }

            public int getRN() {
                return RN;
            }

            public void setRN(int RN) {
                this.RN = RN;
            }

            public int getIsOverdue() {
                return IsOverdue;
            }

            public void setIsOverdue(int IsOverdue) {
                this.IsOverdue = IsOverdue;
            }
        }
    }
}
