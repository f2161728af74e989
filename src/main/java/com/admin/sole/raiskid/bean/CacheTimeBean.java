/*
 * Carries a cache-times reply on top of BaseBean's envelope. Types wraps a Data list with one
 * DataBean per interface, and each DataBean pairs the interface's name with the time its data last
 * changed. Both values stay text exactly as stored, and nothing here parses the time or compares
 * entries.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * Cache times reply: for each interface (InterfaceType) the time its data last changed.
 */
public class CacheTimeBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private List<DataBean> Data;

        public List<DataBean> getData() {
            return Data;
        }

        public void setData(List<DataBean> Data) {
            this.Data = Data;
        }

        public static class DataBean {

            private String InterfaceType;
            /**
             * Kept as a String with no parsing in this class, so its format is whatever was set.
             */
            private String LastUpdateTime;

            public String getInterfaceType() {
                return InterfaceType;
            }

            public void setInterfaceType(String InterfaceType) {
                this.InterfaceType = InterfaceType;
            }

            public String getLastUpdateTime() {
                return LastUpdateTime;
            }

            public void setLastUpdateTime(String LastUpdateTime) {
                this.LastUpdateTime = LastUpdateTime;
            }
        }
    }
}
