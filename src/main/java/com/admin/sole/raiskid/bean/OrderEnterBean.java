/*
 * Keeps a status envelope as plain mutable state: a return code, success flag, message, two int
 * counts, two boolean flags, a wildcard row list, and a nested TypesBean. That TypesBean carries a
 * total order number, an actual payment amount and a list of per-order entries. Nothing computes,
 * validates or copies anything, and every setter stores its argument as given, null included.
 * Neither this class nor its nested classes implement Serializable, unlike OrderListBean and
 * OrderProductBean.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class OrderEnterBean {

    private String ReturnCode;
    private boolean IsSuccess;
    private String Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;

    private TypesBean Types;
    /**
     * The element type is a wildcard, so the getter yields elements only as Object and the setter
     * accepts a list of any element type; callers must cast each element themselves.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    /**
     * Under JavaBeans naming a boolean getter isX exposes property x, so this pair exposes a
     * property called isSuccess rather than success. The same holds for isIsReturnArray and
     * isIsUserDataAESEncrypt.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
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
        private String TotalOrderNumber;
        private double ActualPayment;

        /**
         * Inside TypesBean the simple name OrderListBean resolves to the member class declared
         * below, not to the top-level OrderListBean in this package, because a member type shadows
         * a same-named package type.
         */
        private List<OrderListBean> OrderList;

        public String getTotalOrderNumber() {
            return TotalOrderNumber;
        }

        public void setTotalOrderNumber(String TotalOrderNumber) {
            this.TotalOrderNumber = TotalOrderNumber;
        }

        public double getActualPayment() {
            return ActualPayment;
        }

        public void setActualPayment(double ActualPayment) {
            this.ActualPayment = ActualPayment;
        }

        public List<OrderListBean> getOrderList() {
            return OrderList;
        }

        public void setOrderList(List<OrderListBean> OrderList) {
            this.OrderList = OrderList;
        }

        public static class OrderListBean {
            private int OrderId;
            private String OrderNumber;
            /**
             * This is the entry's own copy of the total order number; nothing here keeps it equal
             * to the TotalOrderNumber on the enclosing TypesBean.
             */
            private String TotalOrderNumber;

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public String getOrderNumber() {
                return OrderNumber;
            }

            public void setOrderNumber(String OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public String getTotalOrderNumber() {
                return TotalOrderNumber;
            }

            public void setTotalOrderNumber(String TotalOrderNumber) {
                this.TotalOrderNumber = TotalOrderNumber;
            }
        }
    }
}
