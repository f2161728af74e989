/*
 * Handler for its mapped message type; handle does nothing when called.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;

public class Type901MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message message) {
    }
}
