/*
 * Stores a chat partner in the t_ichat_friend table, keyed by account, and presents it through
 * MessageItemSource, the same interface Group implements. The account doubles as the id and icon
 * serves as the web icon. R.mipmap.my_user_icon is the default icon id returned for every friend.
 */
package com.admin.sole.raiskid.bean;

import com.admin.sole.raiskid.R;
import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The other party of a chat (or the source of a friend/group request).
 */
@Table(name = "t_ichat_friend")
public class Friend implements MessageItemSource, Serializable {

    private static final long serialVersionUID = 1L;

    @Id(name = "account")
    public String account;

    @Column(name = "name")
    public String name;

    @Column(name = "icon")
    public String icon;

    @Column(name = "CompanyName")
    public String CompanyName;

    @Column(name = "UsercustomerId")
    public String UsercustomerId;

    @Override
    public String getId() {
        return account;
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
        return R.mipmap.my_user_icon;
    }
}
