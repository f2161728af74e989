/*
 * Holds a coupon response with the same nine top-level fields, by name and type, as MoreCouponBean
 * and MyCouponBean, plus a Types object whose ActivityModel carries an id, a card flag and an
 * image string. It extends no base class, so all of these fields are declared here. Primitive
 * fields read as 0 or false until set, and object fields read as null.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * 获取优惠券信息
 */
public class MainCouponBean {

    private String ReturnCode;
    private boolean IsSuccess;
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;
    private TypesBean Types;
    /**
     * Rows is a List<?>, so its elements come back as Object, and nothing but null can be added
     * through this reference.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    /**
     * Under JavaBeans introspection, the getter isIsSuccess names the property isSuccess, not
     * IsSuccess.
     */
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
        private ActivityModelBean ActivityModel;

        public ActivityModelBean getActivityModel() {
            return ActivityModel;
        }

        public void setActivityModel(ActivityModelBean ActivityModel) {
            this.ActivityModel = ActivityModel;
        }

        public static class ActivityModelBean {
            private int Id;
            /**
             * Unlike the other fields, this one starts in lower case. A mapper that matches on
             * field names looks for isHasCard, while the getter and the setter parameter use the
             * IsHasCard spelling.
             */
            private boolean isHasCard;
            private String activityImg;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public boolean isIsHasCard() {
                return isHasCard;
            }

            public void setIsHasCard(boolean IsHasCard) {
                this.isHasCard = IsHasCard;
            }

            public String getActivityImg() {
                return activityImg;
            }

            public void setActivityImg(String activityImg) {
                this.activityImg = activityImg;
            }
        }
    }
}
