/*
 * Extends BaseBean with a Types object holding a list of LoginResultBean entries, read through
 * getTypes().getList(). Both levels are null until set.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * 最新登录的方式
 */
public class NewLoginBean extends BaseBean {

    private TypesBean Types;
    public TypesBean getTypes() {
        return Types;
    }
    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        private List<LoginResultBean> List;
        public List<LoginResultBean> getList() {
            return List;
        }
        public void setList(List<LoginResultBean> List) {
            this.List = List;
        }
    }
}
