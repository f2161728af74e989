/*
 * Handles an incoming friend request whose JSON content carries sourceAccount, sourceName,
 * sourceIcon and requestMsg. Refusing posts a notice to the requester, marks the stored message as
 * refused and closes the screen. Agreeing calls the friend-add endpoint. On a 200 return code it
 * updates the stored handle result, then posts a type "101" greeting, a type "901" notice and an
 * online-status check, and closes the screen. The inherited message, context and self must be set
 * before any method runs, and apiParams is one map shared by getRequestParams, handleRefuse and
 * onSuccess.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.request;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ApiUrls;
import com.admin.sole.raiskid.bean.Friend;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.Page;
import com.admin.sole.raiskid.bean.SystemMsg;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.database.UserManager;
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

public class Type100RequestHandler extends RequestHandler  implements RequestCallback {
	
	public Type100RequestHandler() {
		// The requester is built with this handler as its callback, so request results return to
		// onRequest, onSuccess and onFailed.
		requester = new HttpRequester(this);
	}

	@Override
	public CharSequence getMessage() {
		 
		JSONObject obj = JSON.parseObject(message.content);
		
		StringBuffer buff = new StringBuffer().append(obj.getString("sourceName")).append(context.getResources().getString(R.string.request_add_friend));
		
		SpannableString spann = new SpannableString(buff.toString());
		
		// Both spans cover indexes 0 to the name's length, which is exactly the sender-name
		// prefix. For a 4-character name, characters 0 to 3 get the #3C568B colour and bold-italic
		// style, and the request text after them stays plain.
		spann.setSpan(new ForegroundColorSpan(Color.parseColor("#3C568B")), 0, obj.getString("sourceName").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spann.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 0, obj.getString("sourceName").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spann;
	}
	
	@Override
	public String getTitle() {
		return context.getResources().getString(R.string.feiend_request);
	}

	@Override
	public MessageItemSource decodeMessageSource() {
	 
		
		JSONObject obj = JSON.parseObject(message.content);
		Friend friend = new Friend();
		// The sender's identity is rebuilt as a Friend from the same three keys that onSuccess
		// reads.
		friend.account = obj.getString("sourceAccount");
		friend.icon = obj.getString("sourceIcon");
		friend.name = obj.getString("sourceName");
				
		return friend;
	}

	@Override
	public void handleRefuse() {
		
		JSONObject doc = JSON.parseObject(message.content);
		
		// The refusal notice is the user's own name followed by the rejected text. It is posted to
		// the requester as message type "2".
		apiParams.put("content", self.name+context.getResources().getString(R.string.rejected_request));
		apiParams.put("receiver", doc.getString("sourceAccount"));
		apiParams.put("type", "2");
		requester.postAsync(apiParams, ApiUrls.messageSendUrl);
		
		// The handle result is written back into the content JSON and saved, so the refusal
		// persists with the message.
		doc.put(SystemMsg.HANDLE_RESULT, SystemMsg.RESULT_REFUSE);
		message.content = doc.toJSONString();
		MessageDao.getInstance().updateContent(message);

		context.showToast(context.getResources().getString(R.string.treatment_success));
		// The screen closes right after the async post is issued, without waiting for its result.
		context.finish();
	}

	@Override
	public void handleAgree() {
		// The response is delivered to onSuccess or onFailed on this object.
		requester.requestData(new TypeReference<JSONObject>(){}.getType(), null, ApiUrls.friendAddUrl);
	}
 
	@Override
	public CharSequence getDescription() {
		
		JSONObject obj = JSON.parseObject(message.content);
		return obj.getString("requestMsg");
	}

	@Override
	public void onSuccess(Object t, List<?> rows, Page pagger, String returnCode,String url) {
		
		context.dismissLoading();

		// Only return code 200 continues. Any other code just dismisses the loading indicator.
		if (CIMConstant.ReturnCode.CODE_200.equals(returnCode)) {
			
			
			JSONObject doc = JSON.parseObject(message.content);
			Friend friend = new Friend();
			friend.account = doc.getString("sourceAccount");
			friend.name = doc.getString("sourceName");
			friend.icon = doc.getString("sourceIcon");

			// The stored handle result is updated by sender account and message type.
			MessageDao.getInstance().updateHandleResult(doc.getString("sourceAccount"), message.type);
			context.showToast(context.getResources().getString(R.string.treatment_success));
			
			Message msg = new Message();
			msg.receiver = doc.getString("sourceAccount");
			HashMap<String, Object> dataset = new HashMap<>();
			dataset.put("user", self);
			dataset.put("message", msg);
			
			// The type must be set before the parser lookup, because the parser is chosen by type.
			// That parser fills msg.content from the "user" and "message" entries.
			msg.type = "101";
			MessageParserFactory.getFactory(context).getMessageParser(msg.type).encodeContentToJson(dataset);
			
			/**
			 * 给对方发可以开始聊天的消息
			 */
			apiParams.clear();
			
			HashMap<String, Object> params = new HashMap<>();
			params.put("content", msg.content);
			// Both follow-up messages are posted with "system" as the sender.
			params.put("sender", "system");
			params.put("receiver", msg.receiver);
			params.put("type", msg.type);
			requester.postAsync(params, ApiUrls.messageSendUrl);


			HashMap<String, Object> paramsss = new HashMap<>();
			paramsss.put("sender", "system");
			paramsss.put("receiver", msg.receiver);
			// The "901" message content carries only this user's account, under sourceAccount.
			paramsss.put("content","{\"sourceAccount\":\""+self.account+"\"}");
			paramsss.put("type","901");
			requester.postAsync(paramsss, ApiUrls.messageSendUrl);

			//判断在线状态，获取对方的在线状态
			apiParams.put("targetAccount", msg.receiver);
			// apiParams was cleared above, so the online check sends only targetAccount and
			// account.
			apiParams.put("account", self.account);
			requester.postAsync(apiParams, ApiUrls.userDetectOnlineLUrl);

			// The screen closes as soon as the three posts are issued.
			context.finish();
		}
		
	}

	@Override
	public void onFailed(Exception ex) {
		context.dismissLoading();	
	}

	@Override
	public void onRequest() {
		context.showHint(context.getResources().getString(R.string.processed_later));
	}

	@Override
	public Map<String, Object> getRequestParams() {
		
		JSONObject doc = JSON.parseObject(message.content);

		// The request account comes from the logged-in user and the friend from the request's
		// sourceAccount. The shared map itself is returned, not a copy.
		apiParams.put("account", UserManager.getInstance().getUser().account);
		apiParams.put("friend", doc.getString("sourceAccount"));
		return apiParams;
	}
	 

}
