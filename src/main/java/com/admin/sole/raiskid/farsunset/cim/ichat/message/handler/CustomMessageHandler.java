/*
 * Contract for code that reacts to one kind of incoming message, given an Android context.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;

public interface CustomMessageHandler {
     void handle(Context context, Message message);
}
