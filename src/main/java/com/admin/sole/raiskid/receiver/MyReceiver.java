/*
 * Receives JPush broadcasts and acts on the kind of event each one carries. onReceive compares the
 * intent action with the JPush action constants. Custom messages are re-broadcast in the app by
 * sendPushMessageBroadcast, notification taps are routed by handleNotificationAction, and the
 * other actions are only logged. handleNotificationAction parses the notification's extra JSON and
 * reads its Type value. Depending on that value, it reports the tap through reportPushEvent and
 * opens the matching screen. reportPushEvent sends a GET request whose response callbacks are
 * empty.
 */
package com.admin.sole.raiskid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.admin.sole.raiskid.bean.BaseBean;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.ui.BirthDayEditActivity;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.ui.MyBonusActivity;
import com.admin.sole.raiskid.ui.MyCouponActivity;
import com.admin.sole.raiskid.ui.OrderDetailActivity;
import com.admin.sole.raiskid.ui.ProductDetialActivity;
import com.admin.sole.raiskid.ui.RefundDetailActivity;
import com.admin.sole.raiskid.ui.WebPageActivity;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";


	public static boolean isPushEnabled = false;
	public static boolean isAppForeground = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every branch reads the extras, so an intent without them is ignored before its action is
		// checked.
		if (bundle == null) {
			return;
		}else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtils.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			sendPushMessageBroadcast(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtils.i(TAG, "[MyReceiver] 用户点击打开了通知");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			handleNotificationAction(context, extras);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtils.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection flag is read from the intent itself, with false as the default when
			// it is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtils.d(TAG, "[MyReceiver]"+intent.getAction() +" connected state change to "+connected);
		} else {
			LogUtils.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}


	
	
	
	// 把消息发送给界面刷新
	private void sendPushMessageBroadcast(Context context, Bundle bundle) {
		String messge = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Components that want the forwarded message must register for this exact action string.
		// The message text is always attached; the extras only under the condition below.
		Intent msgIntent = new Intent("com.example.ui.MESSAGE_RECEIVED_ACTIONE");
		msgIntent.putExtra("message", messge);
		if (!ApiUtils.isEmpty(extras)) {
			try {
				// extras is forwarded only if it parses as a JSON object with at least one key.
				// "{}" is dropped, and text that is not JSON is swallowed by the catch, so the
				// broadcast still goes out carrying just the message.
				JSONObject extraJson = new JSONObject(extras);
				if (extraJson.length() > 0) {
					msgIntent.putExtra("extras", extras);
				}
			} catch (JSONException e) {

			}
		}
	 	context.sendBroadcast(msgIntent);
	}
	
	/**
	 *
	 * 集成通知栏操作后如用户点击通知后的操作：
	 */
	private void handleNotificationAction(Context context, String extras) {
		// Null, empty or whitespace-only extras leave nothing to route.
		if (null == extras || extras.trim().length() == 0) {
			return;
		}
		try {
			LogUtils.e("yyc", "userCustom============" + extras);
			// getString throws JSONException when Type is missing. The outer catch absorbs it, so
			// no screen opens and nothing is reported.
			JSONObject json = new JSONObject(extras);
			//拿到类型
			String sType = json.getString("Type");
			json.optString("ProductID");
			if (sType == null) {
				return;
			}
			LogUtils.v("lisa", "Type====push========"+sType+">>>>>>>>>>json=="+json);
			//推送类型为2   需要进直接开售页面
			if("2".equals(sType)){
				Log.i("Draco","类型为2=========开售提醒====");
				String productId = json.optString("ProductID");
				// The tap is reported before the screen opens. Types 3, 6, 7, 8, 9 and 10 keep the
				// same report-then-launch order.
				reportPushEvent(sType,productId);
				String url = ApiUrls.productDetailUrl + "&ProductID=" + productId;

                Intent productIntent = new Intent(context, ProductDetialActivity.class);
                productIntent.putExtra("url", url);
				productIntent.putExtra("productId", productId);

                // The receiver's context is not an activity, so every launch here adds
                // FLAG_ACTIVITY_NEW_TASK in order to be allowed to start one.
                productIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(productIntent);

				//推送类型为3   需要进直接跳转到我要邀请页面
			}else if ("3".equals(sType)){
				Log.i("Draco","类型为3=========登录邀请奖励====");
                reportPushEvent(sType,json.optString("LoginName"));

				Intent invitaionIntent = new Intent(context, MyBonusActivity.class);
				invitaionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(invitaionIntent);

				//推送类型为4   货到付款
			}else if("4".equals(sType)){
				LogUtils.d("lqx","类型为4 货到付款=============");
				// Types 4 and 5 only report the tap, passing "0" as the push id, and open no
				// screen.
				reportPushEvent(sType,"0");
			}else if("5".equals(sType)){
				LogUtils.d("lqx","类型为5 买家申请退款=============");
				reportPushEvent(sType,"0");
			}else if("6".equals(sType)){
				LogUtils.d("lqx","类型为 6 卖家已发货=============");
				String sOrderID = json.optString("OrderID");
				reportPushEvent(sType,sOrderID);
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // OrderID is passed on as the string the push carries.
                intent.putExtra("orderId", sOrderID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
			}else if("7".equals(sType)){
				LogUtils.d("lqx","类型为7 优惠推送=============");
				String producrID = json.getString("ProductID");
				int type = json.getInt("IsSale");
				reportPushEvent(sType,producrID);
				// An IsSale value of 1 selects the sale detail URL; any other number selects the
				// normal one. For ProductID "123" and IsSale 1, the url is saleProductDetailUrl
				// followed by "&ProductID=123".
				String saleUrl = type == 1? ApiUrls.saleProductDetailUrl + "&ProductID=" + producrID : ApiUrls.productDetailUrl + "&ProductID=" + producrID;
				Intent productIntent = new Intent(context, ProductDetialActivity.class);
				productIntent.putExtra("url", saleUrl);
				productIntent.putExtra("productId", producrID);
				productIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(productIntent);
			}else if("8".equals(sType) || "9".equals(sType)){
				LogUtils.d("lqx","类型为"+sType+" 卖家同意或拒绝退款=============");
				// Types 8 and 9 share one branch that opens the refund detail screen. RefundID is
				// required: getString throws when it is missing, and the catch ends the branch
				// before anything is reported.
				String sReturdId = json.getString("RefundID");
				reportPushEvent(sType,sReturdId);
				Intent intent = new Intent(context, RefundDetailActivity.class);
				// RefundID arrives as a string but the refund screen receives an int, so "45"
				// becomes 45.
				intent.putExtra("refundId", Integer.parseInt(sReturdId));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else if("10".equals(sType)){
				String coopunId = json.optString("CouponList");
				reportPushEvent(sType,coopunId);
				Intent intent = new Intent(context,MyCouponActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else if("11".equals(sType)){
				//推送类型为11 跳转到指定页面里面
				String url = json.getString("Url");
				// Type 11 opens the URL carried in the push in the web page screen, with an empty
				// product id, and does not report the tap.
				Intent webintent = new Intent(context, WebPageActivity.class);
				webintent.putExtra("url", url);
				webintent.putExtra("productId", "");
				webintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webintent);
			}else if("12".equals(sType)){
				Intent intent = new Intent(context, BirthDayEditActivity.class);
				// Type 12 opens the birthday editor with type 1 and is not reported.
				intent.putExtra("type", 1);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else if("13".equals(sType)){
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (context != null) {
					try {
						// The RECEIVER_REFRESH_SHOPCAIT_TOP broadcast is sent before MainActivity
						// starts. A failure in either call is caught and printed.
						context.sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_SHOPCAIT_TOP));
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 上报推送点击统计
	 */
	private void reportPushEvent(String sType, String orderId){
		// PushID carries whatever identifier the caller passes: a product, login name, order,
		// refund or coupon value, or "0". The login parameters from AppUtils follow it. For
		// example, type "6" with order "A1" gives countPushUrl + "&typeID=6&PushID=A1" + the login
		// parameters.
		String shortUrl = ApiUrls.countPushUrl +
				"&typeID=" + sType + "&PushID=" + orderId + AppUtils.buildLoginParams();
		// The response is not used: success goes to an empty handleSuccess and errors are ignored,
		// so nothing waits on the report.
		HttpManager.getWithCallBack(shortUrl, new CallBack<BaseBean>() {
			@Override
			public void onSuccess(HttpResponseEntity entity, BaseBean obj) {
				BaseBean bean = (BaseBean) obj;
				handleSuccess(entity, bean);
			}
			
			public void handleSuccess(HttpResponseEntity entity, BaseBean obj) {
				
			}
			
			@Override
			public void onError(HttpResponseEntity entity) {
				
			}
		});
	}
}
