/*
 * Public string fields for one friend entry: id, names, photo, online status text and domain.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;

public class VkFriendsBean implements Serializable
{
    public String id ;
    public String first_name;
    public String last_name;
    public String photo_medium;
    public String online;
    public String domain;
}
