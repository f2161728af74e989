/*
 * Adds to BaseBean's envelope a Types field typed with BankBean, so its list needs no casts.
 */
package com.admin.sole.raiskid.bean;

/**
 * Bank list reply: Types.List of BankBean.
 */
public class BankListBean extends BaseBean {

    private TypesBean<BankBean> Types;

    public TypesBean<BankBean> getTypes() {
        return Types;
    }

    public void setTypes(TypesBean<BankBean> Types) {
        this.Types = Types;
    }
}
