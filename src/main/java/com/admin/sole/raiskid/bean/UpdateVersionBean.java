/*
 * A BaseBean subclass whose TypesBean holds a List of LoginResultBean items, reusing that type as
 * the element. The list is null until set.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class UpdateVersionBean extends BaseBean{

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
