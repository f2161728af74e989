// Stand-in for the farsunset CIM client library (com.farsunset.cim.client.android, not served by any registry): written from this app's calls.
package com.farsunset.cim.client.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Log;

import com.farsunset.cim.nio.constant.CIMConstant;
import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;

import java.util.List;

/**
 * Base receiver that turns the IM broadcasts into OnCIMMessageListener calls.
 *
 * Broadcast contract (the sender is the app's CIMConnectorManager; constants in
 * CIMConstant.IntentAction / CIMConstant.IntentExtra; every extra is put with
 * Intent.putExtra(String, Serializable)):
 * <pre>
 * action                                   extras                                  -> call
 * com.farsunset.cim.CONNECTION_SUCCESS     -                                       -> onConnectionSucceed()
 * com.farsunset.cim.CONNECTION_CLOSED      -                                       -> onConnectionClosed()
 * com.farsunset.cim.CONNECTION_FAILED      "exception" (Exception)                 -> onConnectionFailed(e)
 * com.farsunset.cim.MESSAGE_RECEIVED       "message" (nio.mutual.Message)          -> onMessageReceived(m)
 * com.farsunset.cim.REPLY_RECEIVED         "replyBody" (nio.mutual.ReplyBody)      -> onReplyReceived(r)
 * com.farsunset.cim.SENT_SUCCESS           "sentBody" (nio.mutual.SentBody)        -> onSentSucceed(s)
 * com.farsunset.cim.SENT_FAILED            "exception" (Exception), "sentBody"     -> onSentFailed(e, s)
 * com.farsunset.cim.UNCAUGHT_EXCEPTION     "exception" (Throwable)                 -> onUncaughtException(t)
 * com.farsunset.cim.NETWORK_CHANGED        -                                       -> onNetworkChanged(active NetworkInfo or null)
 * android.net.conn.CONNECTIVITY_CHANGE     -                                       -> onNetworkChanged(active NetworkInfo or null)
 * </pre>
 * A receiver declared in the manifest gets these only when the broadcast is explicit: send them
 * with intent.setPackage(context.getPackageName()) (Android 8+ drops implicit broadcasts to
 * manifest receivers). Missing extras are passed on as null.
 */
public abstract class CIMEnventListenerReceiver extends BroadcastReceiver implements OnCIMMessageListener {

    private static final String TAG = "CIMEnventListener";

    /** The context of the broadcast being handled; set at the start of onReceive. */
    public Context context;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if (CIMConstant.IntentAction.ACTION_CONNECTION_SUCCESS.equals(action)) {
            onConnectionSucceed();
        } else if (CIMConstant.IntentAction.ACTION_CONNECTION_CLOSED.equals(action)) {
            onConnectionClosed();
        } else if (CIMConstant.IntentAction.ACTION_CONNECTION_FAILED.equals(action)) {
            onConnectionFailed((Exception) intent.getSerializableExtra(CIMConstant.IntentExtra.EXCEPTION));
        } else if (CIMConstant.IntentAction.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Message message = (Message) intent.getSerializableExtra(CIMConstant.IntentExtra.MESSAGE);
            if (message != null) {
                onMessageReceived(message);
            }
        } else if (CIMConstant.IntentAction.ACTION_REPLY_RECEIVED.equals(action)) {
            onReplyReceived((ReplyBody) intent.getSerializableExtra(CIMConstant.IntentExtra.REPLY_BODY));
        } else if (CIMConstant.IntentAction.ACTION_SENT_SUCCESS.equals(action)) {
            onSentSucceed((SentBody) intent.getSerializableExtra(CIMConstant.IntentExtra.SENT_BODY));
        } else if (CIMConstant.IntentAction.ACTION_SENT_FAILED.equals(action)) {
            onSentFailed((Exception) intent.getSerializableExtra(CIMConstant.IntentExtra.EXCEPTION),
                    (SentBody) intent.getSerializableExtra(CIMConstant.IntentExtra.SENT_BODY));
        } else if (CIMConstant.IntentAction.ACTION_UNCAUGHT_EXCEPTION.equals(action)) {
            onUncaughtException((Throwable) intent.getSerializableExtra(CIMConstant.IntentExtra.EXCEPTION));
        } else if (CIMConstant.IntentAction.ACTION_NETWORK_CHANGED.equals(action)
                || CIMConstant.IntentAction.ACTION_CONNECTIVITY_CHANGE.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            onNetworkChanged(cm == null ? null : cm.getActiveNetworkInfo());
        }
    }

    /** True unless this app's process is the foreground one. */
    public boolean isInBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid || ctx.getPackageName().equals(info.processName)) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    @Override
    public void onUncaughtException(Throwable throwable) {
        Log.e(TAG, "uncaught exception in the IM connection", throwable);
    }
}
