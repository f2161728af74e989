/*
 * Carries a list of refund summaries through a three-level tree: the outer bean extends BaseBean
 * and holds a TypesBean, which holds a List of ListBean rows. Each row keeps a subset of the
 * fields that RefundDetailBean's model holds, under the same names and types. All three classes
 * implement Serializable, so the whole tree can be written with Java serialization, provided the
 * List instance placed in TypesBean is serializable too.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

public class RefundListBean extends BaseBean implements Serializable{
    /**
     * Fixed version id. Changing it makes objects serialized under the old value fail to
     * deserialize with InvalidClassException. Fields inherited from BaseBean are written only if
     * BaseBean is itself Serializable.
     */
    private static final long serialVersionUID = 4389298927603084004L;

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    /**
     * Must stay Serializable because the outer bean's Types field is serialized along with it; a
     * non-serializable nested object would make writing the outer bean throw
     * NotSerializableException.
     */
    public static class TypesBean implements Serializable{
        private static final long serialVersionUID = 5568303347511273664L;
        /**
         * Null until setList runs, which is a different state from an empty list. The getter
         * returns the stored list itself, so edits made to it change this bean.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One row per refund. It has its own version id, and like the outer classes it must remain
         * Serializable for the enclosing list to be written.
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = -4754772037301344727L;

            private int ID;
            private int OrderID;
            private int ProductID;
            private int RefundType;
            private String Logo;
            private String ShopName;
            private String ProductName;
            private String ImageUrl;
            private String ProductParam;
            /**
             * Amount is a double, and Status and RefundType are bare int codes; all three read 0
             * when never set.
             */
            private double Amount;
            private int Status;
            private String Reason;
            private String RefundRemark;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getOrderID() {
                return OrderID;
            }

            public void setOrderID(int OrderID) {
                this.OrderID = OrderID;
            }

            public int getProductID() {
                return ProductID;
            }

            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public int getRefundType() {
                return RefundType;
            }

            public void setRefundType(int RefundType) {
                this.RefundType = RefundType;
            }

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

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public String getProductParam() {
                return ProductParam;
            }

            public void setProductParam(String ProductParam) {
                this.ProductParam = ProductParam;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String Reason) {
                this.Reason = Reason;
            }

            public String getRefundRemark() {
                return RefundRemark;
            }

            public void setRefundRemark(String RefundRemark) {
                this.RefundRemark = RefundRemark;
            }
        }
    }
}
