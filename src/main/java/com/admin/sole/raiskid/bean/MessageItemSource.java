/*
 * Exposes an item's id, name, web icon and default icon resource id, together with the shared
 * constant SOURCE.
 */
package com.admin.sole.raiskid.bean;

/**
 * 接口：用于群信息和聊天信息获取图片使用
 * 使用：返回群或个人的的id，默认图片id，和网络图片地址，如果网络图片存在则显示网络图片，不存在则显示默认的图片
 */

public interface MessageItemSource {
	String SOURCE = "SOURCE";

	String getId();

	String getName();

	String getWebIcon();

	int getDefaultIconRID();
}
