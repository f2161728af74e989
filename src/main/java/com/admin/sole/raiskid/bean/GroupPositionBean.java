package com.admin.sole.raiskid.bean;

/**
 * Row position (group and child) of a cart item in the cart's expandable list.
 */
public class GroupPositionBean {

    private int groupPosition;
    private int chirdPosition;

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChirdPosition() {
        return chirdPosition;
    }

    public void setChirdPosition(int chirdPosition) {
        this.chirdPosition = chirdPosition;
    }
}
