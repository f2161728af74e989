package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "Types" part of a list reply: {"List":[...]}.
 */
public class TypesBean<T> implements Serializable {

    private List<T> List;

    public List<T> getList() {
        return List;
    }

    public void setList(List<T> List) {
        this.List = List;
    }
}
