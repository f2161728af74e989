package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One area of the area tree (GetArea reply): i = id, n = name, c = child areas.
 */
public class AreaUtilDao implements Serializable {

    private int i;
    private String n;
    private List<AreaUtilDao> c;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public List<AreaUtilDao> getC() {
        return c;
    }

    public void setC(List<AreaUtilDao> c) {
        this.c = c;
    }
}
