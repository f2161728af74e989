/*
 * Decodes the message through the parser registered for its type and casts the result to Friend; a
 * parser returning any other type makes the cast throw.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParser;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParserFactory;

public class Type101MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message message) {
        MessageParser parser = MessageParserFactory.getFactory(context).getMessageParser(message.type);
        Friend friend = (Friend) parser.decodeContentToDataSet(message);
    }
}
