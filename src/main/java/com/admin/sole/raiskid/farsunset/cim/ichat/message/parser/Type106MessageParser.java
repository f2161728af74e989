/*
 * Handles a join-group acceptance that also carries the group. It extends Type103MessageParser and
 * adds targetGroupId, targetGroupName and targetGroupIcon on encode. The text always includes the
 * group in parentheses, a Friend is decoded from the "targetUser" keys, and the row shows that
 * user's name and icon. The data set returned is a Friend rather than a Group.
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
 * 同意好友入群类型消息数据解析器
 */
public class Type106MessageParser extends Type103MessageParser {

    @Override
    public String decodeContentToString(Context context, Message message) {

        StringBuffer sb = new StringBuffer();

        JSONObject jo = JSON.parseObject(message.content);

        sb.append(jo.getString("targetUserName"));
        // Unlike the parent, the parentheses are added unconditionally, so a missing group name
        // shows as "(null)".
        sb.append(context.getResources().getString(R.string.agree_join_group) + "(");
        sb.append(jo.getString("targetGroupName"));
        sb.append(")");

        return sb.toString();
    }

    @Override
    public void encodeContentToJson(HashMap<String, Object> params) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("targetUserAccount", ((User) params.get("user")).account);
        hm.put("targetUserIcon", ((User) params.get("user")).icon);
        hm.put("targetUserName", ((User) params.get("user")).name);

        // toString throws a NullPointerException if any of the three group keys is absent from
        // params, before the content is written.
        hm.put("targetGroupId", params.get("targetGroupId").toString());
        hm.put("targetGroupName", params.get("targetGroupName").toString());
        hm.put("targetGroupIcon", params.get("targetGroupIcon").toString());


        ((Message) params.get("message")).content = JSON.toJSONString(hm);
    }

    @Override
    public Friend decodeContentToDataSet(Message message) {
        Friend friend = new Friend();

        JSONObject jo = JSON.parseObject(message.content);

        friend.account = jo.getString("targetUserAccount");
        friend.name = jo.getString("targetUserName");
        friend.icon = jo.getString("targetUserIcon");
        return friend;
    }

    @Override
    public void displayInItemView(Context context, SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
        // The row takes its name and icon from the decoded user, with the group head drawable as
        // placeholder. The last setText leaves the decoded sentence in place of the raw content.
        Friend friend = decodeContentToDataSet(message);
        viewHolder.content.setText(message.content);
        viewHolder.name.setText(friend.name);
        viewHolder.headImageView.load(Constant.BuildIconUrl.geIconUrl(friend.icon), R.drawable.grouphead_normal);
        viewHolder.content.setText(decodeContentToString(context, message));
    }

}
