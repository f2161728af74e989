/*
 * Represents one stored chat message in T_ICHAT_MESSAGE, keyed by gid. It holds sender and
 * receiver ids, nicknames and head images for both sides, the content, file data and status flags.
 * Most fields are text columns mapped by annotation. count and isShowTime carry no @Column, so the
 * table mapping does not store them. isActionMessage tests the type prefix, and toString lists the
 * persisted fields.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A chat message as stored in T_ICHAT_MESSAGE (MessageDao). username is the login that owns the
 * row; count (the "number" alias of MessageDao's grouped query) and isShowTime are not columns.
 */
@Table(name = "T_ICHAT_MESSAGE")
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息唯一标识
     */
    @Id(name = "gid")
    public String gid;

    @Column(name = "sender")
    public String sender;

    @Column(name = "receiver")
    public String receiver;

    @Column(name = "file")
    public String file;

    @Column(name = "fileType")
    public String fileType;

    @Column(name = "title")
    public String title;

    @Column(name = "content")
    public String content;

    @Column(name = "type")
    public String type;

    /**
     * "0" unread, "1" read
     */
    @Column(name = "status")
    public String status;

    /**
     * A column of its own, separate from status. This class does not interpret its values.
     */
    @Column(name = "read_status")
    public String read_status;

    /**
     * 发送时间(毫秒)
     */
    @Column(name = "createTime")
    public String createTime;

    @Column(name = "niname")
    public String niname;

    @Column(name = "headimg")
    public String headimg;

    @Column(name = "usercustomerid")
    public String usercustomerid;

    @Column(name = "receivercustomerid")
    public String receivercustomerid;

    @Column(name = "receiver_headimg")
    public String receiver_headimg;

    @Column(name = "receiver_niname")
    public String receiver_niname;

    /**
     * 当前登录用户
     */
    @Column(name = "username")
    public String username;

    /**
     * 会话消息数(查询别名 number)
     */
    public String count;

    /**
     * 是否显示时间
     */
    public boolean isShowTime;

    /**
     * Sets the plain isShowTime field. The field sits outside the table mapping, so it starts
     * false on every new instance.
     */
    public void setShowTime(boolean showTime) {
        this.isShowTime = showTime;
    }

    /**
     * 是否为action通知消息: any type starting with "9".
     */
    public boolean isActionMessage() {
        // type must be non-null before this is called, because startsWith is invoked on it
        // directly. Example: "9" and "91" count as action messages, while "19" does not.
        return type.startsWith("9");
    }

    @Override
    public String toString() {
        // Lists all 18 mapped columns but leaves out count and isShowTime.
        return "Message{" +
                "gid='" + gid + '\'' +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", type='" + type + '\'' +
                ", fileType='" + fileType + '\'' +
                ", file='" + file + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", read_status='" + read_status + '\'' +
                ", createTime='" + createTime + '\'' +
                ", niname='" + niname + '\'' +
                ", headimg='" + headimg + '\'' +
                ", usercustomerid='" + usercustomerid + '\'' +
                ", receivercustomerid='" + receivercustomerid + '\'' +
                ", receiver_headimg='" + receiver_headimg + '\'' +
                ", receiver_niname='" + receiver_niname + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
