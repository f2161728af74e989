/*
 * Adds to BaseBean a Types object whose only content is an int ID, which reads 0 until setID is
 * called.
 */
package com.admin.sole.raiskid.bean;

public class WithdrawRequestBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private int ID;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
