/*
 * Carries the id returned for a refund request: a BaseBean subclass whose TypesBean holds
 * RefundID, which reads 0 if never set.
 */
package com.admin.sole.raiskid.bean;

public class RequestRefundResultBean  extends BaseBean{

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private int RefundID;

        public int getRefundID() {
            return RefundID;
        }

        public void setRefundID(int RefundID) {
            this.RefundID = RefundID;
        }
    }
}
