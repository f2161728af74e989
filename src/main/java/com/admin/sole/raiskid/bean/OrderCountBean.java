/*
 * Holds the order-count reply as nested beans: the outer bean's Types wraps a List of ListBean
 * entries, and each entry carries the three int counts, set and read through plain getters and
 * setters.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * Order counts reply (订单数量): DFK 待付款, DFH 待发货, DSH 待收货.
 */
public class OrderCountBean extends BaseBean {

    /**
     * Types is null until setTypes is called, so a reader must check it before calling getList.
     */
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
             * Unset counts stay 0, so a missing count reads the same as a real zero.
             */
            private int DFK;
            private int DFH;
            private int DSH;

            public int getDFK() {
                return DFK;
            }

            public void setDFK(int DFK) {
                this.DFK = DFK;
            }

            public int getDFH() {
                return DFH;
            }

            public void setDFH(int DFH) {
                this.DFH = DFH;
            }

            public int getDSH() {
                return DSH;
            }

            public void setDSH(int DSH) {
                this.DSH = DSH;
            }
        }
    }
}
