package com.admin.sole.raiskid.farsunset.cim.ichat.message.request;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ApiUrls;
import com.admin.sole.raiskid.bean.Friend;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles a group join request. Agreeing adds the requester to the group and sends them a type 103
 * message.
 */
public class Type102RequestHandler extends RequestHandler implements RequestCallback {

    public Type102RequestHandler() {
        requester = new HttpRequester(this);
    }

    @Override
    public CharSequence getMessage() {
        JSONObject obj = JSON.parseObject(message.content);

        StringBuffer buff = new StringBuffer();
        GroupDao.getInstance().getGroup(obj.getString("targetGroupId"));

        Log.i("msg", ">>>>>>>>>>>>>>>>>buffer.toString===" + buff.toString());


        SpannableString spann = new SpannableString(buff.toString());

        spann.setSpan(new ForegroundColorSpan(Color.parseColor("#3C568B")), 0, obj.getString("sourceName").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spann.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0, obj.getString("sourceName").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spann;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.join_group_successful);
    }

    @Override
    public MessageItemSource decodeMessageSource() {

        JSONObject obj = JSON.parseObject(message.content);
        Friend friend = new Friend();
        friend.account = obj.getString("sourceAccount");
        friend.icon = obj.getString("sourceIcon");
        friend.name = obj.getString("sourceName");

        return friend;
    }

    @Override
    public void handleRefuse() {

        JSONObject doc = JSON.parseObject(message.content);

        // Builds own name, rejection text, the group name in brackets, then the closing text. For
        // example Bob + text + "(Team)" + text.
        apiParams.put("content", self.name + context.getResources().getString(R.string.reject_join_group) + "(" + doc.getString("targetGroupName") + ")" + context.getResources().getString(R.string.someone_request));
        apiParams.put("receiver", doc.getString("sourceAccount"));
        apiParams.put("type", "2");
        requester.postAsync(apiParams, ApiUrls.messageSendUrl);

        // The requester is notified first. After that the stored content is marked refused and
        // saved.
        doc.put(SystemMsg.HANDLE_RESULT, SystemMsg.RESULT_REFUSE);
        message.content = doc.toJSONString();
        MessageDao.getInstance().updateContent(message);

        context.showToast(context.getResources().getString(R.string.treatment_success));
        context.finish();
    }

    @Override
    public void handleAgree() {
        requester.requestData(new TypeReference<JSONObject>() {
        }.getType(), null, ApiUrls.groupMemberAddUrl);
    }

    @Override
    public CharSequence getDescription() {
        JSONObject obj = JSON.parseObject(message.content);
        return obj.getString("requestMsg");
    }

    @Override
    public void onSuccess(Object t, List<?> rows, Page pagger, String returnCode,
                          String url) {

        // Loading is dismissed on every reply. Only return code 200 marks the request handled and
        // notifies the requester.
        context.dismissLoading();

        if (CIMConstant.ReturnCode.CODE_200.equals(returnCode)) {

            JSONObject doc = JSON.parseObject(message.content);

            MessageDao.getInstance().updateHandleResult(doc.getString("sourceAccount"), message.type);
            context.showToast(context.getResources().getString(R.string.treatment_success));

            Message msg = new Message();
            msg.receiver = doc.getString("sourceAccount");
            HashMap<String, Object> dataset = new HashMap<>();
            dataset.put("user", self);
            dataset.put("message", msg);
            // The group is read from the local store by targetGroupId so the type 103 parser can
            // fill in the group details.
            dataset.put("group", GroupDao.getInstance().getGroup(doc.getString("targetGroupId")));
            msg.type = "103";

            // Must run after msg.type is set. The parser writes msg.content, which is posted
            // below.
            MessageParserFactory.getFactory(context).getMessageParser(msg.type).encodeContentToJson(dataset);

            /**
             * 给对方发一条消息完成添加
             */
            apiParams.clear();

            HashMap<String, Object> params = new HashMap<>();
            params.put("content", msg.content);
            params.put("sender", "system");
            params.put("receiver", msg.receiver);
            params.put("type", msg.type);
            requester.postAsync(params, ApiUrls.messageSendUrl);

            context.finish();
        }

    }

    @Override
    public void onFailed(Exception ex) {
        // A failure only hides the loading indicator. Nothing is saved and the screen stays open.
        context.dismissLoading();
    }

    @Override
    public void onRequest() {
        context.showHint(context.getResources().getString(R.string.processed_later));
    }

    @Override
    public Map<String, Object> getRequestParams() {

        JSONObject doc = JSON.parseObject(message.content);

        apiParams.put("groupId", doc.getString("targetGroupId"));
        // The account added is the requester's from the content, not the current user's.
        apiParams.put("account", doc.getString("sourceAccount"));
        return apiParams;
    }


}
