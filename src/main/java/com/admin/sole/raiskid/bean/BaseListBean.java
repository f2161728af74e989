package com.admin.sole.raiskid.bean;

/**
 * A list reply: the envelope plus "Types", used as BaseListBean&lt;TypesBean&lt;X&gt;&gt;.
 */
public class BaseListBean<T> extends BaseBean {

    private T Types;

    public T getTypes() {
        return Types;
    }

    public void setTypes(T Types) {
        this.Types = Types;
    }
}
