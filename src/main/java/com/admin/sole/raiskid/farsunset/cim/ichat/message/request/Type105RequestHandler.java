/*
 * Handles a group invitation message whose JSON content carries the inviter (sourceName,
 * sourceAccount, sourceIcon) and the group (targetGroupId, targetGroupName, targetGroupIcon). The
 * list text, title and source avatar are all read from that content. Refusing posts a reply to the
 * inviter at once, writes the refuse result back into the stored content and closes the screen.
 * Agreeing sends a join request through the requester. On a 200 reply it updates the stored
 * message, saves a group and posts a type "106" system message to the inviter.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.request;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ApiUrls;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Group;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.Page;
import com.admin.sole.raiskid.bean.SystemMsg;
import com.admin.sole.raiskid.database.GroupDao;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.farsunset.cim.ichat.message.parser.MessageParserFactory;
import com.admin.sole.raiskid.network.HttpRequester;
import com.admin.sole.raiskid.network.RequestCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.farsunset.cim.nio.constant.CIMConstant;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Type105RequestHandler extends RequestHandler implements RequestCallback {

    /**
     * The handler passes itself as the callback, so the join request made in handleAgree reports
     * back to this object's callback methods.
     */
    public Type105RequestHandler(){
        requester = new HttpRequester(this);
    }

    @Override
    public CharSequence getMessage() {
        JSONObject json = JSON.parseObject(message.content);
        StringBuffer sbf = new StringBuffer();
        // The text is sourceName, a space, the invitation string, then the group name in
        // parentheses. For example, "Ann" and group "Team" give "Ann <invitation text>(Team)".
        sbf.append(json.getString("sourceName")).append(" ").append(context.getResources().getString(R.string.invit_join_group)+"("+json.getString("targetGroupName")+")");
        SpannableString notification = new SpannableString(sbf.toString());
        // The span runs from 0 to the length of sourceName, which covers exactly the name because
        // it is appended first; for "Ann" that is 0..3. Exclusive-exclusive flags keep the style
        // from growing over text inserted at either edge.
        notification.setSpan(new ForegroundColorSpan(Color.parseColor("#3C568B")), 0, json.getString("sourceName").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notification.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, json.getString("sourceName").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return notification;
    }


    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.invit_join_groups);
    }

    @Override
    public MessageItemSource decodeMessageSource() {
        JSONObject json = JSON.parseObject(message.content);
        Friend friend = new Friend();
        friend.account = json.getString("sourceAccount");
        friend.icon = json.getString("sourceIcon");
        friend.name = json.getString("sourceName");
        return friend;
    }

    @Override
    public void handleRefuse() {
        JSONObject json = JSON.parseObject(message.content);
        // The refusal text is the own name, the reject string, the group name in parentheses and
        // the request suffix. It goes to the inviter's account as a type "2" message, and nothing
        // waits for its response.
        apiParams.put("content", self.name + context.getResources().getString(R.string.reject_join_group) + "("+json.getString("targetGroupName")+")" + context.getResources().getString(R.string.someone_request));
        apiParams.put("receiver", json.getString("sourceAccount"));
        apiParams.put("type", "2");
        HttpRequester.postAsync(apiParams, ApiUrls.messageSendUrl);
        // The handle result lives inside the message's JSON content, so the content is
        // re-serialized and persisted before the screen closes.
        json.put(SystemMsg.HANDLE_RESULT, SystemMsg.RESULT_REFUSE);
        message.content = json.toJSONString();
        MessageDao.getInstance().updateContent(message);
        context.showToastView(context.getResources().getString(R.string.treatment_success));
        context.finish();
    }

    @Override
    public void handleAgree() {
        // The anonymous TypeReference subclass captures JSONObject as the response type handed to
        // the requester.
        Type type = new TypeReference<JSONObject>() {
        }.getType();
        requester.requestData(type, null, ApiUrls.groupMemberAddUrl);
    }

    @Override
    public void onSuccess(Object arg0, List<?> arg1, Page arg2, String status, String url) {
        context.hideProgressDialog();
        // Only a 200 return code counts as joined. Any other status just dismisses the dialog and
        // leaves the message and screen as they were.
        if(CIMConstant.ReturnCode.CODE_200.equals(status)) {
            JSONObject json = JSON.parseObject(message.content);
            MessageDao.getInstance().updateHandleResult(json.getString("sourceAccount"), message.type);
            context.showToastView(context.getResources().getString(R.string.treatment_success));
            saveGroup(json);

            // The "106" message content is produced by the 106 parser from the extras map: user,
            // this message object, and the group id, name and icon. msg1.content is read after
            // encodeContentToJson, which receives msg1 through that map.
            Message msg1=new Message();
            msg1.receiver=json.getString("sourceAccount");
            HashMap<String,Object> extras=new HashMap<>();
            extras.put("user",self);

            extras.put("message",msg1);

            extras.put("targetGroupId",json.getString("targetGroupId"));
            extras.put("targetGroupName",json.getString("targetGroupName"));
            extras.put("targetGroupIcon",json.getString("targetGroupIcon"));
            msg1.type="106";

            MessageParserFactory.getFactory(context).getMessageParser(msg1.type).encodeContentToJson(extras);
            // apiParams still holds groupId and account from getRequestParams, so it is cleared
            // before the notice fields are added.
            apiParams.clear();
            apiParams.put("content",msg1.content);
            apiParams.put("sender","system");
            apiParams.put("receiver",msg1.receiver);
            apiParams.put("type",msg1.type);


            HttpRequester.postAsync(apiParams, ApiUrls.messageSendUrl);
            context.finish();
        }
    }

    private void saveGroup(JSONObject json){
        Group group = new Group();
        GroupDao.getInstance().save(group);
    }

    @Override
    public void onFailed(Exception e) {
        context.hideProgressDialog();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // The join request body pairs the invited group id from the content with the logged-in
        // user's account.
        JSONObject json = JSON.parseObject(message.content);
        apiParams.put("groupId", json.getString("targetGroupId"));
        apiParams.put("account", self.account);
        return apiParams;
    }

    @Override
    public void onRequest() {
        // This dialog is hidden again in both onSuccess and onFailed.
        context.showProgressDialog(context.getResources().getString(R.string.processed_later));
    }
}
