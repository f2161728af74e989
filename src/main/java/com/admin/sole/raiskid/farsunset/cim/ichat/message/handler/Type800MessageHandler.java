package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;

/**
 * Handler for its mapped message type whose handle method performs no action.
 */
public class Type800MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message dmessage) {
    }

}
