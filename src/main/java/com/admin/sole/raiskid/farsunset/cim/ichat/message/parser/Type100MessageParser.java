/*
 * Builds and reads the JSON content of friend-request messages. encodeContentToJson takes the
 * sender's User, the logged-in user's head image, and the ids and status from the params map, and
 * stores them as JSON on the RequestMessage. decodeContentToString and
 * decodeContentToRequestString turn the status code ("0", "3", "4") into localized text, and the
 * request variant also copies sender fields onto the message. displayInItemView fills a
 * system-message row and shows a handle button until a handle result is recorded in the content.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.RequestMessage;
import com.admin.sole.raiskid.bean.SystemMsg;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 请求添加好友类型消息数据解析器
 */
public class Type100MessageParser extends MessageParser {
    // 加好友请求的发起内容
    @Override
    public void encodeContentToJson(HashMap<String, Object> params) {
        // params must hold "user" as a User and "message" as a RequestMessage. The other keys pass
        // through String.valueOf, so a missing key is stored as the text "null" rather than left
        // out.
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("sourceAccount", ((User) params.get("user")).account);
        // The icon comes from the logged-in session, not from the passed user. The same value is
        // written again under "sendheadimg", which decodeContentToRequestString reads.
        hm.put("sourceIcon", (LoginInfo.getInstance().HeadImg));
        hm.put("sourceName", (((User) params.get("user")).name));
        hm.put("requestMsg", String.valueOf(params.get("requestMsg")));
        hm.put("receiverUserCustomId", String.valueOf(params.get("receiverUserCustomId")));
        hm.put("sendUserCustomId", String.valueOf(params.get("sendUserCustomId")));
        hm.put("status",String.valueOf(params.get("status")));
        Log.e("yyc","Name======"+((User) params.get("user")).name);
        hm.put("sendheadimg",LoginInfo.getInstance().HeadImg);
        Log.e("result","000========"+JSON.toJSONString(hm));
        ((RequestMessage) params.get("message")).content = JSON.toJSONString(hm);
    }
    @Override
    public String decodeContentToString(Context context, Message message) {
        StringBuffer sb = new StringBuffer();
        JSONObject jo = JSON.parseObject(message.content);
        String status = jo.getString("status");
        // status is not null-checked, so content without "status" throws a NullPointerException
        // here, and this method has no catch. "3" gives sourceName plus the agree text and "4" the
        // rejection text. Any other value counts as a new request and appends requestMsg after
        // three spaces when it is present.
        if (status.equals("3")) {
            sb.append(jo.getString("sourceName"));
            sb.append(context.getResources().getString(R.string.agree_request));
        } else if (status.equals("4")) {
            sb.append(jo.getString("sourceName"));
            sb.append(context.getResources().getString(R.string.rejected_request));
        } else {
            sb.append(jo.getString("sourceName"));
            sb.append(context.getResources().getString(R.string.request_you_friend));
            sb.append(jo.getString("requestMsg") == null ? "" : "   " + jo.getString("requestMsg"));
        }
        // niname prefers "sendname" and falls back to "sourceName". encodeContentToJson writes no
        // "sendname", so content built there uses the fallback.
        message.niname=jo.getString("sendname") != null ? jo.getString("sendname") : jo.getString("sourceName");
        return sb.toString();
    }
    @Override
    public HashMap<String, Object> decodeContentToDataSet(Message message) {
        return null;
    }

    //现在这里是系统消息显示在哪里，也就是其他用户申请你给你加好友的几种状态
    @Override
    public String decodeContentToRequestString(Context context, RequestMessage message) {
        StringBuffer sb = new StringBuffer();
        try {
            // org.json getString throws on a missing key, and the catch below swallows it. Fields
            // assigned before the failing key stay set on the message, and the returned text may
            // be empty.
            org.json.JSONObject jo =  new org.json.JSONObject(message.content.trim());
            message.sendUserCustomId= jo.getString("sendUserCustomId");
            // The receiver id comes from the current login, not from the content.
            message.receiverUserCustomId=LoginInfo.getInstance().InfoID;
            message.sendname=jo.optString("sendname", jo.optString("sourceName"));
            message.sendheadimg=jo.getString("sendheadimg");
            String status = jo.getString("status");
            Log.i("yyc","好友列表显示type============"+status);
            // Status "0" yields the request text only when requestMsg is non-blank. Statuses "3"
            // and "4" also record the status on the message. Any other value leaves the result
            // empty.
            if (status.trim().equals("0")) {
                sb.append(jo.getString("requestMsg") == null || jo.getString("requestMsg").trim().length() == 0 ? "" :context.getResources().getString(R.string.request_add_friend));
            } else if (status.trim().equals("3")) {
                sb.append(context.getResources().getString(R.string.agree_your_verify));
                message.status="3";
            } else if (status.trim().equals("4")) {
                sb.append(context.getResources().getString(R.string.reject_your_verify));
                message.status="4";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void displayInItemView(final Context context, SystemMsgListViewAdapter.MessageViewHolder viewHolder, Message message) {
        try {
            viewHolder.content.setVisibility(View.GONE);
            org.json.JSONObject jo = new org.json.JSONObject(message.content);
            // optString with a null default returns null when the key is absent, and that null
            // selects the pending branch below.
            String handleResult = jo.optString(SystemMsg.HANDLE_RESULT, null);//获取是处理的类型
            viewHolder.requestMsg.setVisibility(View.VISIBLE);//显示请求信息
            viewHolder.name.setVisibility(View.VISIBLE);//显示用户名
            viewHolder.result_show.setVisibility(View.VISIBLE);//显示处理结果

            viewHolder.requestMsg.setText(jo.getString("requestMsg"));
            viewHolder.name.setText(jo.getString("sourceName"));
            // The button is hidden first so a reused view holder does not keep it from an earlier
            // row. Only the null branch turns it back on.
            viewHolder.handleButton.setVisibility(View.GONE);//立即处理按钮
            //当处理类型为null时则显示处理按钮
            if (handleResult == null) {
                // No handle result means the request is still pending, so the button is shown and
                // result_show is hidden. A non-null value that matches none of the three constants
                // leaves result_show visible with whatever text it already had.
                viewHolder.handleButton.setVisibility(View.VISIBLE);
                viewHolder.handleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                viewHolder.result_show.setVisibility(View.GONE);

            } else if (handleResult.equals(SystemMsg.RESULT_AGREE)) {
                viewHolder.result_show.setText(context.getResources().getString(R.string.has_agree));
                viewHolder.result_show.setTextColor(MChatApplication.getInstance().getResources().getColor(R.color.green));
            } else if (handleResult.equals(SystemMsg.RESULT_IGNORE)) {
                viewHolder.result_show.setText(context.getResources().getString(R.string.has_ignored));
                viewHolder.result_show.setTextColor(MChatApplication.getInstance().getResources().getColor(R.color.gray));
            } else if (handleResult.equals(SystemMsg.RESULT_REFUSE)) {
                viewHolder.result_show.setTextColor(MChatApplication.getInstance().getResources().getColor(R.color.red));
                viewHolder.result_show.setText(context.getResources().getString(R.string.has_refused));
            }
            // The icon path is resolved through Constant.BuildIconUrl.geIconUrl, with the mipmap
            // user icon as placeholder. If an earlier key is missing, the catch leaves the row
            // partly filled.
            viewHolder.headImageView.load(Constant.BuildIconUrl.geIconUrl(jo.getString("sourceIcon")), R.mipmap.my_user_icon);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
