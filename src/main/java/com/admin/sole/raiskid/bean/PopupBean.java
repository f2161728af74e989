package com.admin.sole.raiskid.bean;

/**
 * An entry of a popup menu: icon resource id and label.
 */
public class PopupBean {

    public int ids;
    public String name;
}
