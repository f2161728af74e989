/*
 * Reads groupId from the JSON content and deletes that group locally. Unlike
 * Type104MessageHandler, it leaves messages stored under that id in place.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.database.GroupDao;
import com.alibaba.fastjson.JSON;

/**
 * 移除群
 */

public class Type107MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message message) {
        String groupId = JSON.parseObject(message.content).getString("groupId");
        GroupDao.getInstance().deleteGroup(groupId);
    }
}
