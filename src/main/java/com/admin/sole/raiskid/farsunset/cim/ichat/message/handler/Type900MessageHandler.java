/*
 * Handler for its mapped message type whose handle method performs no action.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;

public class Type900MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(final Context context, Message message) {
    }
}
