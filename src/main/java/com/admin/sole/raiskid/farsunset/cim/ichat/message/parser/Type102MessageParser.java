/*
 * Builds and reads the JSON content of a group join request. encodeContentToJson packs the
 * requesting user and the target group into message.content. decodeContentToString parses that
 * content into a one-line summary, and decodeContentToDataSet parses it into a Friend describing
 * the requester. displayInItemView uses both to fill a system message row.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 请求入群类型消息数据解析器: someone (source*) asks to join a group (targetGroup*).
 */
public class Type102MessageParser extends MessageParser {

    @Override
    public void encodeContentToJson(HashMap<String, Object> params) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        // params must hold a User under "user" and a Message under "message"; a missing user
        // throws NullPointerException here.
        hm.put("sourceAccount", ((User) params.get("user")).account);
        hm.put("sourceIcon", ((User) params.get("user")).icon);
        hm.put("sourceName", ((User) params.get("user")).name);
        // String.valueOf turns a missing value into the text "null" rather than failing.
        hm.put("targetGroupId", String.valueOf(params.get("targetGroupId")));
        hm.put("targetGroupName", String.valueOf(params.get("targetGroupName")));
        hm.put("requestMsg", String.valueOf(params.get("requestMsg")));
        ((Message) params.get("message")).content = JSON.toJSONString(hm);
    }

    @Override
    public String decodeContentToString(Context context, Message message) {
        StringBuffer sb = new StringBuffer();
        // Expects content written by encodeContentToJson; the result reads sourceName, then the
        // request_join_group string, then the group name in parentheses.
        JSONObject jo = JSON.parseObject(message.content);
        sb.append(jo.getString("sourceName"));
        sb.append(context.getResources().getString(R.string.request_join_group) + "(");
        sb.append(jo.getString("targetGroupName"));
        sb.append(")");
        return sb.toString();
    }

    @Override
    public Friend decodeContentToDataSet(Message message) {
        // Only the requester's account, name and icon are filled; the group fields stay in
        // content.
        Friend friend = new Friend();
        JSONObject jo = JSON.parseObject(message.content);
        friend.account = jo.getString("sourceAccount");
        friend.name = jo.getString("sourceName");
        friend.icon = jo.getString("sourceIcon");
        return friend;
    }

    @Override
    public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
        // Content is parsed twice per row, once here and once in decodeContentToString.
        Friend friend = decodeContentToDataSet(message);
        viewHolder.name.setText(friend.name);
        viewHolder.headImageView.load(Constant.BuildIconUrl.geIconUrl(friend.icon), R.mipmap.my_user_icon);
        viewHolder.content.setText(decodeContentToString(context, message));
    }
}
