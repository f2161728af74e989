// Stand-in for the farsunset CIM client library (com.farsunset.cim.nio, not served by any registry): written from this app's calls.
package com.farsunset.cim.nio.constant;

/**
 * Constants shared by the CIM client pieces. The broadcast contract between the app's
 * CIMConnectorManager (sender) and CIMEnventListenerReceiver (receiver) is in IntentAction and
 * IntentExtra; see the comment at the top of CIMEnventListenerReceiver.
 */
public interface CIMConstant {

    /** Codes carried by ReplyBody.getCode() and by the app's HTTP JSON replies. */
    class ReturnCode {
        public static final String CODE_200 = "200";
    }

    /** SentBody keys the client sends. */
    class RequestKey {
        public static final String CLIENT_AUTH = "client_auth";
        public static final String CLIENT_LOGOUT = "client_logout";
        public static final String CLIENT_HEARTBEAT = "client_heartbeat";
    }

    /** Broadcast actions sent by CIMConnectorManager and handled by CIMEnventListenerReceiver. */
    class IntentAction {
        public static final String ACTION_CONNECTION_SUCCESS = "com.farsunset.cim.CONNECTION_SUCCESS";
        public static final String ACTION_CONNECTION_CLOSED = "com.farsunset.cim.CONNECTION_CLOSED";
        public static final String ACTION_CONNECTION_FAILED = "com.farsunset.cim.CONNECTION_FAILED";
        public static final String ACTION_MESSAGE_RECEIVED = "com.farsunset.cim.MESSAGE_RECEIVED";
        public static final String ACTION_REPLY_RECEIVED = "com.farsunset.cim.REPLY_RECEIVED";
        public static final String ACTION_SENT_SUCCESS = "com.farsunset.cim.SENT_SUCCESS";
        public static final String ACTION_SENT_FAILED = "com.farsunset.cim.SENT_FAILED";
        public static final String ACTION_UNCAUGHT_EXCEPTION = "com.farsunset.cim.UNCAUGHT_EXCEPTION";
        public static final String ACTION_NETWORK_CHANGED = "com.farsunset.cim.NETWORK_CHANGED";
        /** The system action; also handled, for receivers registered at run time. */
        public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    }

    /** Serializable extras of those broadcasts. */
    class IntentExtra {
        /** com.farsunset.cim.nio.mutual.Message */
        public static final String MESSAGE = "message";
        /** com.farsunset.cim.nio.mutual.ReplyBody */
        public static final String REPLY_BODY = "replyBody";
        /** com.farsunset.cim.nio.mutual.SentBody */
        public static final String SENT_BODY = "sentBody";
        /** an Exception (a Throwable for ACTION_UNCAUGHT_EXCEPTION) */
        public static final String EXCEPTION = "exception";
    }
}
