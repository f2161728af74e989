/*
 * Holds a parsed brand list reply: BaseBean's envelope fields plus a Types object whose List holds
 * one ListBean per brand, each with a numeric id, a name and a logo picture reference. The getters
 * return the stored references unchanged, so a reply without Types or List yields null rather than
 * an empty list.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * Brand list reply (品牌筛选): Types.List of brands.
 */
public class BrandBean extends BaseBean {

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
             * PinPaiID is an int, so a brand whose id was never set reads as 0, not null.
             */
            private int PinPaiID;
            private String Name;
            private String LogoPic;

            public int getPinPaiID() {
                return PinPaiID;
            }

            public void setPinPaiID(int PinPaiID) {
                this.PinPaiID = PinPaiID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getLogoPic() {
                return LogoPic;
            }

            public void setLogoPic(String LogoPic) {
                this.LogoPic = LogoPic;
            }
        }
    }
}
