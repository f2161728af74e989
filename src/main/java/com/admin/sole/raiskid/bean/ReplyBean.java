/*
 * Wraps a list of reply messages: the outer bean, a BaseBean subclass, holds a TypesBean whose
 * List contains ListBean items, each carrying a single Message string.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class ReplyBean extends BaseBean{

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        /**
         * Null until set; a missing list and an empty list are distinct states that callers must
         * handle separately.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private String Message;

            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }
        }
    }

}
