/*
 * Defines a message row stored in table t_ichat_request_message through the farsunset sqlite
 * annotations, with gid as the id and content, status, type, createTime, sender, receiver, file
 * and fileType as columns. Status values are String constants rather than ints. Two methods
 * classify a message by the leading character of its type.
 */
package com.admin.sole.raiskid.bean;

import com.farsunset.sqlite.annotation.Column;
import com.farsunset.sqlite.annotation.Id;
import com.farsunset.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name="t_ichat_request_message")
public class RequestMessage implements Serializable
{
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier
	 * unreadable.
	 */
	public static final long serialVersionUID = 1845362556725768545L;
	
	//消息已发送，未读状态
    public static final String  STATUS_NOT_READ			   = "0";
	//消息已发送，已读状态
	public static final String  STATUS_READ				   = "1";
	//语音消息已发送，并已经播放过了
	public static final String  STATUS_READ_OF_VOICE	   = "2";
	
    // 同意该请求
    public final static String STATUS_AGREE_REQUEST = "3";
    // 拒绝该请求
    public final static String STATUS_REFUSED_REQUEST = "4";
	
	/**
	 * 同action消息唯一标识
	 */
	@Id(name = "gid")
	public  String gid;
	
	/**
	 * 消息内容
	 */
	@Column(name="content")
	public  String content;

	/**
	 * 消息状态
	 */
	@Column(name="status")
	public  String status;
	/**
	 * 消息类型
	 */
	@Column(name="type")
	public  String type; 
	/**
	 * 发送时间
	 */
	@Column(name="createTime")
	public  String createTime ;
	/**
	 * 发送者的手机号
	 */
	@Column(name="sender")
	public  String sender;
	/**
	 * 接收者手机号
	 */
	@Column(name="receiver")
	public  String receiver;
	/**
	 * 文件名称
	 * 或文件夹名
	 */
	@Column(name="file")
	public  String file;
	/**
	 * 文件类型（图片，音频
	 * ，文件，文件夹）
	 */
	@Column(name="fileType")
	public  String fileType;
    /**
     * 找到发送者手机号对应的发送者Id
     */
    public String sendUserCustomId;
    /**
     * 找到接受者手机号对应的接受者Id
     */
    public String receiverUserCustomId;

    /**
     * 通知的标题
     */
    public String title;

	//头像
	public String sendheadimg;
	//发送者名字
	public String sendname;
    
    /**
     * 是否为action通知消息
     */
    public boolean isActionMessage()
    {
        // Throws NullPointerException if type was never set. For type "91" this returns true; for
        // "81" it returns false.
        return this.type.startsWith("9");
    }
    /**
     * 是否是无需展示的消息
     */
    public boolean isNoNeedShow()
    {
    	// Any type starting with "9" satisfies both methods, so every action message is also one
    	// that needs no display; "81" satisfies only this one. A null type throws here as well.
    	return this.type.startsWith("9")||this.type.startsWith("8");
    }

}
