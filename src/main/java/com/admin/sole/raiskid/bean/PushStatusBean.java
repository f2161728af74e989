/*
 * Extends BaseBean with a TypesBean listing ListBean entries, each holding three independent
 * boolean flags; the class only stores and returns values.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class PushStatusBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * All three flags default to false when never set, so an entry built without calling
             * the setters reports every flag as off.
             */
            private boolean OrderPush;

            private boolean CouponPush;
            private boolean VersionPush;


            public boolean isOrderPush() {
                return OrderPush;
            }

            /**
             * Parameters are lower-case, so the bare assignments here and in the other two setters
             * target the capitalised fields without needing this.
             */
            public void setOrderPush(boolean orderPush) {
                OrderPush = orderPush;
            }

            public boolean isCouponPush() {
                return CouponPush;
            }

            public void setCouponPush(boolean couponPush) {
                CouponPush = couponPush;
            }

            public boolean isVersionPush() {
                return VersionPush;
            }

            public void setVersionPush(boolean versionPush) {
                VersionPush = versionPush;
            }
        }
    }
}
