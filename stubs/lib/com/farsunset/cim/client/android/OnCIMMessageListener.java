// Stand-in for the farsunset CIM client library (com.farsunset.cim.client.android, not served by any registry): written from this app's calls.
package com.farsunset.cim.client.android;

import android.net.NetworkInfo;

import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;

/** Callbacks for IM connection events; CIMEnventListenerReceiver turns the IM broadcasts into these calls. */
public interface OnCIMMessageListener {

    void onMessageReceived(Message message);

    void onReplyReceived(ReplyBody replyBody);

    void onNetworkChanged(NetworkInfo networkInfo);

    void onConnectionSucceed();

    void onConnectionClosed();

    void onConnectionFailed(Exception e);

    void onSentSucceed(SentBody sentBody);

    void onSentFailed(Exception e, SentBody sentBody);

    void onUncaughtException(Throwable throwable);
}
