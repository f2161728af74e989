/*
 * Plays the other side of a chat over a raw socket to the IM server. A daemon reader thread splits
 * the incoming bytes at each 0x08 into XML documents. Reply frames go to replies as "key:code";
 * every other frame becomes a Message on received and is acknowledged with reply_ack carrying its
 * mid. Tests read messages with await, which pumps the main looper while it waits, and send with
 * say, which posts a form to message_send over HTTP. close shuts the socket, which makes the
 * reader's blocking read fail and ends that thread.
 */
package com.admin.sole.raiskid.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.farsunset.cim.nio.mutual.Message;
import com.farsunset.cim.nio.mutual.SentBody;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import standin.StandIns;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The other end of a chat as a test plays it: an IM socket client (XML frames ended by 0x08) that signs in as an
 * account, reads and acknowledges pushed messages, and sends through the chat server's HTTP message_send. */
final class ServiceDesk implements AutoCloseable {

	final String account;
	private final Socket socket;
	/**
	 * Filled by the reader thread and drained by await; unbounded, so pushes nobody waits for
	 * simply pile up.
	 */
	final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
	/**
	 * A reply frame with key client_auth and code c is stored as "client_auth:c".
	 */
	final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();

	ServiceDesk(String account) throws IOException {
		this.account = account;
		socket = new Socket(StandIns.im.host(), StandIns.im.port());
		Thread reader = new Thread(this::read, "desk-" + account);
		// Daemon, so a reader still blocked on the socket does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		SentBody auth = new SentBody();
		auth.setKey("client_auth");
		auth.put("account", account);
		auth.put("channel", "test");
		// Authentication goes through the same framed send as the acks, signing in under this
		// account on channel "test".
		send(auth);
	}

	void send(SentBody body) throws IOException {
		OutputStream out = socket.getOutputStream();
		// The reader thread sends acks through this method too, so the stream's lock keeps one
		// frame's body and terminator from interleaving with another frame.
		synchronized (out) {
			out.write(body.toXmlString().getBytes(StandardCharsets.UTF_8));
			// '\b' is the 0x08 terminator that read() splits frames on.
			out.write('\b');
			out.flush();
		}
	}

	/** The next pushed message whose content contains the text (others are skipped), running the app's main looper
	 * meanwhile; fails after ten seconds. */
	Message await(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idle();
			// The 50 ms poll alternates with idling the main looper, so the app keeps handling its
			// side while the test waits.
			Message m = received.poll(50, TimeUnit.MILLISECONDS);
			// Messages that don't match, including those with null content, are consumed and lost.
			if (m != null && m.getContent() != null && m.getContent().contains(text)) return m;
		}
		throw new AssertionError(account + " never received a message containing " + text);
	}

	/** Sends a text through message_send, as the service's own app does; returns the server's JSON answer. */
	JSONObject say(String to, String text) throws IOException {
		// LinkedHashMap keeps the fields in insertion order in the encoded body.
		Map<String, String> form = new LinkedHashMap<>();
		form.put("type", "0");
		form.put("title", "0");
		form.put("content", text);
		form.put("sender", account);
		form.put("receiver", to);
		form.put("fileType", "");
		form.put("niname", "Raiskid service");
		return post(StandIns.shop.url() + "/raiskid/cgi/message_send.api", form);
	}

	static JSONObject post(String url, Map<String, String> form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// '&' goes only between pairs: {a:"1", b:"x y"} becomes "a=1&b=x+y", since URLEncoder
			// turns a space into '+'.
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// getInputStream completes the request and reads the status; an error status makes it
		// throw IOException instead of returning JSON.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private void read() {
		try {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			int b;
			// Reads byte by byte until -1, the end of the stream.
			while ((b = in.read()) != -1) {
				if (b != '\b') {
					frame.write(b);
					continue;
				}
				// Each completed frame is parsed on its own; a parse failure throws and ends the
				// loop through the catch below.
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(frame.toByteArray())).getDocumentElement();
				// Reset after parsing so the next frame starts empty.
				frame.reset();
				// Replies answer this client's own sends and are not acknowledged.
				if (root.getTagName().equals("reply")) {
					replies.add(text(root, "key") + ":" + text(root, "code"));
					continue;
				}
				Message m = new Message();
				m.setMid(text(root, "mid"));
				m.setType(text(root, "type"));
				m.setContent(text(root, "content"));
				m.setFile(text(root, "file"));
				m.setFileType(text(root, "fileType"));
				m.setSender(text(root, "sender"));
				m.setReceiver(text(root, "receiver"));
				received.add(m);
				// Every pushed message is acknowledged by its mid from this thread, immediately
				// after queuing.
				SentBody ack = new SentBody();
				ack.setKey("reply_ack");
				ack.put("mid", m.getMid());
				send(ack);
			}
		} catch (Exception e) {
			// closed
		}
	}

	/**
	 * Only direct child elements are searched and the first match wins; a missing field yields
	 * null, which await treats as no content.
	 */
	private static String text(Element parent, String name) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(name)) return n.getTextContent();
		}
		return null;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
