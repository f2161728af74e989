/*
 * Holds a list of logistics companies under Types, where each entry pairs an ExpressID with an
 * ExpressName and an RN value. Callers read it through getTypes().getList(), and each level is
 * null until it is set.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * 物流公司名称
 */
public class LogisticsCompanyListBean  extends BaseBean{

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        /**
         * Inside TypesBean, the field name List hides the type java.util.List wherever an
         * expression is expected, so a call written as List.of here would resolve against this
         * field.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            private int ExpressID;
            private String ExpressName;
            private int RN;

            public int getExpressID() {
                return ExpressID;
            }

            public void setExpressID(int ExpressID) {
                this.ExpressID = ExpressID;
            }

            public String getExpressName() {
                return ExpressName;
            }

            public void setExpressName(String ExpressName) {
                this.ExpressName = ExpressName;
            }

            public int getRN() {
                return RN;
            }

            public void setRN(int RN) {
                this.RN = RN;
            }
        }
    }
}
