/*
 * Parses the message content as a JSON object; content that isn't valid JSON makes the parse
 * throw.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.bean.Message;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Type106MessageHandler implements CustomMessageHandler {

    @Override
    public void handle(Context context, Message message) {
        JSONObject object = JSON.parseObject(message.content);
    }
}
