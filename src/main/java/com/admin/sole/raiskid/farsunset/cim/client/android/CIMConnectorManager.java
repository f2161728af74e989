package com.admin.sole.raiskid.farsunset.cim.client.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.farsunset.cim.client.android.OnCIMMessageListener;
import com.farsunset.cim.nio.constant.CIMConstant;
import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's connection to the IM server: one TCP socket to host:port, opened and written on a
 * worker thread and read on another. Everything it sees is reported as the broadcasts that
 * CIMEnventListenerReceiver (here CIMMessageBroadcastReceiver) turns into OnCIMMessageListener
 * calls; the receiver then hands them on to the listeners registered here.
 *
 * <h3>Wire format</h3>
 * A frame is one XML document in UTF-8 followed by the single byte 0x08 ('\b'). The documents are
 * the toXmlString() forms of com.farsunset.cim.nio.mutual:
 * <ul>
 * <li>client to server: SentBody,
 *     {@code <sent><key>client_auth</key><timestamp>ms</timestamp><data><account>..</account>...</data></sent>}
 *     (keys: client_auth, client_logout, reply_ack, reply_noownack, ...);</li>
 * <li>server to client: a pushed Message,
 *     {@code <message><mid/><type/><title/><content/><file/><fileType/><sender/><receiver/><niname/><headimg/>
 *     <usercustomerid/><receivercustomerid/><receiver_headimg/><receiver_niname/><timestamp/></message>},
 *     or a ReplyBody answering a SentBody,
 *     {@code <reply><key/><code/><message/><timestamp/><data><k>v</k>...</data></reply>}.</li>
 * </ul>
 * Text is XML-escaped (&amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;apos;), so a frame never holds the byte 0x08
 * (it is not allowed in XML 1.0 text either). An empty element is read as "", a missing one as
 * null. A frame that is only white space is ignored.
 *
 * <h3>Broadcasts</h3>
 * CONNECTION_SUCCESS when the socket is open; CONNECTION_FAILED (exception) when it cannot be
 * opened; CONNECTION_CLOSED when the server closes it or reading fails (not after destroy());
 * MESSAGE_RECEIVED (message) and REPLY_RECEIVED (replyBody) per frame; SENT_SUCCESS (sentBody)
 * or SENT_FAILED (exception, sentBody) per send(); UNCAUGHT_EXCEPTION for a frame that cannot be
 * read. Each is sent explicitly to this package, from the main thread.
 */
public class CIMConnectorManager {

    private static final String TAG = "CIMConnectorManager";

    /** Intent extra keys of CIMConnectorService's start command: the IM host and port. */
    public static final String CIM_SERVIER_HOST = "CIM_SERVIER_HOST";
    public static final String CIM_SERVIER_PORT = "CIM_SERVIER_PORT";

    /** The end of a frame. */
    public static final int FRAME_END = '\b';

    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static CIMConnectorManager manager;

    /** The screens listening to the IM connection, in registration order. */
    private static final ArrayList<OnCIMMessageListener> cimListeners = new ArrayList<OnCIMMessageListener>();

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Socket socket;
    private volatile boolean destroyed;

    private CIMConnectorManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CIMConnectorManager getManager(Context context) {
        if (manager == null) {
            manager = new CIMConnectorManager(context);
        }
        return manager;
    }

    public static ArrayList<OnCIMMessageListener> getCIMListeners() {
        return cimListeners;
    }

    public static void registerMessageListener(Context context, OnCIMMessageListener listener) {
        if (!cimListeners.contains(listener)) {
            cimListeners.add(listener);
        }
    }

    public static void removeMessageListener(OnCIMMessageListener listener) {
        cimListeners.remove(listener);
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Opens the socket to host:port on the worker thread, unless it is already open. */
    public void connect(final String host, final int port) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (destroyed || isConnected()) {
                    return;
                }
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                } catch (Exception e) {
                    Log.w(TAG, "connect to " + host + ":" + port + " failed: " + e);
                    closeQuietly(s);
                    broadcast(CIMConstant.IntentAction.ACTION_CONNECTION_FAILED, CIMConstant.IntentExtra.EXCEPTION, e, null, null);
                    return;
                }
                socket = s;
                startReader(s);
                broadcast(CIMConstant.IntentAction.ACTION_CONNECTION_SUCCESS, null, null, null, null);
            }
        });
    }

    /** Writes body as one frame on the worker thread and reports SENT_SUCCESS or SENT_FAILED. */
    public void send(final SentBody body) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                try {
                    if (s == null || s.isClosed()) {
                        throw new IOException("not connected");
                    }
                    OutputStream out = s.getOutputStream();
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    frame.write(body.toXmlString().getBytes("UTF-8"));
                    frame.write(FRAME_END);
                    synchronized (out) {
                        out.write(frame.toByteArray());
                        out.flush();
                    }
                    broadcast(CIMConstant.IntentAction.ACTION_SENT_SUCCESS, CIMConstant.IntentExtra.SENT_BODY, body, null, null);
                } catch (Exception e) {
                    broadcast(CIMConstant.IntentAction.ACTION_SENT_FAILED, CIMConstant.IntentExtra.EXCEPTION, e,
                            CIMConstant.IntentExtra.SENT_BODY, body);
                }
            }
        });
    }

    /** Closes the connection for good and drops the shared instance; no CONNECTION_CLOSED follows. */
    public void destroy() {
        destroyed = true;
        Socket s = socket;
        socket = null;
        closeQuietly(s);
        executor.shutdown();
        synchronized (CIMConnectorManager.class) {
            if (manager == this) {
                manager = null;
            }
        }
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new BufferedInputStream(s.getInputStream());
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    int b;
                    while ((b = in.read()) != -1) {
                        if (b != FRAME_END) {
                            frame.write(b);
                            continue;
                        }
                        byte[] bytes = frame.toByteArray();
                        frame.reset();
                        handleFrame(bytes);
                    }
                } catch (IOException e) {
                    Log.i(TAG, "connection read ended: " + e);
                }
                closeQuietly(s);
                if (socket == s) {
                    socket = null;
                }
                if (!destroyed) {
                    broadcast(CIMConstant.IntentAction.ACTION_CONNECTION_CLOSED, null, null, null, null);
                }
            }
        }, "CIM-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void handleFrame(byte[] bytes) {
        if (new String(bytes).trim().isEmpty()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
            Element root = doc.getDocumentElement();
            if ("message".equals(root.getTagName())) {
                broadcast(CIMConstant.IntentAction.ACTION_MESSAGE_RECEIVED, CIMConstant.IntentExtra.MESSAGE, parseMessage(root), null, null);
            } else if ("reply".equals(root.getTagName())) {
                broadcast(CIMConstant.IntentAction.ACTION_REPLY_RECEIVED, CIMConstant.IntentExtra.REPLY_BODY, parseReply(root), null, null);
            } else {
                Log.w(TAG, "unknown frame <" + root.getTagName() + ">");
            }
        } catch (Exception e) {
            broadcast(CIMConstant.IntentAction.ACTION_UNCAUGHT_EXCEPTION, CIMConstant.IntentExtra.EXCEPTION, e, null, null);
        }
    }

    private static Message parseMessage(Element root) {
        Message message = new Message();
        message.setMid(text(root, "mid"));
        message.setType(text(root, "type"));
        message.setTitle(text(root, "title"));
        message.setContent(text(root, "content"));
        message.setFile(text(root, "file"));
        message.setFileType(text(root, "fileType"));
        message.setSender(text(root, "sender"));
        message.setReceiver(text(root, "receiver"));
        message.setNiname(text(root, "niname"));
        message.setHeadimg(text(root, "headimg"));
        message.setUsercustomerid(text(root, "usercustomerid"));
        message.setReceivercustomerid(text(root, "receivercustomerid"));
        message.setReceiver_headimg(text(root, "receiver_headimg"));
        message.setReceiver_niname(text(root, "receiver_niname"));
        message.setTimestamp(number(text(root, "timestamp")));
        return message;
    }

    private static ReplyBody parseReply(Element root) {
        ReplyBody reply = new ReplyBody();
        reply.setKey(text(root, "key"));
        reply.setCode(text(root, "code"));
        reply.setMessage(text(root, "message"));
        reply.setTimestamp(number(text(root, "timestamp")));
        Element data = child(root, "data");
        if (data != null) {
            NodeList nodes = data.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) nodes.item(i);
                    reply.put(e.getTagName(), e.getTextContent());
                }
            }
        }
        return reply;
    }

    private static Element child(Element parent, String name) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(((Element) node).getTagName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The text of the direct child element name ("" when empty); null when it is missing. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void broadcast(final String action, final String key1, final Serializable value1,
                           final String key2, final Serializable value2) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                if (key1 != null) {
                    intent.putExtra(key1, value1);
                }
                if (key2 != null) {
                    intent.putExtra(key2, value2);
                }
                context.sendBroadcast(intent);
            }
        });
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
