/*
 * Renders a group invitation as sourceName, the invite text and the group name in parentheses.
 * Only the text is overridden, and all other behaviour comes from Type102MessageParser.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Message;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Type105MessageParser extends Type102MessageParser {
    @Override
    public String decodeContentToString(Context context, Message message) {

        StringBuffer sb = new StringBuffer();

        // A missing key appends the text "null", because StringBuffer writes "null" for a null
        // String.
        JSONObject jo = JSON.parseObject(message.content);

        sb.append(jo.getString("sourceName"));
        sb.append(context.getResources().getString(R.string.invit_join_group) + "(");
        sb.append(jo.getString("targetGroupName"));
        sb.append(")");

        return sb.toString();
    }

}
