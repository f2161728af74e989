/*
 * Receives CIM push events as broadcasts and passes them on to the listeners registered in
 * CIMConnectorManager. Each incoming message is first recorded in GidStore and mapped to the app's
 * message entity. It is then acknowledged: a normal ack if it is addressed to the logged-in name,
 * a no-own ack otherwise, which ends handling. Addressed messages are then saved, rewritten or
 * marked according to type and fileType. After that they reach the listeners and may raise a
 * notification while the app is in the background. Connection events are forwarded too. With no
 * listener registered, a closed connection restarts the connector service and a successful one
 * sends authentication for the stored user.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.RequestMessage;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorManager;
import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorService;
import com.admin.sole.raiskid.network.GidStore;
import com.admin.sole.raiskid.utils.AppConfig;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.MessageMapper;
import com.admin.sole.raiskid.utils.MessageUtils;
import com.alibaba.fastjson.JSON;
import com.farsunset.cim.client.android.CIMEnventListenerReceiver;
import com.farsunset.cim.client.android.OnCIMMessageListener;
import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;
import com.farsunset.framework.tools.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class CIMMessageBroadcastReceiver extends CIMEnventListenerReceiver {
    private NotificationManager notificationManager;
    Context ctx;
    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = this.context;
        // Broadcasts without an action are dropped before the base class can dispatch them to the
        // callbacks below.
        if(intent==null || intent.getAction()==null){
            return;
        }
        super.onReceive(context, intent);
    }


    @Override
    public void onMessageReceived(Message cimMessage) {

        GidStore.putGid(cimMessage.getMid(),cimMessage.getType());

        com.admin.sole.raiskid.bean.Message message = MessageMapper.toEntity(cimMessage);
        Log.e("result", "message==入口====>>" + message.toString());

        // The ack is sent before any type check, so every message, including blank-type ones, is
        // acknowledged. The mapped gid is sent as the mid. Messages for another account get the
        // no-own ack and stop here, with no storage or listener delivery.
        if (!message.receiver.equals(LoginInfo.getInstance().LoginName)) {
            doSuccessfulMessages_noownack(context, message.gid);
            return;
        } else {
            doSuccessfulMessages(context, message.gid);
        }


        // A blank type after trimming is acknowledged but otherwise ignored.
        if (StringUtil.isEmpty(message.type.trim())){
            return;
        }


        // "999" goes straight to the listeners, skipping storage and the background notification
        // at the end.
        if (message.type.trim().equals("999")){
            for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
                CIMConnectorManager.getCIMListeners().get(i).onMessageReceived(cimMessage);
            }
            return;
        }

        // Types starting with "8" are not stored, but they still reach the listeners and the
        // notification check below.
        if (message.type.startsWith("8")) {
            // type 8 messages are only passed on to the listeners
        }else if(message.type.trim().equals("100") || message.type.trim().equals("200")){

            // The values read here are not kept. A JSONException from malformed content or a
            // missing key is caught and printed, and handling continues to the listeners.
            RequestMessage rmessage = MessageMapper.toRequest(cimMessage);
            try {
                JSONObject json = new JSONObject(rmessage.content.trim());
                json.getString("status");
                json.getString("groupName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (message.type.trim().equals("4")){
            // Type "4" is saved as received, without the fileType rewrite or status update of the
            // general branch.
            if (MessageDao.getInstance() == null || message == null) {
                return;
            }else {
                MessageDao.getInstance().save(message);
            }
        }else {
            if (MessageDao.getInstance() == null || message == null) {
                return;
            } else if (message.type.trim().equals("2") && ("28".equals(message.fileType) || "29".equals(message.fileType))) {
                // these are only passed on to the listeners
            } else {
                // Type "0" with fileType "101" takes its sender from the content's info field and
                // becomes type "1". Because its type is then "1", the notification at the end is
                // skipped for it.
                if(message.type.trim().equals("0")&&!MessageUtils.isBlank(message.fileType)&&message.fileType.equals("101")) {

                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(message.content);
                    String info = object.getString("info");
                    message.sender = info;
                    message.type = "1";

                }

                // For "300", messages from this sender are marked through markReadReceived, and
                // the incoming message itself is not saved.
                if (message.type.equals("300")){
                    Log.i("Kestrel","消息为300的进入==============");
                    MessageDao.getInstance().markReadReceived(message.sender);

                }else {
                    MessageDao.getInstance().save(message);
                }

                // After saving, fileTypes "100" through "104" get status "1", looked up by gid.
                if (!MessageUtils.isBlank(message.fileType) && (message.fileType.equals("100") || message.fileType.equals("101") || message.fileType.equals("102") || message.fileType.equals("103") || message.fileType.equals("104"))) {
                    MessageDao.getInstance().updateStatus(message.gid, "1");

                }
            }


        }


        // Listeners receive the original CIM message, not the mapped entity, so the type "0"/"101"
        // rewrite above is not visible to them.
        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {

            Log.i(getClass().getSimpleName(), "########################" + CIMConnectorManager.getCIMListeners().get(i).getClass().getName() + ".onMessageReceived################");

            CIMConnectorManager.getCIMListeners().get(i).onMessageReceived(cimMessage);
        }

        // A notification is shown only for types other than "1", and only when isInBackground
        // reports the app in the background.
        if (!message.type.equals("1")) {
            if (isInBackground(context)) {
                AppUtils.showMessageNotification(context, message);
            }
        }
    }

    @Override
    public void onConnectionClosed() {

        // With no listeners, reconnection starts by launching the connector service with host and
        // port from AppConfig. Integer.parseInt throws NumberFormatException if the port string is
        // not numeric.
        if (CIMConnectorManager.getCIMListeners().isEmpty()) {
            Intent intent = new Intent(context, CIMConnectorService.class);
            intent.putExtra(CIMConnectorManager.CIM_SERVIER_HOST, AppConfig.getInstance().serverHost);
            intent.putExtra(CIMConnectorManager.CIM_SERVIER_PORT, Integer.parseInt(AppConfig.getInstance().serverPort));
            context.startService(intent);
            return;
        }

        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onConnectionClosed();
        }
    }

    @Override
    public void onConnectionFailed(Exception e) {

        // Failures are only forwarded; nothing in this receiver retries the connection.
        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onConnectionFailed(e);
        }

    }

    @Override
    public void onConnectionSucceed() {
        // With no listeners, authentication is sent for the stored user, or nothing happens if
        // there is none. In that case no listener is called and the log line is skipped.
        if (CIMConnectorManager.getCIMListeners().isEmpty()) {
            User user = UserManager.getInstance().getUser();
            if (user == null) {
                return;
            }

            MChatApplication.getInstance().sendAuth(user);
            return;
        }

        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onConnectionSucceed();
        }

        L.d("IM链接成功");
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        // Network, reply and sent events are forwarded unchanged to the listeners in list order.
        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onNetworkChanged(networkInfo);
        }
    }

    @Override
    public void onReplyReceived(ReplyBody replyBody) {
        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onReplyReceived(replyBody);
        }
    }

    @Override
    public void onSentFailed(Exception e, SentBody sentBody) {
        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onSentFailed(e, sentBody);
        }
    }

    @Override
    public void onSentSucceed(SentBody sentBody) {
        for (int i = 0; i < CIMConnectorManager.getCIMListeners().size(); i++) {
            CIMConnectorManager.getCIMListeners().get(i).onSentSucceed(sentBody);
        }
    }

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(MChatApplication.emoticonKeys.size() * 3);
        patternString.append('(');
        for (int i = 0; i < MChatApplication.emoticonKeys.size(); i++) {
            patternString.append(Pattern.quote(MChatApplication.emoticonKeys.get(i)));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }


    private CharSequence replace(CharSequence text) {
        try {
            StringBuilder builder = new StringBuilder(text);
            Pattern patternkey = buildPattern();

            Matcher matcherkey = patternkey.matcher(text);


            while (matcherkey.find()) {

            }

            return builder;
        } catch (Exception e) {
            return text;
        }

    }


    /**
     * The ack uses key "reply_ack" with the message id and is sent through the connector manager
     * for the given context.
     */
    public void doSuccessfulMessages(Context context, String mid) {
        // acknowledges the received message id to the server

        final SentBody ack = new SentBody();
        ack.setKey("reply_ack");
        ack.put("mid", mid);

        Log.i("Kestrel", "消息收入==========" + mid);

        CIMConnectorManager.getManager(context).send(ack);
    }

    /**
     * The no-own ack adds the logged-in name as s_user alongside the message id.
     */
    public void doSuccessfulMessages_noownack(Context context, String mid) {
        // acknowledges a message addressed to another account

        final SentBody ack = new SentBody();
        ack.setKey("reply_noownack");
        ack.put("mid", mid);
        ack.put("s_user", LoginInfo.getInstance().LoginName);

        CIMConnectorManager.getManager(context).send(ack);
    }
}
