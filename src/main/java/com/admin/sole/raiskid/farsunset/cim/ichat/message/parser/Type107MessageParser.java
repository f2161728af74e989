/*
 * Handles the notice of leaving a group. encodeContentToJson copies groupId, groupName and
 * groupIcon from params as strings into the Message content. decodeContentToString renders the
 * out-of-group text followed by the group name in parentheses, and displayInItemView shows that
 * text.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Group;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class Type107MessageParser extends MessageParser {
    @Override
    public Group decodeContentToDataSet(Message message) {
        Group group = new Group();

        // The parse result is not kept, so only unparsable content has an effect here, by
        // throwing.
        JSON.parseObject(message.content);
        return group;
    }

    @Override
    public String decodeContentToString(Context context, Message message) {
        StringBuffer sb = new StringBuffer();
        JSONObject jo = JSON.parseObject(message.content);
        sb.append(context.getResources().getString(R.string.out_of_group) + "(");
        sb.append(jo.getString("groupName"));
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void encodeContentToJson(HashMap<String, Object> params) {
        HashMap<String, Object> hm = new HashMap<String, Object>();

        // All three keys must be present in params, because toString on a missing one throws
        // before the content is set.
        hm.put("groupId", params.get("groupId").toString());
        hm.put("groupName", params.get("groupName").toString());
        hm.put("groupIcon", params.get("groupIcon").toString());

        ((Message) params.get("message")).content = JSON.toJSONString(hm);
    }

    @Override
    public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
        // Decoding first means malformed content throws before either setText runs. The second
        // setText leaves the decoded sentence showing.
        decodeContentToDataSet(message);
        viewHolder.content.setText(message.content);
        viewHolder.content.setText(decodeContentToString(context, message));
    }
}
