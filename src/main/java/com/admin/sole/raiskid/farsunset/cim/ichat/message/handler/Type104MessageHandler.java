/*
 * Reads groupId from the JSON content and deletes that group locally. It then deletes stored
 * messages whose sender is that group id, so the group's conversation goes with it.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.database.GroupDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.alibaba.fastjson.JSON;

/**
 * 退出群
 */

public class Type104MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message message) {
        String groupId = JSON.parseObject(message.content).getString("groupId");
        GroupDao.getInstance().deleteGroup(groupId);
        MessageDao.getInstance().deleteBySender(groupId);
    }
}
