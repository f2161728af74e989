/*
 * Handles group-join request messages: it turns a map of request fields into a JSON content
 * string, and turns that content back into display text and list rows. encodeContentToJson writes
 * fields into the RequestMessage that the caller passes in the map. The other methods read the
 * same JSON keys. Its "status" value chooses between request, agreed ("3") and refused ("4") text.
 * fastjson is used for encoding and for decodeContentToString, while org.json is used for the
 * request-string and list-row paths, whose parse errors are caught and only printed.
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
import com.admin.sole.raiskid.farsunset.cim.ichat.adapter.SystemMsgListViewAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class Type200MessageParser extends MessageParser {

    @Override
    public void encodeContentToJson(HashMap<String, Object> dataset) {

        // Each value goes through String.valueOf, so a key missing from dataset is still written,
        // with the four-character text "null" rather than a JSON null.
        HashMap<String, Object> json = new HashMap<>();
        json.put("sourceAccount", String.valueOf(dataset.get("sourceAccount")));
        json.put("sourceIcon", String.valueOf(dataset.get("sourceIcon"))); //请求者头像
        json.put("sourceName", String.valueOf(dataset.get("sourceName"))); //请求者昵称
        json.put("requestMsg", String.valueOf(dataset.get("requestMsg"))); //打招呼
        json.put("receiverUserCustomId", String.valueOf(dataset.get("receiverUserCustomId")));
        json.put("sendUserCustomId", String.valueOf(dataset.get("sendUserCustomId")));
        json.put("status", String.valueOf(dataset.get("status")));//处理状态
        json.put("sendname", String.valueOf(dataset.get("sendname")));
        json.put("sendheadimg", String.valueOf(dataset.get("sendheadimg")));
        json.put("InviteName", String.valueOf(dataset.get("InviteName")));
        json.put("InviteId", String.valueOf(dataset.get("InviteId")));
        json.put("groupId", String.valueOf(dataset.get("groupId")));//群聊id
        json.put("groupName", String.valueOf(dataset.get("groupName")));//群聊名称
        json.put("groupMainId", String.valueOf(dataset.get("groupMainId")));

        json.put("Type", String.valueOf(dataset.get("Type")));
        Log.e("result", "000========" + JSON.toJSONString(json));
        // The map must hold a RequestMessage under "message". Its content is replaced by the
        // encoded JSON, which is how the result leaves this void method.
        RequestMessage msg = (RequestMessage) dataset.get("message");
        msg.content = JSON.toJSONString(json);
    }

    @Override
    public String decodeContentToString(Context context, Message msg) {
        StringBuffer content = new StringBuffer();
        JSONObject json = JSON.parseObject(msg.content);

        // The content must contain "status", because it is compared directly with equals.
        String handleResult = json.getString("status");
        // For example, status "3" with sourceName "X" gives "X" followed by the agree string.
        // Status "4" gives the name followed by the reject string.
        if (handleResult.equals("3")) {
            content.append(json.getString("sourceName"));
            content.append(context.getResources().getString(R.string.agree_join_group));
        } else if (handleResult.equals("4")) {
            content.append(json.getString("sourceName"));
            content.append(context.getResources().getString(R.string.reject_join_group));
        } else {
            // Any other status, including "0", puts the request string first and the group name
            // after it, with no sender name.
            content.append(context.getResources().getString(R.string.request_join_group));
            content.append(json.getString("groupName"));
        }
        // Besides returning text, this sets the message's niname to the sender name taken from the
        // content.
        msg.niname = json.getString("sendname");
        return content.toString();
    }

    @Override
    public HashMap<String, Object> decodeContentToDataSet(Message msg) {
        return null;
    }


    @Override
    public String decodeContentToRequestString(Context context, RequestMessage msg) {

        StringBuffer content = new StringBuffer();

        try {
            // Content is trimmed before parsing. org.json's getString throws for any missing key,
            // so each of the keys read below must be present.
            org.json.JSONObject json = new org.json.JSONObject(msg.content.trim());

            msg.sendUserCustomId = json.getString("sendUserCustomId");
            // The receiver is always set to the logged-in user's id, whatever the JSON holds.
            msg.receiverUserCustomId = LoginInfo.getInstance().InfoID;
            msg.sendname = json.getString("sendname");
            msg.sendheadimg = json.getString("sendheadimg");

            String handleResult = json.getString("status");
            Log.i("yyc", "好友列表显示type============" + handleResult);
            if (handleResult.trim().equals("0")) {
                String requstmessage = json.getString("requestMsg");
                // For status "0", the request text is shown only when requestMsg is non-blank.
                // Otherwise nothing is appended and the result is an empty string.
                content.append((requstmessage != null && requstmessage.trim().length() != 0) ? context.getResources().getString(R.string.request_join_group) : "");
            } else if (handleResult.trim().equals("3")) {
                content.append(context.getResources().getString(R.string.alread_agreen_join_group));
                // msg.status is set only for "3" and "4". For other values it keeps its previous
                // value.
                msg.status = "3";
            } else if (handleResult.trim().equals("4")) {
                content.append(context.getResources().getString(R.string.rejust_to_join_group));
                msg.status = "4";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content.toString();
    }

    @Override
    public void displayInItemView(final Context context, SystemMsgListViewAdapter.MessageViewHolder holder, Message msg) {
        try {
            // Request rows use requestMsg, name and result_show instead of the plain content view.
            holder.content.setVisibility(View.GONE);

            org.json.JSONObject json = new org.json.JSONObject(msg.content);

            // optString with a null default makes a missing handle result mean "not yet handled",
            // which the first branch below handles.
            String handleResult = json.optString(SystemMsg.HANDLE_RESULT, null);
            holder.requestMsg.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.result_show.setVisibility(View.VISIBLE);
            holder.requestMsg.setText(json.getString("requestMsg"));
            holder.name.setText(json.getString("sourceName"));
            // The button is hidden first and then shown only in the unhandled case, so every
            // branch leaves it in a defined state.
            holder.handleButton.setVisibility(View.GONE);
            if (handleResult == null) {
                holder.handleButton.setVisibility(View.VISIBLE);
                holder.handleButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                // An unhandled request shows the button in place of the result text.
                holder.result_show.setVisibility(View.GONE);
            } else if (handleResult.equals(SystemMsg.RESULT_AGREE)) {
                holder.result_show.setText(context.getResources().getString(R.string.has_agree));
                holder.result_show.setTextColor(MChatApplication.getInstance().getResources().getColor(R.color.green));
            } else if (handleResult.equals(SystemMsg.RESULT_IGNORE)) {
                holder.result_show.setText(context.getResources().getString(R.string.has_ignored));
                holder.result_show.setTextColor(MChatApplication.getInstance().getResources().getColor(R.color.gray));
            } else if (handleResult.equals(SystemMsg.RESULT_REFUSE)) {
                holder.result_show.setTextColor(MChatApplication.getInstance().getResources().getColor(R.color.red));
                holder.result_show.setText(context.getResources().getString(R.string.has_refused));
            }

            // The avatar loads last, so an exception from any earlier getString skips the icon as
            // well as the remaining updates.
            holder.headImageView.load(Constant.BuildIconUrl.geIconUrl(json.getString("sourceIcon")), R.mipmap.my_user_icon);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
