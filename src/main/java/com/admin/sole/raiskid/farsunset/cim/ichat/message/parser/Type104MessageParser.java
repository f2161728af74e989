/*
 * Renders the group-dissolved notice. decodeContentToString reads only "groupName" and places it
 * between the group label and the dissolved label, and displayInItemView writes that text into the
 * content view. decodeContentToDataSet parses the content and returns a new Group with no fields
 * set.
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

public class Type104MessageParser extends
		MessageParser {
	@Override
	public Group decodeContentToDataSet(Message message) {
		Group group = new Group();

		JSON.parseObject(message.content);
		return group;
	}

	@Override
	public String decodeContentToString(Context context, Message message) {
		StringBuffer sb = new StringBuffer();
		JSONObject jo = JSON.parseObject(message.content);
		// For example, groupName "A" gives the group label, then "(A)", then the dissolved label.
		// A missing key makes StringBuffer append the text "null".
		sb.append(context.getResources().getString(R.string.group) + "(");
		sb.append(jo.getString("groupName"));
		sb.append(")"+context.getResources().getString(R.string.dissolved_group));
		return sb.toString();
	}

	@Override
	public void encodeContentToJson(HashMap<String, Object> params) {

	}

	@Override
	public void displayInItemView(Context context,
			SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
		// The result is discarded, so this call only throws on unparsable content before the row
		// text is set.
		decodeContentToDataSet(message);
		viewHolder.content.setText(message.content);
		viewHolder.content
				.setText(decodeContentToString(context, message));
	}

}
