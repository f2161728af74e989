/*
 * Maps the logged-in user to table t_ichat_user through the sqlite annotations, with account as
 * the key column.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The logged-in chat user (account is the login name).
 */
@Table(name = "t_ichat_user")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * UserManager truncates the table before each insert, so this key holds a single row.
     */
    @Id(name = "account")
    public String account;

    @Column(name = "password")
    public String password;

    @Column(name = "name")
    public String name;

    @Column(name = "icon")
    public String icon;
}
