// Stand-in for the IM (chat) server (the real one cannot be had here): a socket server speaking the app's CIM framing, plus the chat HTTP calls and file store it serves through the shop server's hooks.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.ReplyBody;
import com.farsunset.cim.nio.mutual.SentBody;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM server as CIMConnectorManager speaks to it: frames of one XML document followed by the byte 0x08; the client
 * sends SentBody documents ({@code <sent>}), the server sends Message ({@code <message>}) and ReplyBody
 * ({@code <reply>}) documents.
 * <ul>
 * <li>client_auth{account,...}: binds the socket to the account and answers a reply (key client_auth, code 200); an
 * older socket bound to the same account gets a type-999 message (the account logged in elsewhere) and is unbound;
 * then every message still waiting for the account is pushed.</li>
 * <li>client_logout{account}: unbinds. client_heartbeat: answered with a reply, code 200.</li>
 * <li>reply_ack{mid}: the message is delivered and leaves the account's queue. reply_noownack{mid,s_user}: a socket
 * got a message that is not its account's; it is kept for its receiver.</li>
 * </ul>
 * HTTP (through the shop server, under AppConfig.serverUrl): {@code /cgi/message_send.api} stores the message with a
 * new mid, pushes it to the receiver's socket or keeps it queued until the receiver acknowledges it, and answers
 * {@code {"code":"200","data":{"id","createTime"}}} ("400" without sender, receiver or type); the offline call
 * {@code message_getAllOffLineMessages.action?receiver=} pushes the waiting messages to the receiver's socket and
 * answers "1" when there were some, else "0"; {@code /cgi/file_upload.api} (multipart key + file) stores a file,
 * then served at serverUrl + "/" + key.
 */
public class ImServer {

	private final ServerSocket server;
	private final List<JSONObject> messages = new ArrayList<>();
	/** Account → messages pushed or to be pushed and not yet acknowledged, in order. */
	private final Map<String, List<Message>> queues = new HashMap<>();
	private final Map<String, Session> bound = new HashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private long nextMid = System.currentTimeMillis();
	/** While set (a test's outage), message_send answers code 503 and stores nothing. */
	public volatile boolean refusing;

	final class Session {
		final Socket socket;
		volatile String account;
		/** Mids pushed on this socket (so that the offline call does not push them twice). */
		final java.util.Set<String> pushed = new java.util.HashSet<>();
		/** Messages pushed at auth that the offline call has not yet reported. */
		int pushedAtAuth;

		Session(Socket socket) {
			this.socket = socket;
		}

		void send(String xml) {
			try {
				OutputStream out = socket.getOutputStream();
				synchronized (out) {
					out.write(xml.getBytes(StandardCharsets.UTF_8));
					out.write('\b');
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			synchronized (ImServer.this) {
				if (account != null && bound.get(account) == this) bound.remove(account);
			}
		}
	}

	public ImServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::acceptLoop, "im-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public String host() {
		return "127.0.0.1";
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Points the shop server's IM calls (session_gethost, /cgi/*.api, the offline call, chat files) at this server. */
	public void attach(ShopServer shop) {
		shop.imHost = host();
		shop.imPort = port();
		shop.cgiHandler = this::cgi;
		shop.offlineHandler = this::offline;
		shop.fileHandler = this::file;
	}

	// ------------------------------------------------------------------ accessors for tests

	/** Every message taken by message_send, in order (fields as sent, plus mid and createTime). */
	public synchronized List<JSONObject> messages() {
		return new ArrayList<>(messages);
	}

	/** Whether a socket is bound to this account now. */
	public synchronized boolean online(String account) {
		return bound.containsKey(account);
	}

	/** The messages waiting for this account's acknowledgement. */
	public synchronized List<Message> waiting(String account) {
		return new ArrayList<>(queues.getOrDefault(account, new ArrayList<>()));
	}

	/** A stored chat file by key, or null. */
	public synchronized byte[] file(String key) {
		return files.get(key);
	}

	// ------------------------------------------------------------------ socket side

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Session session = new Session(s);
				Thread t = new Thread(() -> readLoop(session), "im-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Session session) {
		try {
			InputStream in = new BufferedInputStream(session.socket.getInputStream());
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				if (b != '\b') {
					frame.write(b);
					continue;
				}
				byte[] bytes = frame.toByteArray();
				frame.reset();
				if (new String(bytes, StandardCharsets.UTF_8).trim().isEmpty()) continue;
				try {
					handle(session, parseSent(bytes));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ignored) {
		}
		session.close();
	}

	static SentBody parseSent(byte[] bytes) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(bytes)).getDocumentElement();
		if (!"sent".equals(root.getTagName())) throw new IOException("not a <sent> frame: <" + root.getTagName() + ">");
		SentBody body = new SentBody();
		for (Element e : children(root)) {
			if (e.getTagName().equals("key")) body.setKey(e.getTextContent());
			else if (e.getTagName().equals("timestamp")) body.setTimestamp(Long.parseLong(e.getTextContent().trim()));
			else if (e.getTagName().equals("data")) for (Element d : children(e)) body.put(d.getTagName(), d.getTextContent());
		}
		return body;
	}

	static List<Element> children(Element parent) {
		List<Element> out = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) out.add((Element) nodes.item(i));
		return out;
	}

	private void handle(Session session, SentBody body) {
		String key = body.getKey() == null ? "" : body.getKey();
		List<Message> push = new ArrayList<>();
		Session older = null;
		synchronized (this) {
			switch (key) {
				case "client_auth":
				case "client_bind": {
					String account = body.get("account");
					if (account == null || account.isEmpty()) {
						session.send(reply(key, "400", "account missing").toXmlString());
						return;
					}
					older = bound.get(account);
					if (older == session) older = null;
					session.account = account;
					bound.put(account, session);
					for (Message m : queues.getOrDefault(account, new ArrayList<>())) {
						if (session.pushed.add(m.getMid())) push.add(m);
					}
					session.pushedAtAuth += push.size();
					break;
				}
				case "client_logout":
					if (session.account != null && bound.get(session.account) == session) bound.remove(session.account);
					session.account = null;
					break;
				case "reply_ack": {
					if (session.account != null) {
						List<Message> q = queues.get(session.account);
						if (q != null) q.removeIf(m -> m.getMid().equals(body.get("mid")));
					}
					return;
				}
				case "reply_noownack":
					return;
				default:
					break;
			}
		}
		if (older != null) {
			Message out = new Message();
			out.setMid(mid());
			out.setType("999");
			out.setTitle("");
			out.setContent(body.get("device") == null ? "" : body.get("device"));
			out.setSender("system");
			out.setReceiver(body.get("account"));
			out.setFileType("");
			out.setTimestamp(System.currentTimeMillis());
			older.send(out.toXmlString());
			older.account = null;
		}
		session.send(reply(key, "200", "").toXmlString());
		for (Message m : push) session.send(m.toXmlString());
	}

	private static ReplyBody reply(String key, String code, String text) {
		ReplyBody r = new ReplyBody();
		r.setKey(key);
		r.setCode(code);
		r.setMessage(text);
		r.setTimestamp(System.currentTimeMillis());
		return r;
	}

	private synchronized String mid() {
		return String.valueOf(++nextMid);
	}

	// ------------------------------------------------------------------ HTTP side

	/** The /cgi/<name>.api chat calls it serves; null for the others (the shop server answers them). */
	String cgi(String name, Map<String, String> p) {
		if (!name.equals("message_send")) return null;
		if (refusing) return JSON.toJSONString(ShopServer.obj("code", "503", "message", "chat server unavailable"));
		String sender = p.getOrDefault("sender", ""), receiver = p.getOrDefault("receiver", ""), type = p.getOrDefault("type", "");
		if (sender.isEmpty() || receiver.isEmpty() || type.isEmpty())
			return JSON.toJSONString(ShopServer.obj("code", "400", "message", "sender, receiver and type are required"));
		Message m = new Message();
		m.setMid(mid());
		m.setType(type);
		m.setTitle(p.getOrDefault("title", ""));
		m.setContent(p.getOrDefault("content", ""));
		m.setFile(p.getOrDefault("file", ""));
		m.setFileType(p.getOrDefault("fileType", ""));
		m.setSender(sender);
		m.setReceiver(receiver);
		m.setNiname(p.getOrDefault("niname", ""));
		m.setHeadimg(p.getOrDefault("headimg", ""));
		m.setUsercustomerid(p.getOrDefault("usercustomerid", ""));
		m.setReceivercustomerid(p.getOrDefault("receivercustomerid", ""));
		m.setReceiver_headimg(p.getOrDefault("receiver_headimg", ""));
		m.setReceiver_niname(p.getOrDefault("receiver_niname", ""));
		m.setTimestamp(System.currentTimeMillis());
		JSONObject stored = (JSONObject) JSON.toJSON(m);
		Session to;
		synchronized (this) {
			messages.add(stored);
			queues.computeIfAbsent(receiver, k -> new ArrayList<>()).add(m);
			to = bound.get(receiver);
			if (to != null) to.pushed.add(m.getMid());
		}
		if (to != null) to.send(m.toXmlString());
		return JSON.toJSONString(ShopServer.obj("code", "200",
				"data", ShopServer.obj("id", m.getMid(), "createTime", String.valueOf(m.getTimestamp()))));
	}

	/**
	 * The offline call: pushes what waits for the receiver and was not yet pushed on its socket; "1" when something
	 * waited (also what its auth has just delivered), else "0".
	 */
	String offline(String receiver) {
		List<Message> push = new ArrayList<>();
		Session to;
		boolean some;
		synchronized (this) {
			List<Message> waiting = queues.getOrDefault(receiver, new ArrayList<>());
			to = bound.get(receiver);
			some = !waiting.isEmpty();
			if (to != null) {
				for (Message m : waiting) if (to.pushed.add(m.getMid())) push.add(m);
				some |= to.pushedAtAuth > 0;
				to.pushedAtAuth = 0;
			}
		}
		for (Message m : push) to.send(m.toXmlString());
		return some ? "1" : "0";
	}

	/** The upload (multipart key + file) and the stored files under any prefix; null for other paths. */
	Object file(ShopServer.Req r) {
		if (r.file.equals("file_upload.api")) {
			String key = r.get("key");
			byte[] data = r.fileData.get("file");
			if (key.isEmpty() || data == null) return ShopServer.obj("code", "400", "message", "key and file are required");
			synchronized (this) {
				files.put(key, data);
			}
			return ShopServer.obj("code", "200", "data", ShopServer.obj("key", key));
		}
		String key = r.path.substring(r.path.lastIndexOf('/') + 1);
		byte[] data;
		synchronized (this) {
			data = files.get(ShopServer.Req.decode(key));
		}
		if (data == null) return null;
		return new ShopServer.Reply(200, type(data), data, null);
	}

	private static String type(byte[] d) {
		if (d.length > 3 && (d[0] & 0xFF) == 0x89 && d[1] == 'P') return "image/png";
		if (d.length > 2 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) return "image/jpeg";
		if (d.length > 8 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "video/mp4";
		return "application/octet-stream";
	}
}
