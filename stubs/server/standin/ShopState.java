// Stand-in for the shop's HTTP API: its in-memory state (users, catalogue, carts, orders, coupons, money, points ...)
// seeded from seed.json, and the rules the endpoints share (prices, freight, coupons, orders, payment).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopState {

	final String base;
	final JSONObject seed;
	final JSONObject shop;
	final JSONObject rules;
	final JSONObject appVersion;
	final JSONObject pages;
	final JSONArray areas;
	final JSONObject activityCard;
	final Map<String, List<JSONObject>> lists = new LinkedHashMap<>();
	final Map<String, String> sms = new HashMap<>();
	final Map<String, String> mails = new HashMap<>();
	final Map<String, Integer> social = new HashMap<>();
	final Map<String, String> shortLinks = new HashMap<>();
	final List<JSONObject> users, products, categories, priceRanges, brands, banners, coupons, userCoupons, banks, express,
			addresses, bills, carts, orders, refunds, reviews, favourites, withdrawals, userBanks, integralRecords,
			bonusRecords;
	private final Map<String, Integer> ids = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	ShopState(JSONObject seed, String base) {
		this.seed = seed;
		this.base = base;
		shop = seed.getJSONObject("shop");
		rules = seed.getJSONObject("rules");
		appVersion = seed.getJSONObject("appVersion");
		pages = seed.getJSONObject("pages");
		areas = seed.getJSONArray("areas");
		activityCard = seed.getJSONObject("activityCard");
		users = list("users");
		products = list("products");
		categories = list("categories");
		priceRanges = list("priceRanges");
		brands = list("brands");
		banners = list("banners");
		coupons = list("coupons");
		userCoupons = list("userCoupons");
		banks = list("banks");
		express = list("express");
		addresses = list("addresses");
		bills = list("bills");
		reviews = list("reviews");
		bonusRecords = list("bonusRecords");
		list("systemMessages");
		list("cacheVersions");
		carts = list("carts");
		orders = list("orders");
		refunds = list("refunds");
		favourites = list("favourites");
		withdrawals = list("withdrawals");
		userBanks = list("userBanks");
		integralRecords = list("integralRecords");
		for (String other : new String[]{"feedback", "payments", "installs", "noLoginRecords", "pushIds", "pushOpens", "shares", "messages", "smsLog"})
			list(other);
		seed.getJSONObject("social").forEach((k, v) -> social.put(k, ((Number) v).intValue()));
		for (JSONObject u : users) {
			for (String push : new String[]{"OrderPush", "CouponPush", "VersionPush"}) u.putIfAbsent(push, true);
			u.putIfAbsent("SignDates", new JSONArray());
			u.putIfAbsent("Logins", 0);
			bump("InfoID", u.getIntValue("InfoID"));
		}
		for (JSONObject uc : userCoupons) uc.put("ID", next("UserCouponID"));
		for (JSONObject a : addresses) a.put("AddressID", next("AddressID"));
		for (JSONObject b : bills) b.put("ID", next("BillID"));
		for (JSONObject r : reviews) r.put("ID", next("ReviewID"));
		for (JSONObject b : bonusRecords) b.put("ID", next("BonusID"));
		List<JSONObject> seededOrders = new ArrayList<>(orders);
		orders.clear();
		for (JSONObject o : seededOrders) {
			JSONObject u = byId(users, "InfoID", o.getIntValue("InfoID"));
			List<int[]> lines = new ArrayList<>();
			for (Object it : o.getJSONArray("Items")) {
				JSONObject line = (JSONObject) it;
				lines.add(new int[]{line.getIntValue("SKUID"), line.getIntValue("Count")});
			}
			JSONObject order = createOrder(u, lines, defaultAddress(u.getIntValue("InfoID")), null, "", false);
			order.put("OrderStatus", o.getIntValue("OrderStatus"));
			order.put("PayTime", now());
			order.put("ExpressID", o.getIntValue("ExpressID"));
			order.put("LogisticCode", o.getString("LogisticCode"));
		}
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		if (a != null) for (Object o : a) out.add((JSONObject) o);
		lists.put(key, out);
		return out;
	}

	// ------------------------------------------------------------------ helpers

	int next(String counter) {
		int n = ids.getOrDefault(counter, 0) + 1;
		ids.put(counter, n);
		return n;
	}

	private void bump(String counter, int atLeast) {
		ids.put(counter, Math.max(ids.getOrDefault(counter, 0), atLeast));
	}

	String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
		return b.toString();
	}

	String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Money as a plain number without trailing zeros (990, 990.5). */
	static BigDecimal money(double v) {
		BigDecimal d = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0) : d;
	}

	String abs(String path) {
		return path != null && path.startsWith("/") ? base + path : path;
	}

	JSONObject byId(List<JSONObject> list, String key, int id) {
		for (JSONObject o : list) if (o.getIntValue(key) == id) return o;
		return null;
	}

	// ------------------------------------------------------------------ users

	/** By login name, e-mail or InfoID; a 10-digit phone (typed after the screens' "+7") is also that +7 number. */
	JSONObject findUser(String nameOrId) {
		if (nameOrId == null || nameOrId.isEmpty()) return null;
		String plus7 = nameOrId.matches("\\d{10}") ? "7" + nameOrId : null;
		for (JSONObject u : users) {
			if (nameOrId.equalsIgnoreCase(u.getString("LoginName")) || nameOrId.equalsIgnoreCase(u.getString("Email"))
					|| nameOrId.equals(u.getString("InfoID")) || plus7 != null && plus7.equals(u.getString("LoginName")))
				return u;
		}
		return null;
	}

	JSONObject byKey(String key) {
		if (key == null || key.isEmpty() || "null".equals(key)) return null;
		for (JSONObject u : users) if (key.equals(u.getString("LoginKey"))) return u;
		return null;
	}

	/** The caller: by its LoginKey (parameter or AuthenticationKey header); a named InfoID must match it. */
	JSONObject caller(ShopServer.Req r) {
		JSONObject u = byKey(r.get("LoginKey"));
		if (u == null) u = byKey(r.authKey);
		if (u == null) return null;
		String info = r.get("InfoID");
		if (!info.isEmpty() && !info.equals(u.getString("InfoID"))) return null;
		return u;
	}

	/** The user a read-only call names by InfoID alone (lists that show the user's favourite marks). */
	JSONObject viewer(ShopServer.Req r) {
		JSONObject u = caller(r);
		return u != null ? u : byId(users, "InfoID", r.getInt("InfoID", -1));
	}

	JSONObject createUser(String loginName, String password) {
		JSONObject u = findUser(loginName);
		if (u != null) return u;
		u = new JSONObject(new LinkedHashMap<>());
		int id = next("InfoID");
		u.put("InfoID", id);
		u.put("LoginName", loginName);
		u.put("Email", loginName.contains("@") ? loginName : "");
		u.put("Password", password);
		u.put("NiName", loginName);
		u.put("HeadImg", "/img/head_default.png");
		u.put("Sex", "");
		u.put("Birthday", "");
		u.put("CountryId", 0);
		u.put("StateId", 0);
		u.put("CityId", 0);
		u.put("Integral", 0);
		u.put("Bonus", 0);
		u.put("PromoCode", "P" + id);
		u.put("IsKefu", "false");
		u.put("OrderPush", true);
		u.put("CouponPush", true);
		u.put("VersionPush", true);
		u.put("SignDates", new JSONArray());
		u.put("Logins", 0);
		users.add(u);
		return u;
	}

	/** A new login key (the previous one stops being accepted); the LoginResultBean fields. */
	JSONObject login(JSONObject u) {
		u.put("LoginKey", token());
		int logins = u.getIntValue("Logins");
		u.put("Logins", logins + 1);
		JSONObject r = loginResult(u);
		r.put("IsFirstLogin", logins == 0 ? "true" : "false");
		return r;
	}

	JSONObject loginResult(JSONObject u) {
		JSONObject r = new JSONObject(new LinkedHashMap<>());
		r.put("InfoID", u.getString("InfoID"));
		r.put("UserName", u.getString("NiName"));
		r.put("NiName", u.getString("NiName"));
		r.put("HeadImg", abs(u.getString("HeadImg")));
		r.put("Sex", u.getString("Sex"));
		r.put("CountryId", u.getString("CountryId"));
		r.put("StateId", u.getString("StateId"));
		r.put("CityId", u.getString("CityId"));
		r.put("Country", areaName(u.getIntValue("CountryId")));
		r.put("StateName", areaName(u.getIntValue("StateId")));
		r.put("City", areaName(u.getIntValue("CityId")));
		r.put("LoginKey", u.getString("LoginKey"));
		r.put("LoginName", u.getString("LoginName"));
		r.put("IsKefu", u.getString("IsKefu"));
		r.put("Kefu", shop.getString("Kefu"));
		r.put("IsFirstLogin", "false");
		r.put("PromoCode", u.getString("PromoCode"));
		r.put("ImgUrl", base + "/img/");
		// the share-with-a-gift page the coach marks of a first sign-in open; the app appends "&InfoID=…&LoginKey=…"
		r.put("Url", base + "/h5/Bonus.aspx?OsType=0");
		r.put("Birthday", u.getString("Birthday"));
		r.put("Integral", u.getString("Integral"));
		return r;
	}

	void addIntegral(JSONObject u, int points, String typeName) {
		if (points == 0) return;
		u.put("Integral", u.getIntValue("Integral") + points);
		JSONObject rec = new JSONObject(new LinkedHashMap<>());
		rec.put("IntegralID", next("IntegralID"));
		rec.put("InfoID", u.getIntValue("InfoID"));
		rec.put("Integral", points);
		rec.put("TypeName", typeName);
		rec.put("CreateTime", now());
		rec.put("strCreateTime", today());
		integralRecords.add(0, rec);
	}

	/** Checks (and uses up) the last code sent to this phone. */
	boolean useSmsCode(String phone, String code) {
		String sent = sms.get(phone);
		if (sent == null || code == null || !sent.equals(code.trim())) return false;
		sms.remove(phone);
		return true;
	}

	// ------------------------------------------------------------------ areas

	String areaName(int id) {
		JSONObject a = area(areas, id);
		return a == null ? "" : a.getString("n");
	}

	private JSONObject area(JSONArray list, int id) {
		if (list == null) return null;
		for (Object o : list) {
			JSONObject a = (JSONObject) o;
			if (a.getIntValue("i") == id) return a;
			JSONObject inner = area(a.getJSONArray("c"), id);
			if (inner != null) return inner;
		}
		return null;
	}

	// ------------------------------------------------------------------ catalogue

	JSONObject product(int id) {
		return byId(products, "ProductID", id);
	}

	JSONObject sku(int skuId) {
		for (JSONObject p : products)
			for (Object s : p.getJSONArray("Skus"))
				if (((JSONObject) s).getIntValue("SKUID") == skuId) return (JSONObject) s;
		return null;
	}

	JSONObject productOfSku(int skuId) {
		for (JSONObject p : products)
			for (Object s : p.getJSONArray("Skus"))
				if (((JSONObject) s).getIntValue("SKUID") == skuId) return p;
		return null;
	}

	int stock(JSONObject p) {
		int n = 0;
		for (Object s : p.getJSONArray("Skus")) n += ((JSONObject) s).getIntValue("Stock");
		return n;
	}

	int bigCategoryOf(JSONObject p) {
		for (JSONObject c : categories)
			for (Object s : c.getJSONArray("SmallCategory"))
				if (((JSONObject) s).getIntValue("SmallCategoryID") == p.getIntValue("SmallCategoryID")) return c.getIntValue("BigCategoryID");
		return 0;
	}

	boolean isFavourite(JSONObject u, int productId) {
		if (u == null) return false;
		for (JSONObject f : favourites)
			if (f.getIntValue("InfoID") == u.getIntValue("InfoID") && f.getIntValue("ProductID") == productId) return true;
		return false;
	}

	int favouriteCount(int productId) {
		int n = 0;
		for (JSONObject f : favourites) if (f.getIntValue("ProductID") == productId) n++;
		return n;
	}

	double averageScore(int productId) {
		double sum = 0;
		int n = 0;
		for (JSONObject r : reviews)
			if (r.getIntValue("ProductID") == productId) {
				sum += r.getIntValue("ProductScore");
				n++;
			}
		return n == 0 ? 5 : sum / n;
	}

	// ------------------------------------------------------------------ cart

	List<JSONObject> cartOf(int infoId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : carts) if (c.getIntValue("InfoID") == infoId) out.add(c);
		return out;
	}

	JSONObject addToCart(int infoId, int skuId, int count) {
		JSONObject p = productOfSku(skuId);
		if (p == null || count <= 0) return null;
		for (JSONObject c : cartOf(infoId))
			if (c.getIntValue("SKUID") == skuId) {
				c.put("Count", c.getIntValue("Count") + count);
				return c;
			}
		JSONObject c = new JSONObject(new LinkedHashMap<>());
		c.put("ID", next("CartID"));
		c.put("InfoID", infoId);
		c.put("ProductID", p.getIntValue("ProductID"));
		c.put("SKUID", skuId);
		c.put("Count", count);
		carts.add(c);
		return c;
	}

	// ------------------------------------------------------------------ money rules

	double freightFor(double goods) {
		return goods <= 0 || goods >= rules.getDoubleValue("freeFreightFrom") ? 0 : rules.getDoubleValue("freight");
	}

	JSONObject coupon(int id) {
		return byId(coupons, "ID", id);
	}

	boolean expired(JSONObject coupon) {
		return coupon.getString("EndTime").compareTo(today()) < 0;
	}

	/** The user's coupons (user coupon records joined with the shop coupon). */
	List<JSONObject> userCouponsOf(int infoId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject uc : userCoupons) if (uc.getIntValue("InfoID") == infoId) out.add(uc);
		return out;
	}

	/** The discount a user coupon gives on these order lines, or -1 when it does not apply. */
	double discount(JSONObject userCoupon, List<JSONObject> lines) {
		JSONObject c = coupon(userCoupon.getIntValue("CouponID"));
		if (c == null || userCoupon.getBooleanValue("IsUsed") || expired(c)) return -1;
		double goods = 0;
		for (JSONObject l : lines)
			if (c.getIntValue("ProductID") == 0 || c.getIntValue("ProductID") == l.getIntValue("ProductID"))
				goods += l.getDoubleValue("Price") * l.getIntValue("Count");
		if (goods <= 0 || goods < c.getDoubleValue("ToAmount")) return -1;
		if (c.getIntValue("CardType") == 1) return goods * (1 - c.getDoubleValue("Discount"));
		return Math.min(goods, c.getDoubleValue("Amount"));
	}

	/** Order lines {ProductID, SKUID, Count, Price, OriginalPrice, ...} from (sku, count) pairs. */
	List<JSONObject> lines(List<int[]> skuCounts) {
		List<JSONObject> out = new ArrayList<>();
		for (int[] sc : skuCounts) {
			JSONObject p = productOfSku(sc[0]);
			JSONObject s = sku(sc[0]);
			if (p == null || sc[1] <= 0) continue;
			JSONObject l = new JSONObject(new LinkedHashMap<>());
			l.put("ID", next("OrderItemID"));
			l.put("ProductID", p.getIntValue("ProductID"));
			l.put("SKUID", sc[0]);
			l.put("ProductName", p.getString("ProductName"));
			l.put("ProductParam", s.getString("Param"));
			l.put("ImageUrl", p.getString("Image"));
			l.put("Count", sc[1]);
			l.put("Price", s.getDoubleValue("Price"));
			l.put("OriginalPrice", p.getDoubleValue("ProductPrice"));
			l.put("DuiHuanJiFen", p.getIntValue("DuiHuanJiFen"));
			l.put("RefundID", 0);
			l.put("State", 0);
			l.put("StateName", "");
			l.put("Evaluated", false);
			out.add(l);
		}
		return out;
	}

	// ------------------------------------------------------------------ addresses and orders

	JSONObject defaultAddress(int infoId) {
		JSONObject first = null;
		for (JSONObject a : addresses)
			if (a.getIntValue("InfoID") == infoId) {
				if (a.getBooleanValue("IsDefault")) return a;
				if (first == null) first = a;
			}
		return first;
	}

	/**
	 * Creates one order from (sku, count) lines: stock taken, coupon used, points taken for an exchange;
	 * status 1 (awaiting payment), or 2 when nothing is left to pay.
	 */
	JSONObject createOrder(JSONObject u, List<int[]> skuCounts, JSONObject address, JSONObject userCoupon, String buyerMsg,
						   boolean exchange) {
		List<JSONObject> lines = lines(skuCounts);
		double goods = 0;
		int points = 0;
		for (JSONObject l : lines) {
			goods += l.getDoubleValue("Price") * l.getIntValue("Count");
			points += l.getIntValue("DuiHuanJiFen") * l.getIntValue("Count");
			JSONObject s = sku(l.getIntValue("SKUID"));
			s.put("Stock", Math.max(0, s.getIntValue("Stock") - l.getIntValue("Count")));
			JSONObject p = product(l.getIntValue("ProductID"));
			p.put("SaleCount", p.getIntValue("SaleCount") + l.getIntValue("Count"));
		}
		double discount = 0;
		if (userCoupon != null) {
			discount = Math.max(0, discount(userCoupon, lines));
			userCoupon.put("IsUsed", true);
		}
		double freight = freightFor(goods);
		double pay = exchange ? 0 : Math.max(0, goods - discount) + freight;
		if (exchange) {
			freight = 0;
			addIntegral(u, -points, "Exchange");
		}
		JSONObject o = new JSONObject(new LinkedHashMap<>());
		int id = next("OrderID");
		String number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", id);
		o.put("OrderID", id);
		o.put("OrderNumber", number);
		o.put("TotalOrderNumber", "T" + number);
		o.put("InfoID", u.getIntValue("InfoID"));
		o.put("OrderStatus", pay > 0 ? 1 : 2);
		o.put("PaymentMethod", 1);
		o.put("Created", System.currentTimeMillis());
		o.put("CreateTime", now());
		o.put("Items", lines);
		o.put("Freight", freight);
		o.put("Discount", discount);
		o.put("SumPrice", goods);
		o.put("ActualPayment", pay);
		o.put("ZongDuiHuanJiFen", exchange ? points : 0);
		o.put("CardId", userCoupon == null ? 0 : userCoupon.getIntValue("ID"));
		o.put("BuyerMsg", buyerMsg);
		o.put("Exchange", exchange);
		o.put("ReceiptID", address == null ? 0 : address.getIntValue("AddressID"));
		if (address != null) {
			for (String k : new String[]{"Consignee", "Name", "Surname", "PaternalName", "AddressName", "ZipCode", "ContactNumber"})
				o.put(k, address.getString(k));
			o.put("Country", areaName(address.getIntValue("CountryId")));
			o.put("StateName", areaName(address.getIntValue("StateId")));
			o.put("City", areaName(address.getIntValue("CityId")));
		}
		o.put("Deleted", false);
		o.put("Reminded", 0);
		o.put("LogisticsScore", 0);
		if (pay <= 0) o.put("PayTime", now());
		orders.add(o);
		return o;
	}

	JSONObject findOrder(String idOrNumber) {
		for (JSONObject o : orders)
			if (idOrNumber.equals(o.getString("OrderID")) || idOrNumber.equals(o.getString("OrderNumber"))
					|| idOrNumber.equals(o.getString("TotalOrderNumber"))) return o;
		return null;
	}

	List<JSONObject> ordersOf(int infoId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : orders)
			if (o.getIntValue("InfoID") == infoId && !o.getBooleanValue("Deleted")) out.add(o);
		out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("OrderID")).reversed());
		return out;
	}

	/** Seconds left to pay an unpaid order. */
	long payTimeLeft(JSONObject o) {
		if (o.getIntValue("OrderStatus") != 1) return 0;
		long end = o.getLongValue("Created") + rules.getLongValue("payMinutes") * 60_000L;
		return Math.max(0, (end - System.currentTimeMillis()) / 1000);
	}

	static String statusName(int status) {
		switch (status) {
			case -1: return "Отменён";
			case 1: return "Ожидает оплаты";
			case 2: return "Ожидает отправки";
			case 3: return "Ожидает получения";
			case 4: return "Завершён";
			case 7: return "Ожидает подтверждения оплаты";
			default: return "";
		}
	}

	void markPaid(String totalOrderNumber, String paymentId, String method) {
		for (JSONObject o : orders)
			if ((totalOrderNumber.equals(o.getString("TotalOrderNumber")) || totalOrderNumber.equals(o.getString("OrderNumber")))
					&& (o.getIntValue("OrderStatus") == 1 || o.getIntValue("OrderStatus") == 7)) {
				o.put("OrderStatus", 2);
				o.put("PayTime", now());
				o.put("TransID", paymentId);
				o.put("PayMethod", method);
			}
	}

	// ------------------------------------------------------------------ refunds

	static String refundStateName(int status) {
		switch (status) {
			case -1: return "Закрыт";
			case 1: return "Ожидает решения продавца";
			case 2: return "Одобрен: укажите данные возврата";
			case 3: return "Отклонён";
			case 4: return "Ожидает возврата денег";
			case 5: return "Деньги возвращены";
			default: return "";
		}
	}
}
