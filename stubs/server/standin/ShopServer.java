// Stand-in for the shop's HTTP API (the real server cannot be had here): answers the endpoints the app calls from
// in-memory state seeded from seed.json, in the reply shapes the app's beans parse.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

	/** The system property that points the app's hosts at this server (read by the app where it sets its hosts). */
	public static final String SETTING = "raiskid.server";

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	private final HttpServer server;
	final ShopState state;
	private final Map<String, Handler> routes = new HashMap<>();
	/** Requests received, by "file|Method" (both lower case; Method empty when the call has none). */
	private final Map<String, Integer> calls = new HashMap<>();
	private final byte[] png;

	/** Host and port the `session_gethost` reply names for the IM server; port 0 = no IM server. */
	public volatile String imHost = "127.0.0.1";
	public volatile int imPort = 0;
	/** Set by the IM server: answers the `/cgi/<name>.api` chat paths (name, params) → body; null (or a null answer) = the default below. */
	public volatile BiFunction<String, Map<String, String>, String> cgiHandler;
	/** Set by the IM server: answers the offline-messages call for a receiver's login name ("1" = there are some). */
	public volatile Function<String, String> offlineHandler;
	/** Set by the IM server: the chat file upload (/cgi/file_upload.api) and the files stored by key; null = not its path. */
	public volatile Function<Req, Object> fileHandler;

	public ShopServer() throws IOException {
		this("/standin/seed.json");
	}

	public ShopServer(String seedResource) throws IOException {
		String seed;
		try (InputStream in = ShopServer.class.getResourceAsStream(seedResource)) {
			if (in == null) throw new IOException("seed not on the class path: " + seedResource);
			seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		state = new ShopState(JSON.parseObject(seed), url());
		AccountApi.register(this);
		CatalogApi.register(this);
		OrderApi.register(this);
		png = makePng();
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// ------------------------------------------------------------------ accessors for tests

	/** The last SMS code sent to this phone (null if none). */
	public String smsCode(String phone) {
		synchronized (state) { return state.sms.get(phone); }
	}

	/** The last mail sent to this address (the password reset text), or null. */
	public String mail(String email) {
		synchronized (state) { return state.mails.get(email.toLowerCase()); }
	}

	/** Live user record (by login name, e-mail or InfoID); fields as in seed.json plus LoginKey, Push flags. */
	public JSONObject user(String nameOrId) {
		synchronized (state) { return state.findUser(nameOrId); }
	}

	/** Creates a user (or returns the existing one) with this login name and password. */
	public JSONObject addUser(String loginName, String password) {
		synchronized (state) { return state.createUser(loginName, password); }
	}

	/** Drops the user's login key, so the app's next CheckLoginKey gets 0. */
	public void expireSession(String nameOrId) {
		synchronized (state) { state.findUser(nameOrId).remove("LoginKey"); }
	}

	/** Live order record by OrderID or OrderNumber. */
	public JSONObject order(Object idOrNumber) {
		synchronized (state) { return state.findOrder(String.valueOf(idOrNumber)); }
	}

	/** The user's live orders, newest first. */
	public List<JSONObject> orders(String nameOrId) {
		synchronized (state) { return state.ordersOf(state.findUser(nameOrId).getIntValue("InfoID")); }
	}

	/** Creates an order for the user as checkout would: items as {skuId: count}; status 1 (awaiting payment). */
	public JSONObject placeOrder(String nameOrId, Map<Integer, Integer> skuCounts) {
		synchronized (state) {
			JSONObject u = state.findUser(nameOrId);
			List<int[]> lines = new ArrayList<>();
			skuCounts.forEach((k, v) -> lines.add(new int[]{k, v}));
			return state.createOrder(u, lines, state.defaultAddress(u.getIntValue("InfoID")), null, "", false);
		}
	}

	/** What the payment provider's notice does: marks every order of this total order number paid. */
	public void markPaid(String totalOrderNumber, String paymentId) {
		synchronized (state) { state.markPaid(totalOrderNumber, paymentId, "Credit Card"); }
	}

	/** The seller ships the order: status 3, with the courier and tracking number. */
	public void ship(Object orderId, int expressId, String trackingNumber) {
		synchronized (state) {
			JSONObject o = state.findOrder(String.valueOf(orderId));
			o.put("OrderStatus", 3);
			o.put("ExpressID", expressId);
			o.put("LogisticCode", trackingNumber);
			o.put("LogisticTime", ShopState.now());
		}
	}

	/** Live refund record by ID. */
	public JSONObject refund(int id) {
		synchronized (state) { return state.byId(state.refunds, "ID", id); }
	}

	/** Live product record (with its Skus). */
	public JSONObject product(int productId) {
		synchronized (state) { return state.product(productId); }
	}

	/** The user's cart lines {ID, InfoID, ProductID, SKUID, Count}. */
	public List<JSONObject> cart(String nameOrId) {
		synchronized (state) { return state.cartOf(state.findUser(nameOrId).getIntValue("InfoID")); }
	}

	/** Puts a SKU in the user's cart as the product page's add-to-cart button does; returns the cart line. */
	public JSONObject addToCart(String nameOrId, int skuId, int count) {
		synchronized (state) { return state.addToCart(state.findUser(nameOrId).getIntValue("InfoID"), skuId, count); }
	}

	/** The JSON text the product page hands to the app's bridge (`jsObject.getMessage(name, code, data)`) for this SKU. */
	public String bridgeData(int productId, int skuId, int count) {
		synchronized (state) { return CatalogApi.bridgeData(state, state.product(productId), state.sku(skuId), count).toJSONString(); }
	}

	/** Any other state list by name: addresses, bills, userCoupons, coupons, favourites, feedback, reviews, withdrawals,
	 *  userBanks, integralRecords, bonusRecords, refunds, payments, installs, noLoginRecords, pushIds, shares, messages. */
	public List<JSONObject> list(String name) {
		synchronized (state) { return state.lists.get(name); }
	}

	/** Bumps the last-update time of a cache type (HQYH banks, HQGJ, HQKDGS) so the app reloads it. */
	public void touchCache(String interfaceType) {
		synchronized (state) {
			for (JSONObject c : state.lists.get("cacheVersions"))
				if (c.getString("InterfaceType").equals(interfaceType)) c.put("LastUpdateTime", ShopState.now());
		}
	}

	/** The version the update check offers (Androidver, IsForce, Contents ...). */
	public JSONObject appVersion() {
		return state.appVersion;
	}

	/** The seed's money and points rules (freight, signIntegral, minWithdrawal ...), live. */
	public JSONObject rules() {
		return state.rules;
	}

	/** How many requests reached this endpoint file (e.g. "GetArea.ashx"), with this Method (null = without one). */
	public int calls(String file, String method) {
		synchronized (state) { return calls.getOrDefault(file.toLowerCase() + "|" + (method == null ? "" : method.toLowerCase()), 0); }
	}

	// ------------------------------------------------------------------ routing

	void route(String file, String method, Handler h) {
		routes.put(file.toLowerCase() + "|" + (method == null ? "" : method.toLowerCase()), h);
	}

	private void handle(HttpExchange ex) throws IOException {
		Object out;
		int status = 200;
		try {
			Req r = new Req(ex);
			synchronized (state) {
				calls.merge(r.file + "|" + r.get("Method").toLowerCase(), 1, Integer::sum);
				out = dispatch(r);
			}
			if (out == null) {
				status = 404;
				out = fail("No such endpoint: " + ex.getRequestURI().getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = fail("Server error: " + e);
		}
		if (out instanceof Reply) {
			Reply rep = (Reply) out;
			send(ex, rep.status, rep.contentType, rep.body, rep.location);
		} else if (out instanceof String) {
			send(ex, status, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8), null);
		} else {
			send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private Object dispatch(Req r) throws Exception {
		String path = r.path;
		String lower = path.toLowerCase();
		Function<Req, Object> files = fileHandler;
		Object file = files == null ? null : files.apply(r);
		if (file != null) return file;
		if (lower.startsWith("/img/") || lower.endsWith(".png") || lower.endsWith(".jpg")) {
			return new Reply(200, "image/png", png, null);
		}
		if (lower.startsWith("/s/")) {
			String target = state.shortLinks.get(path.substring(3));
			return target == null ? null : new Reply(302, "text/plain", new byte[0], target);
		}
		if (lower.contains("/cgi/") && lower.endsWith(".api")) {
			String name = r.file.substring(0, r.file.length() - 4);
			BiFunction<String, Map<String, String>, String> h = cgiHandler;
			String answer = h == null ? null : h.apply(name, r.params);
			if (answer != null) return answer;
			return AccountApi.cgi(this, name, r);
		}
		if (lower.startsWith("/mall/cgi/")) {
			return AccountApi.legacy(this, r);
		}
		if (lower.startsWith("/h5/") || lower.startsWith("/home/") || lower.startsWith("/tour/")) {
			return H5Pages.page(this, r);
		}
		Handler h = routes.get(r.file + "|" + r.get("Method").toLowerCase());
		if (h == null) h = routes.get(r.file + "|");
		return h == null ? null : h.handle(r);
	}

	// ------------------------------------------------------------------ replies

	static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		final String location;

		Reply(int status, String contentType, byte[] body, String location) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
			this.location = location;
		}

		static Reply html(String html) {
			return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
		}
	}

	/** The envelope the beans (BaseBean and the beans written like MyCouponBean) read. */
	static JSONObject envelope(boolean ok, String message, Object types) {
		JSONObject o = new JSONObject(new LinkedHashMap<>());
		o.put("ReturnCode", ok ? "1" : "0");
		o.put("IsSuccess", ok);
		o.put("Message", message == null ? "" : message);
		o.put("Content", 0);
		o.put("Total", types instanceof JSONObject && ((JSONObject) types).get("List") instanceof List
				? ((List<?>) ((JSONObject) types).get("List")).size() : 0);
		o.put("IsReturnArray", false);
		o.put("IsUserDataAESEncrypt", false);
		if (types != null) o.put("Types", types);
		o.put("Rows", new JSONArray());
		return o;
	}

	static JSONObject ok(Object types) {
		return envelope(true, "", types);
	}

	static JSONObject ok(String message, Object types) {
		return envelope(true, message, types);
	}

	static JSONObject fail(String message) {
		return envelope(false, message, null);
	}

	static JSONObject list(List<?> items) {
		return ok(obj("List", items));
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(new LinkedHashMap<>());
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** One page (1-based) of a list. */
	static <T> List<T> page(List<T> all, Req r, int defaultSize) {
		int index = Math.max(1, r.getInt("PageIndex", 1));
		int size = r.getInt("PageSize", defaultSize);
		if (size <= 0) size = defaultSize;
		int from = Math.min(all.size(), (index - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes, String location) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (location != null) ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] makePng() {
		try {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0xFF8844);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ request

	/** One request: the query string, a form or multipart body, all as one case-insensitive parameter map. */
	static final class Req {
		final String path;
		final String file;
		final String verb;
		final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		/** Multipart file parts: field name → file name as sent. */
		final Map<String, String> files = new LinkedHashMap<>();
		final Map<String, Integer> fileSizes = new HashMap<>();
		/** Multipart file parts: field name → the bytes sent. */
		final Map<String, byte[]> fileData = new HashMap<>();
		final String authKey;

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getRawPath();
			String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
			file = decode(p.substring(p.lastIndexOf('/') + 1)).toLowerCase();
			verb = ex.getRequestMethod();
			authKey = ex.getRequestHeaders().getFirst("AuthenticationKey");
			parseForm(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0) {
				if (type != null && type.toLowerCase().startsWith("multipart/")) {
					parseMultipart(body, type);
				} else {
					parseForm(new String(body, StandardCharsets.UTF_8));
				}
			}
		}

		Req(String path, Map<String, String> values) {
			this.path = path;
			this.file = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			this.verb = "GET";
			this.authKey = null;
			params.putAll(values);
		}

		private void parseForm(String s) {
			if (s == null || s.isEmpty()) return;
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
				String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
				if (!k.isEmpty() && !params.containsKey(k)) params.put(k, v);
			}
		}

		private void parseMultipart(byte[] body, String type) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (!m.find()) return;
			String all = new String(body, StandardCharsets.ISO_8859_1);
			String[] parts = all.split(Pattern.quote("--" + m.group(1)));
			for (String part : parts) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0) continue;
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) continue;
				Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
				if (fn.find()) {
					files.put(name.group(1), new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
					fileSizes.put(name.group(1), raw.length);
					fileData.put(name.group(1), raw);
				} else if (!params.containsKey(name.group(1))) {
					params.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
				}
			}
		}

		static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		/**
		 * A parameter ("" when absent). When absent, a value that swallowed it through a join without '&'
		 * (e.g. appver=5.3.5OrderNumber=X) is searched as well.
		 */
		String get(String name) {
			String v = params.get(name);
			if (v != null) return v;
			Pattern p = Pattern.compile("(?i)(?<![A-Za-z])" + Pattern.quote(name) + "=([^&]*)");
			for (String value : params.values()) {
				Matcher m = p.matcher(value);
				if (m.find()) return m.group(1);
			}
			return "";
		}

		/** A text parameter, decoded once more when the app encoded it before the form encoding. */
		String text(String name) {
			String v = get(name);
			if (v.matches(".*%[0-9A-Fa-f]{2}.*") || (v.contains("+") && !v.contains(" "))) v = decode(v);
			return v.trim();
		}

		int getInt(String name, int def) {
			try {
				return (int) Double.parseDouble(get(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		double getDouble(String name, double def) {
			try {
				return Double.parseDouble(get(name).trim().replace(',', '.'));
			} catch (Exception e) {
				return def;
			}
		}

		boolean has(String name) {
			return !get(name).isEmpty();
		}
	}
}
