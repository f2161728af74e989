/*
 * Handles the notice that a user joined a group. encodeContentToJson writes the User under
 * "targetUser" keys. decodeContentToString builds targetUserName plus the agree-join text, with
 * the group name in parentheses when present, and displayInItemView puts that text in the content
 * view. decodeContentToDataSet parses the content and returns a new Group with no fields set, and
 * Type106MessageParser extends this class.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Group;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 同意好友入群类型消息数据解析器
 */
public class Type103MessageParser extends MessageParser {
    @Override
    public MessageItemSource decodeContentToDataSet(Message message) {
        Group group = new Group();
        // The parsed object is not kept. The call only serves to throw on content that is not
        // valid JSON.
        JSON.parseObject(message.content);
        return group;
    }

    @Override
    public String decodeContentToString(Context context, Message message) {
        StringBuffer sb = new StringBuffer();
        JSONObject jo = JSON.parseObject(message.content);
        sb.append(jo.getString("targetUserName"));
        sb.append(context.getResources().getString(R.string.agree_join_group));
        String groupName = jo.getString("targetGroupName");
        // encodeContentToJson here writes no "targetGroupName", so text decoded from its own
        // content ends without parentheses.
        if (groupName != null) {
            sb.append("(").append(groupName).append(")");
        }
        return sb.toString();
    }

    @Override
    public void encodeContentToJson(HashMap<String, Object> params) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("targetUserAccount", ((User) params.get("user")).account);
        hm.put("targetUserIcon", ((User) params.get("user")).icon);
        hm.put("targetUserName", ((User) params.get("user")).name);
        ((Message) params.get("message")).content = JSON.toJSONString(hm);

    }

    @Override
    public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
    	Group group = (Group)decodeContentToDataSet(message);
        // The second setText replaces the raw content, so the row ends up showing the decoded
        // sentence.
        viewHolder.content.setText(message.content);
        viewHolder.content.setText(decodeContentToString(context,message));
    }

}
