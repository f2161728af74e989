/*
 * Holds a response whose envelope fields come from BaseBean. Its Types carries a current Integral
 * value plus a list of entries, each with an id, an amount, a type name and two time strings. The
 * methods only store and return fields.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class IntegralListBean extends BaseBean{

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private int Integral;
        /**
         * Named List like the java.util.List type; Java keeps type and variable names apart, so
         * the declaration and accessors compile as written.
         */
        private List<ListBean> List;

        public int getIntegral() {
            return Integral;
        }

        public void setIntegral(int Integral) {
            this.Integral = Integral;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private int IntegralID;
            private int Integral;
            private String TypeName;
            /**
             * CreateTime and strCreateTime are separate Strings; neither is derived from the other
             * here, so each must be set on its own.
             */
            private String CreateTime;
            private String strCreateTime;

            public String getStrCreateTime() {
                return strCreateTime;
            }

            public void setStrCreateTime(String strCreateTime) {
                this.strCreateTime = strCreateTime;
            }

            public int getIntegralID() {
                return IntegralID;
            }

            public void setIntegralID(int IntegralID) {
                this.IntegralID = IntegralID;
            }

            public int getIntegral() {
                return Integral;
            }

            public void setIntegral(int Integral) {
                this.Integral = Integral;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }
    }
}
