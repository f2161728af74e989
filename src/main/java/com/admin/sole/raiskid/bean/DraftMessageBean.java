/*
 * Maps one row of the draft table onto four text columns through the annotation-driven sqlite
 * mapping: the chat partner, the owner account, the unsent text and a type. None of the columns
 * carries @Id, so the class names no key of its own. Plain getters and setters give the mapping
 * and its callers access to each column.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * Unsent chat text, kept per other party (userid) and own account (groupid) in
 * t_raiskid_message (DraftMessageDao).
 */
@Table(name = "t_raiskid_message")
public class DraftMessageBean implements Serializable {

    @Column(name = "userid")
    private String userid;
    @Column(name = "groupid")
    private String groupid;
    @Column(name = "content")
    private String content;
    @Column(name = "type")
    private String type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
