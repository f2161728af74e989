/*
 * Encodes and decodes the accept-friend message. encodeContentToJson writes the User's account,
 * icon and name under "target" keys into the Message content. decodeContentToDataSet rebuilds a
 * Friend from those keys, and decodeContentToString renders targetName followed by the agree text.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/** 
 * 同意添加好友类型消息数据解析器
 */
public class Type101MessageParser extends MessageParser {
	@Override
	public Object decodeContentToDataSet(Message message) {
		// fastjson getString returns null for a missing key, so absent keys leave the matching
		// Friend fields null. Content that is not JSON throws from parseObject.
		Friend friend = new Friend();
		JSONObject jo = JSON.parseObject(message.content);
		friend.account = jo.getString("targetAccount");
		friend.icon = jo.getString("targetIcon");
		friend.name = jo.getString("targetName");
		return friend;
	}

	@Override
	public String decodeContentToString(Context context, Message message) {
		StringBuffer sb = new StringBuffer();
 
		JSONObject jo = JSON.parseObject(message.content);
		sb.append(jo.getString("targetName"));
		sb.append(context.getResources().getString(R.string.agree_request));

		return sb.toString();
	}
	@Override
	public void encodeContentToJson(HashMap<String, Object> params) {
		HashMap<String, Object> hm = new HashMap<>();
		// params needs "user" as a User and "message" as a Message. A missing or mistyped entry
		// throws before the content is written.
		hm.put("targetAccount", ((User)params.get("user")).account);
		hm.put("targetIcon", ((User)params.get("user")).icon);
		hm.put("targetName", ((User)params.get("user")).name);
		((Message)params.get("message")).content=JSON.toJSONString(hm);
		
	}
	@Override
	public void displayInItemView(Context context,SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
	   
	}

}
