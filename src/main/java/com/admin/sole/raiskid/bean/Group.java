/*
 * Stores one chat group in niudai_group and presents it through MessageItemSource, the interface
 * Friend also implements. groupid is both the table key and the result of getId, while name and
 * icon pass straight through. R.drawable.grouphead_normal is the default icon id returned for
 * every group.
 */
package com.admin.sole.raiskid.bean;

import com.admin.sole.raiskid.R;
import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A chat group of the logged-in customer (GroupDao: niudai_group, keyed by groupid).
 */
@Table(name = "niudai_group")
public class Group implements MessageItemSource, Serializable {

    private static final long serialVersionUID = 1L;

    @Id(name = "groupid")
    public String groupid;

    @Column(name = "usercustomerid")
    public String usercustomerid;

    @Column(name = "name")
    public String name;

    @Column(name = "icon")
    public String icon;

    @Override
    public String getId() {
        return groupid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getWebIcon() {
        return icon;
    }

    @Override
    public int getDefaultIconRID() {
        return R.drawable.grouphead_normal;
    }
}
