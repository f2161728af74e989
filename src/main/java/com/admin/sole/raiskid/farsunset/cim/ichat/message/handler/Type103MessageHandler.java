/*
 * Decodes the message content into a Group through the parser registered for the message's type
 * and saves it with GroupDao. The decoded object must be a Group or null, or the cast throws.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Group;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.database.GroupDao;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParser;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParserFactory;

/**
 * 添加群
 */

public class Type103MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message message) {
        MessageParser parser = MessageParserFactory.getFactory(context).getMessageParser(message.type);
        Group group = (Group) parser.decodeContentToDataSet(message);
        GroupDao.getInstance().save(group);
    }
}
