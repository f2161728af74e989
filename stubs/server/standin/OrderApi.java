// Stand-in for the shop's HTTP API: cart, freight, coupons, shipping and billing addresses, orders and their
// statuses, payment (pay info, verify, payment record, the provider's notice), reviews, refunds and couriers.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.ShopServer.fail;
import static standin.ShopServer.list;
import static standin.ShopServer.obj;
import static standin.ShopServer.ok;
import static standin.ShopState.money;
import static standin.ShopState.now;

/**
 * Serves the order side of the shop from memory: register binds lambdas to ShopServer routes keyed
 * by handler file and method name, and the private helpers below build the response rows. Most
 * handlers first resolve the caller through ShopState.caller and answer with NO_LOGIN when there
 * is none. They then read and change ShopState's shared lists (carts, coupons, addresses, bills,
 * orders, refunds) in place. Results are wrapped by ok, fail, list or envelope. Status fields link
 * the steps: placing an order creates it through createOrder, and cancel, receipt confirmation,
 * the payment notice and the refund routes later move OrderStatus or refund Status along.
 */
final class OrderApi {

	private OrderApi() {
	}

	private static final String NO_LOGIN = AccountApi.NO_LOGIN;

	static void register(ShopServer s) {
		ShopState st = s.state;
		// ---- cart
		s.route("ShopCart.ashx", "getcart", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<JSONObject> rows = new ArrayList<>();
			double goods = 0;
			for (JSONObject c : st.cartOf(u.getIntValue("InfoID"))) {
				JSONObject row = cartRow(st, c);
				rows.add(row);
				goods += Double.parseDouble(row.getString("Price")) * c.getIntValue("Count");
			}
			JSONObject company = obj("CardType", 0, "CardId", 0, "Logo", st.abs(st.shop.getString("Logo")), "ShopName", st.shop.getString("ShopName"),
					"Freight", money(st.freightFor(goods)).toPlainString(), "FreightRemark", freightRemark(st), "CouponAmount", "", "CouponID", "",
					"ZongDuiHuanJiFen", "0", "List", rows);
			JSONObject out = ok(rows.isEmpty() ? obj() : obj("CompanyList", company));
			out.put("Total", rows.size());
			return out;
		});
		s.route("ShopCart.ashx", "UpdateCartNum", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject c = cartLine(st, u, r.getInt("ID", 0));
			int count = r.getInt("ProductCount", 0);
			if (c == null) return fail("Товар не найден в корзине");
			if (count <= 0) return fail("Неверное количество");
			if (count > st.sku(c.getIntValue("SKUID")).getIntValue("Stock")) return fail("Недостаточно товара");
			c.put("Count", count);
			return ok(null);
		});
		s.route("ShopCart.ashx", "DelCartNew", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			int removed = 0;
			for (String id : r.get("ID").split(",")) {
				JSONObject c = cartLine(st, u, parse(id));
				if (c != null && st.carts.remove(c)) removed++;
			}
			return removed == 0 ? fail("Товар не найден в корзине") : ok("Удалено", null);
		});
		s.route("ShopCart.ashx", "getfreight", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			double goods = 0;
			for (JSONObject l : st.lines(cartPairs(st, u, r.get("CartIDS")))) goods += l.getDoubleValue("Price") * l.getIntValue("Count");
			if (goods <= 0) return fail("Выберите товары");
			return ok(obj("Freight", money(st.freightFor(goods)).toPlainString(), "FreightRemark", freightRemark(st)));
		});
		s.route("ShopCart.ashx", "GetCoupon", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<int[]> pairs = new ArrayList<>();
			if ("1".equals(r.get("typeid"))) pairs.add(new int[]{r.getInt("skuid", 0), Math.max(1, r.getInt("productcount", 1))});
			else pairs = cartPairs(st, u, r.get("shopcartids"));
			List<JSONObject> lines = st.lines(pairs);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject uc : st.userCouponsOf(u.getIntValue("InfoID"))) {
				double d = st.discount(uc, lines);
				if (d < 0) continue;
				JSONObject row = couponRow(st, uc);
				row.put("Value", money(d));
				rows.add(row);
			}
			rows.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("Value")).reversed());
			for (int i = 0; i < rows.size(); i++) rows.get(i).put("RN", i + 1);
			return list(rows);
		});
		// ---- coupons
		s.route("Coupon.ashx", "GetCouponByInfoID", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject uc : st.userCouponsOf(u.getIntValue("InfoID"))) rows.add(couponRow(st, uc));
			rows.sort(Comparator.comparingInt((JSONObject o) -> (o.getBooleanValue("IsUsed") ? 1 : 0) + o.getIntValue("IsOverdue") * 2));
			for (int i = 0; i < rows.size(); i++) rows.get(i).put("RN", i + 1);
			return list(ShopServer.page(rows, r, 12));
		});
		s.route("Coupon.ashx", "GetMoreCouponByInfoID", r -> {
			JSONObject u = st.caller(r);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : st.coupons) {
				if (st.expired(c)) continue;
				boolean claimed = false;
				if (u != null) for (JSONObject uc : st.userCouponsOf(u.getIntValue("InfoID"))) if (uc.getIntValue("CouponID") == c.getIntValue("ID")) claimed = true;
				JSONObject p = c.getIntValue("ProductID") > 0 ? st.product(c.getIntValue("ProductID")) : null;
				rows.add(obj("RN", rows.size() + 1, "ID", c.getIntValue("ID"), "ProductID", c.getIntValue("ProductID"),
						"ProductName", p != null ? p.getString("ProductName") : c.getString("Remark"),
						"ProductImage1", st.abs(p != null ? p.getString("Image") : st.shop.getString("Logo")),
						"ProductPrice", p != null ? money(p.getDoubleValue("ProductPrice")).toPlainString() : "",
						"DiscountPrice", p != null ? money(p.getDoubleValue("DiscountPrice")).toPlainString() : "",
						"Amount", c.getIntValue("Amount"), "ToAmount", c.getIntValue("ToAmount"), "CardType", c.getIntValue("CardType"),
						"Discount", c.getDoubleValue("Discount"), "Remark", c.getString("Remark"),
						"StartTime", c.getString("StartTime"), "EndTime", c.getString("EndTime"), "ischeck", claimed));
			}
			return list(ShopServer.page(rows, r, 12));
		});
		s.route("Coupon.ashx", "AddCouponByInfoID", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject c = st.coupon(r.getInt("CouponID", 0));
			if (c == null || st.expired(c)) return fail("Купон недоступен");
			for (JSONObject uc : st.userCouponsOf(u.getIntValue("InfoID")))
				if (uc.getIntValue("CouponID") == c.getIntValue("ID")) return fail("Купон уже получен");
			st.userCoupons.add(obj("ID", st.next("UserCouponID"), "InfoID", u.getIntValue("InfoID"), "CouponID", c.getIntValue("ID"), "IsUsed", false));
			return ok("Купон получен", null);
		});
		// ---- addresses (shipping) and bills (billing)
		s.route("ManagerReceipt.ashx", "GetReceipt", r -> addressList(st, r, st.addresses));
		s.route("AddBill.ashx", "GetBill", r -> addressList(st, r, st.bills));
		s.route("ManagerReceipt.ashx", "GetDefaultReceipt", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject a = st.defaultAddress(u.getIntValue("InfoID"));
			if (a == null) return ShopServer.envelope(false, "Адрес не найден", obj("Model", new JSONArray()));
			return ok(obj("Model", List.of(addressRow(st, a))));
		});
		s.route("ManagerReceipt.ashx", "GetReceiptById", r -> addressById(st, r, st.addresses, r.getInt("AddressID", 0)));
		s.route("AddBill.ashx", "GetBllById", r -> addressById(st, r, st.bills, r.getInt("ID", 0)));
		s.route("ManagerReceipt.ashx", "AddReceipt", r -> saveAddress(st, r, st.addresses, 0));
		s.route("ManagerReceipt.ashx", "UpdateReceipt", r -> saveAddress(st, r, st.addresses, r.getInt("AddressID", -1)));
		s.route("AddBill.ashx", "AddBill", r -> saveAddress(st, r, st.bills, 0));
		s.route("AddBill.ashx", "ChangeBill", r -> saveAddress(st, r, st.bills, r.getInt("ID", -1)));
		s.route("ManagerReceipt.ashx", "DelReceipt", r -> deleteAddress(st, r, st.addresses, r.getInt("AddressID", 0)));
		s.route("AddBill.ashx", "DelBill", r -> deleteAddress(st, r, st.bills, r.getInt("ID", 0)));
		// ---- placing orders
		for (String m : new String[]{"saveOrder", "SalesaveOrder", "ExchangeSaveOrder", "cartOrder"}) s.route("Order.ashx", m, r -> placeOrder(st, r, m));
		// ---- orders
		s.route("Order.ashx", "getorder", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			int status = r.getInt("OrderStatus", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : st.ordersOf(u.getIntValue("InfoID")))
				if (status == 0 || o.getIntValue("OrderStatus") == status) rows.add(orderRow(st, o));
			return list(ShopServer.page(rows, r, 15));
		});
		ShopServer.Handler count = r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			int[] n = new int[8];
			for (JSONObject o : st.ordersOf(u.getIntValue("InfoID"))) if (o.getIntValue("OrderStatus") > 0) n[o.getIntValue("OrderStatus")]++;
			return list(List.of(obj("DFK", n[1], "DFH", n[2], "DSH", n[3])));
		};
		s.route("Order.ashx", "getOrderCount", count);
		s.route("OrderList.ashx", "GetOrderCount", count);
		s.route("Order.ashx", "getorderDetail", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderId"));
			if (o == null) return fail("Заказ не найден");
			return ok(obj("Order", orderDetail(st, o)));
		});
		s.route("Order.ashx", "modifyOrder", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null) return fail("Заказ не найден");
			int status = r.getInt("Status", 0), now = o.getIntValue("OrderStatus");
			if (status == -1) {
				if (now == -1) return ok("Заказ отменён", obj("AddIntegral", 0, "UserIntegral", u.getIntValue("Integral")));
				if (now != 1 && !(now == 2 && o.getIntValue("PaymentMethod") == 2)) return fail("Заказ нельзя отменить");
				cancel(st, u, o);
				return ok("Заказ отменён", obj("AddIntegral", 0, "UserIntegral", u.getIntValue("Integral")));
			}
			if (status == 4) {
				if (now != 3) return fail("Заказ ещё не отправлен");
				o.put("OrderStatus", 4);
				o.put("ReceiveTime", now());
				return ok("Получение подтверждено", obj("AddIntegral", 0, "UserIntegral", u.getIntValue("Integral")));
			}
			return fail("Неверный статус");
		});
		s.route("Order.ashx", "delOrder", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null) return fail("Заказ не найден");
			if (o.getIntValue("OrderStatus") != -1 && o.getIntValue("OrderStatus") != 4) return fail("Заказ нельзя удалить");
			o.put("Deleted", true);
			return ok("Заказ удалён", null);
		});
		s.route("Remind.ashx", "Remind", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null) return fail("Заказ не найден");
			if (o.getIntValue("OrderStatus") != 2) return fail("Заказ уже отправлен");
			o.put("Reminded", o.getIntValue("Reminded") + 1);
			return ok("Продавец получил напоминание", null);
		});
		s.route("OrderList.ashx", "AddOrderVoice", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null || r.files.isEmpty()) return fail("Нет записи");
			String path = st.base + "/voice/" + o.getString("OrderID") + "_" + st.next("Voice") + ".amr";
			o.put("VoicePath", path);
			o.put("VoiceTime", r.getDouble("VoiceTime", 0));
			return ok(obj("VoicePath", path));
		});
		s.route("OrderList.ashx", "DelOrderVoice", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null || o.remove("VoicePath") == null) return fail("Нет записи");
			return ok(null);
		});
		// ---- payment
		s.route("Gleepay.ashx", null, r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			String total = r.get("TotalOrderNumber");
			double amount = 0;
			JSONObject first = null;
			for (JSONObject o : st.ordersOf(u.getIntValue("InfoID")))
				if (total.equals(o.getString("TotalOrderNumber")) || total.equals(o.getString("OrderNumber"))) {
					if (o.getIntValue("OrderStatus") != 1) return fail("Заказ уже оплачен или отменён");
					amount += o.getDoubleValue("ActualPayment");
					if (first == null) first = o;
				}
			if (first == null) return fail("Заказ не найден");
			JSONObject merchant = st.rules.getJSONObject("merchant");
			JSONObject model = obj("OrderID", first.getIntValue("OrderID"), "OrderNumber", first.getString("TotalOrderNumber"),
					"OrderAmount", money(amount), "NoticeUrl", st.base + "/Ver1.0/2/GleepayNotice.ashx", "BackUrl", st.base + "/H5/payback.aspx",
					"OrderCurrency", "RUB", "AccountID", merchant.getString("AccountID"), "Terminal", merchant.getString("Terminal"),
					"SecureCode", merchant.getString("SecureCode"));
			JSONObject bill = null;
			for (JSONObject b : st.bills)
				if (b.getIntValue("InfoID") == u.getIntValue("InfoID") && (bill == null || b.getBooleanValue("IsDefault"))) bill = addressRow(st, b);
			JSONObject receipt = obj("AddressID", first.getIntValue("ReceiptID"), "Country", first.getString("Country"),
					"StateName", first.getString("StateName"), "City", first.getString("City"), "AddressName", first.getString("AddressName"),
					"Consignee", first.getString("Consignee"), "ContactNumber", first.getString("ContactNumber"), "ZipCode", first.getString("ZipCode"));
			List<JSONObject> methods = new ArrayList<>();
			for (Object m : st.rules.getJSONArray("payMethods")) {
				JSONObject row = (JSONObject) ((JSONObject) m).clone();
				row.put("Img", st.abs(row.getString("Img")));
				methods.add(row);
			}
			return ok(obj("Model", model, "BillModel", bill, "ReceiptModel", receipt, "PayModel", methods));
		});
		s.route("Order.ashx", "VerifyPay", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			int id = r.getInt("OrderID", 0);
			JSONObject bill = st.byId(st.bills, "ID", id);
			if (bill != null && bill.getIntValue("InfoID") == u.getIntValue("InfoID")) return ok(null);
			JSONObject o = ownOrder(st, u, String.valueOf(id));
			if (o != null && o.getIntValue("OrderStatus") == 1) return ok(null);
			return fail("Укажите платёжный адрес");
		});
		s.route("GetPayInfo.ashx", "PaymentRecord", r -> {
			JSONObject rec = obj("ID", st.next("PaymentID"), "OrderNumber", r.get("OrderNumber"), "payment_details", r.text("payment_details"),
					"payment_id", r.get("payment_id"), "payment_risk", r.get("payment_risk"), "payment_solutions", r.get("payment_solutions"),
					"Methods", r.get("Methods"), "CreateTime", now());
			st.lists.get("payments").add(rec);
			return ok(obj("ID", rec.getIntValue("ID")));
		});
		s.route("GleepayNotice.ashx", null, r -> {
			String number = r.get("order_number");
			String status = r.get("payment_status");
			st.lists.get("payments").add(obj("ID", st.next("PaymentID"), "OrderNumber", number, "payment_id", r.get("payment_id"),
					"payment_status", status, "Methods", r.get("methods"), "Notice", true, "CreateTime", now()));
			if ("1".equals(status)) st.markPaid(number, r.get("payment_id"), r.get("methods"));
			return "1".equals(status) ? "receive-ok" : "receive-failed";
		});
		// ---- reviews
		s.route("Evaluate.ashx", "Evaluate", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null) return fail("Заказ не найден");
			if (o.getIntValue("OrderStatus") != 4) return fail("Заказ ещё не получен");
			int score = r.getInt("ProductScore", 0);
			if (score < 1 || score > 5) return fail("Поставьте оценку товару");
			JSONObject item = null;
			for (Object it : o.getJSONArray("Items"))
				if (((JSONObject) it).getString("ProductID").equals(r.get("ProductID"))) item = (JSONObject) it;
			if (item == null) return fail("Товар не найден в заказе");
			if (item.getBooleanValue("Evaluated")) return fail("Отзыв уже оставлен");
			item.put("Evaluated", true);
			List<String> images = new ArrayList<>(r.files.values());
			st.reviews.add(0, obj("ID", st.next("ReviewID"), "ProductID", item.getIntValue("ProductID"), "InfoID", u.getIntValue("InfoID"),
					"OrderID", o.getIntValue("OrderID"), "ProductScore", score, "Text", r.text("strEvaluate"), "IsAnonymous", r.get("IsAnonymous"),
					"Images", images, "CreateTime", now()));
			if (r.getInt("LogisticsScore", 0) > 0) o.put("LogisticsScore", r.getInt("LogisticsScore", 0));
			int add = st.rules.getIntValue("evaluateIntegral");
			st.addIntegral(u, add, "Review");
			return ok("Спасибо за отзыв", obj("AddIntegral", add, "UserIntegral", u.getIntValue("Integral")));
		});
		s.route("Evaluate.ashx", "LogisticsEvaluate", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			int score = r.getInt("LogisticsScore", 0);
			if (o == null) return fail("Заказ не найден");
			if (score < 1 || score > 5) return fail("Оцените доставку");
			o.put("LogisticsScore", score);
			return ok("Спасибо за оценку", null);
		});
		// ---- refunds
		s.route("Refund.ashx", "saveRefund", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONObject o = ownOrder(st, u, r.get("OrderID"));
			if (o == null) return fail("Заказ не найден");
			int status = o.getIntValue("OrderStatus");
			if (status != 2 && status != 3 && status != 4) return fail("По этому заказу нельзя оформить возврат");
			JSONObject item = null;
			for (Object it : o.getJSONArray("Items")) {
				JSONObject i = (JSONObject) it;
				if (i.getString("ID").equals(r.get("OrderItemId")) || (!r.has("OrderItemId") && i.getString("ProductID").equals(r.get("ProductID"))))
					item = i;
			}
			if (item == null) return fail("Товар не найден в заказе");
			JSONObject open = st.byId(st.refunds, "ID", item.getIntValue("RefundID"));
			if (open != null && open.getIntValue("Status") != -1 && open.getIntValue("Status") != 3) return fail("Возврат уже оформлен");
			double max = item.getDoubleValue("Price") * item.getIntValue("Count");
			// the app's form offers a paid, unshipped single-line order's whole payment (delivery included)
			if (status == 2 && o.getJSONArray("Items").size() == 1) max = Math.max(max, o.getDoubleValue("ActualPayment"));
			double amount = r.getDouble("Amount", -1);
			if (amount <= 0 || amount > max) return fail("Неверная сумма возврата");
			if (r.text("Reason").isEmpty()) return fail("Выберите причину");
			int id = st.next("RefundID");
			JSONObject ref = obj("ID", id, "RefundNo", "R" + o.getString("OrderNumber") + id, "InfoID", u.getIntValue("InfoID"),
					"OrderID", o.getIntValue("OrderID"), "OrderItemId", item.getIntValue("ID"), "ProductID", item.getIntValue("ProductID"),
					"RefundType", r.getInt("RefundType", 1), "Amount", money(amount), "Status", 1, "Reason", r.text("Reason"),
					"Explain", r.text("Explain"), "Images", new ArrayList<>(r.files.values()), "CreateTime", now());
			st.refunds.add(0, ref);
			item.put("RefundID", id);
			item.put("State", 1);
			item.put("StateName", ShopState.refundStateName(1));
			return ok("Заявка на возврат отправлена", obj("RefundID", id));
		});
		s.route("RefundManager.ashx", "RefundList", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject ref : st.refunds) if (ref.getIntValue("InfoID") == u.getIntValue("InfoID")) rows.add(refundRow(st, ref));
			return list(ShopServer.page(rows, r, 20));
		});
		s.route("RefundManager.ashx", "RefundDetail", r -> {
			JSONObject u = st.caller(r);
			JSONObject ref = ownRefund(st, u, r);
			if (u == null) return fail(NO_LOGIN);
			if (ref == null) return fail("Возврат не найден");
			return ok(obj("Model", refundRow(st, ref)));
		});
		s.route("RefundManager.ashx", "CloseRefund", r -> {
			JSONObject u = st.caller(r);
			JSONObject ref = ownRefund(st, u, r);
			if (u == null) return fail(NO_LOGIN);
			if (ref == null) return fail("Возврат не найден");
			int status = ref.getIntValue("Status");
			if (status == -1 || status == 5) return fail("Возврат уже завершён");
			setRefundStatus(st, ref, -1);
			return ok("Возврат закрыт", null);
		});
		s.route("RefundManager.ashx", "UpdateInfo", r -> {
			JSONObject u = st.caller(r);
			JSONObject ref = ownRefund(st, u, r);
			if (u == null) return fail(NO_LOGIN);
			if (ref == null) return fail("Возврат не найден");
			if (ref.getIntValue("Status") != 2) return fail("Продавец ещё не одобрил возврат");
			JSONObject courier = st.byId(st.express, "ExpressID", r.getInt("ExpressID", 0));
			if (courier == null)
				for (JSONObject e : st.express)
					if (e.getString("ShipperCode").equalsIgnoreCase(r.get("ShipperCode")) || e.getString("ExpressName").equals(r.text("ExpressName"))
							|| e.getString("ExpressName").equals(r.text("ShipperCode"))) courier = e;
			if (ref.getIntValue("RefundType") == 2) {
				if (courier == null || r.text("LogisticCode").isEmpty()) return fail("Укажите службу доставки и трек-номер");
				ref.put("ShipperCode", courier.getString("ShipperCode"));
				ref.put("ExpressName", courier.getString("ExpressName"));
				ref.put("LogisticCode", r.text("LogisticCode"));
			}
			for (String k : new String[]{"BankName", "BankCard", "PinCard", "Years", "Months", "Surname", "GivenName", "PaternalName"})
				if (r.has(k)) ref.put(k, r.text(k));
			setRefundStatus(st, ref, 4);
			return ok("Сохранено", null);
		});
		s.route("Express.ashx", "GetExpressList", r -> {
			List<JSONObject> rows = new ArrayList<>();
			int rn = 1;
			for (JSONObject e : st.express) rows.add(obj("ExpressID", e.getIntValue("ExpressID"), "ExpressName", e.getString("ExpressName"),
					"ShipperCode", e.getString("ShipperCode"), "RN", rn++));
			return list(ShopServer.page(rows, r, 10000));
		});
	}

	// ------------------------------------------------------------------ helpers

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String freightRemark(ShopState st) {
		return "Бесплатная доставка от " + st.rules.getString("freeFreightFrom") + " ₽";
	}

	private static JSONObject cartLine(ShopState st, JSONObject u, int id) {
		JSONObject c = st.byId(st.carts, "ID", id);
		return c != null && c.getIntValue("InfoID") == u.getIntValue("InfoID") ? c : null;
	}

	private static List<int[]> cartPairs(ShopState st, JSONObject u, String ids) {
		List<int[]> pairs = new ArrayList<>();
		for (String id : ids.split(",")) {
			JSONObject c = cartLine(st, u, parse(id));
			if (c != null) pairs.add(new int[]{c.getIntValue("SKUID"), c.getIntValue("Count")});
		}
		return pairs;
	}

	/** OrderProductBean.TypesBean.CompanyListBean.ListBean for one cart line. */
	private static JSONObject cartRow(ShopState st, JSONObject c) {
		JSONObject p = st.product(c.getIntValue("ProductID"));
		JSONObject s = st.sku(c.getIntValue("SKUID"));
		String price = money(s.getDoubleValue("Price")).toPlainString();
		return obj("ID", c.getIntValue("ID"), "ProductID", p.getString("ProductID"), "ProductCount", c.getString("Count"), "ProductWeight", 0,
				"ProductName", p.getString("ProductName"), "ProductImage1", st.abs(p.getString("Image")), "ProductParam", s.getString("Param"),
				"DiscountPrice", price, "ProductPrice", money(p.getDoubleValue("ProductPrice")).toPlainString(), "Price", price,
				"StockNum", s.getIntValue("Stock"), "ProductParamIds", s.getString("SKUID"), "SKUID", s.getIntValue("SKUID"),
				"FreightId", 1, "FreightAmount", money(st.rules.getDoubleValue("freight")).toPlainString(), "Nper", 0,
				"IsBuy", s.getIntValue("Stock") > 0 ? 1 : 0, "ManJian", "", "IntervalOne", 0, "IntervalOnePrice", "", "IntervalTwo", 0,
				"IntervalTwoPrice", "", "IntervalThree", 0, "IntervalThreePrice", "", "CutPrice", 0, "Url", "", "BiaoShiInsert", 0,
				"CouponAmount", "", "CouponID", "", "ZongDuiHuanJiFen", "0", "DuiHuanJiFen", String.valueOf(p.getIntValue("DuiHuanJiFen")));
	}

	/** MyCouponBean.TypesBean.ListBean for one of the user's coupons. */
	private static JSONObject couponRow(ShopState st, JSONObject uc) {
		JSONObject c = st.coupon(uc.getIntValue("CouponID"));
		return obj("ID", uc.getIntValue("ID"), "CouponID", c.getIntValue("ID"), "CardType", c.getIntValue("CardType"),
				"IsUsed", uc.getBooleanValue("IsUsed"), "Remark", c.getString("Remark"), "Discount", c.getDoubleValue("Discount"),
				"ToAmount", c.getIntValue("ToAmount"), "Amount", c.getIntValue("Amount"), "RN", 0, "IsOverdue", st.expired(c) ? 1 : 0,
				"EndTime", c.getString("EndTime"), "RuEndTime", c.getString("EndTime"), "ProductID", c.getIntValue("ProductID"));
	}

	static JSONObject addressRow(ShopState st, JSONObject a) {
		JSONObject row = (JSONObject) a.clone();
		row.put("ID", a.containsKey("ID") ? a.getIntValue("ID") : a.getIntValue("AddressID"));
		row.put("AddressID", a.containsKey("AddressID") ? a.getIntValue("AddressID") : a.getIntValue("ID"));
		row.put("Country", st.areaName(a.getIntValue("CountryId")));
		row.put("StateName", st.areaName(a.getIntValue("StateId")));
		row.put("City", st.areaName(a.getIntValue("CityId")));
		row.putIfAbsent("Consignee", a.getString("Name") + "∫" + a.getString("Surname"));
		row.put("IsDefault", a.getBooleanValue("IsDefault"));
		row.put("select", false);
		row.remove("InfoID");
		return row;
	}

	private static Object addressList(ShopState st, ShopServer.Req r, List<JSONObject> store) {
		JSONObject u = st.caller(r);
		if (u == null) return fail(NO_LOGIN);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : store) if (a.getIntValue("InfoID") == u.getIntValue("InfoID")) rows.add(addressRow(st, a));
		rows.sort(Comparator.comparingInt((JSONObject a) -> a.getBooleanValue("IsDefault") ? 0 : 1));
		return list(rows);
	}

	private static String idKey(List<JSONObject> store, ShopState st) {
		return store == st.addresses ? "AddressID" : "ID";
	}

	private static Object addressById(ShopState st, ShopServer.Req r, List<JSONObject> store, int id) {
		JSONObject u = st.caller(r);
		if (u == null) return fail(NO_LOGIN);
		JSONObject a = st.byId(store, idKey(store, st), id);
		if (a == null || a.getIntValue("InfoID") != u.getIntValue("InfoID")) return ShopServer.envelope(false, "Адрес не найден", obj("Model", new JSONArray()));
		return ok(obj("Model", List.of(addressRow(st, a))));
	}

	private static Object saveAddress(ShopState st, ShopServer.Req r, List<JSONObject> store, int id) {
		JSONObject u = st.caller(r);
		if (u == null) return fail(NO_LOGIN);
		String key = idKey(store, st);
		// a shipping address comes with Consignee "name∫surname", a billing one with Name and Surname
		String[] consignee = r.text("Consignee").split("∫", 2);
		String name = r.has("Name") ? r.text("Name") : consignee[0].trim();
		String surname = r.has("Surname") ? r.text("Surname") : consignee.length > 1 ? consignee[1].trim() : "";
		if (name.isEmpty()) return fail("Заполните поле Name");
		if (surname.isEmpty()) return fail("Заполните поле Surname");
		for (String required : new String[]{"AddressName", "ContactNumber"})
			if (r.text(required).isEmpty()) return fail("Заполните поле " + required);
		if (r.getInt("CountryId", 0) <= 0 || st.areaName(r.getInt("CountryId", 0)).isEmpty()) return fail("Выберите страну");
		JSONObject a;
		if (id == 0) {
			a = obj(key, st.next(store == st.addresses ? "AddressID" : "BillID"), "InfoID", u.getIntValue("InfoID"));
			boolean first = true;
			for (JSONObject other : store) if (other.getIntValue("InfoID") == u.getIntValue("InfoID")) first = false;
			a.put("IsDefault", first);
			store.add(a);
		} else {
			a = st.byId(store, key, id);
			if (a == null || a.getIntValue("InfoID") != u.getIntValue("InfoID")) return fail("Адрес не найден");
		}
		for (String k : new String[]{"PaternalName", "AddressName", "Email", "ZipCode", "ContactNumber"}) a.put(k, r.text(k));
		a.put("Name", name);
		a.put("Surname", surname);
		a.put("Consignee", r.has("Consignee") ? r.text("Consignee") : r.text("Name") + "∫" + r.text("Surname"));
		a.put("CountryId", r.getInt("CountryId", 0));
		a.put("StateId", r.getInt("StateId", 0));
		a.put("CityId", r.getInt("CityId", 0));
		String def = r.get("isDefault");
		if ("1".equals(def) || "true".equalsIgnoreCase(def)) {
			for (JSONObject other : store) if (other.getIntValue("InfoID") == u.getIntValue("InfoID")) other.put("IsDefault", false);
			a.put("IsDefault", true);
		}
		return ok("Сохранено", obj(key, a.getIntValue(key)));
	}

	private static Object deleteAddress(ShopState st, ShopServer.Req r, List<JSONObject> store, int id) {
		JSONObject u = st.caller(r);
		if (u == null) return fail(NO_LOGIN);
		JSONObject a = st.byId(store, idKey(store, st), id);
		if (a == null || a.getIntValue("InfoID") != u.getIntValue("InfoID")) return fail("Адрес не найден");
		store.remove(a);
		if (a.getBooleanValue("IsDefault"))
			for (JSONObject other : store)
				if (other.getIntValue("InfoID") == u.getIntValue("InfoID")) {
					other.put("IsDefault", true);
					break;
				}
		return ok("Удалено", null);
	}

	/** saveOrder / SalesaveOrder / ExchangeSaveOrder (ProductID + ProductParamIds "sku∫count∑...") and cartOrder (CartIDS). */
	private static Object placeOrder(ShopState st, ShopServer.Req r, String method) {
		JSONObject u = st.caller(r);
		if (u == null) return fail(NO_LOGIN);
		List<int[]> pairs = new ArrayList<>();
		List<JSONObject> cartLines = new ArrayList<>();
		if (method.equals("cartOrder")) {
			for (String id : r.get("CartIDS").split(",")) {
				JSONObject c = cartLine(st, u, parse(id));
				if (c != null) {
					cartLines.add(c);
					pairs.add(new int[]{c.getIntValue("SKUID"), c.getIntValue("Count")});
				}
			}
		} else {
			JSONObject p = st.product(r.getInt("ProductID", 0));
			if (p == null) return fail("Товар не найден");
			for (String entry : r.get("ProductParamIds").split("∑")) {
				if (entry.trim().isEmpty()) continue;
				String[] f = entry.split("∫");
				int sku = parse(f[0]);
				int n = f.length > 1 ? parse(f[1]) : Math.max(1, r.getInt("ProductCount", 1));
				if (st.productOfSku(sku) == p) pairs.add(new int[]{sku, n});
			}
			if (pairs.isEmpty() && p.getJSONArray("Skus").size() == 1)
				pairs.add(new int[]{p.getJSONArray("Skus").getJSONObject(0).getIntValue("SKUID"), Math.max(1, r.getInt("ProductCount", 1))});
			if (method.equals("SalesaveOrder") && p.getIntValue("IsSale") != 1) return fail("Акция закончилась");
			if (method.equals("ExchangeSaveOrder") && p.getIntValue("DuiHuanJiFen") <= 0) return fail("Товар нельзя обменять на баллы");
		}
		if (pairs.isEmpty()) return fail("Выберите товары");
		int points = 0;
		for (int[] pc : pairs) {
			JSONObject sku = st.sku(pc[0]);
			if (sku.getIntValue("Stock") < pc[1]) return fail("Недостаточно товара: " + st.productOfSku(pc[0]).getString("ProductName"));
			points += st.productOfSku(pc[0]).getIntValue("DuiHuanJiFen") * pc[1];
		}
		boolean exchange = method.equals("ExchangeSaveOrder");
		if (exchange && points > u.getIntValue("Integral")) return fail("Недостаточно баллов");
		JSONObject address = st.byId(st.addresses, "AddressID", r.getInt("ReceiptID", 0));
		if (address == null || address.getIntValue("InfoID") != u.getIntValue("InfoID")) return fail("Добавьте адрес доставки");
		JSONObject coupon = null;
		int card = r.getInt("cardId", 0);
		if (card > 0 && !exchange) {
			coupon = st.byId(st.userCoupons, "ID", card);
			if (coupon == null || coupon.getIntValue("InfoID") != u.getIntValue("InfoID") || st.discount(coupon, st.lines(pairs)) < 0)
				return fail("Купон нельзя применить к этому заказу");
		}
		JSONObject o = st.createOrder(u, pairs, address, coupon, r.text("BuyerMsg"), exchange);
		st.carts.removeAll(cartLines);
		return ok("Заказ оформлен", obj("TotalOrderNumber", o.getString("TotalOrderNumber"), "ActualPayment", money(o.getDoubleValue("ActualPayment")),
				"OrderList", List.of(obj("OrderId", o.getIntValue("OrderID"), "OrderNumber", o.getString("OrderNumber"),
						"TotalOrderNumber", o.getString("TotalOrderNumber")))));
	}

	private static JSONObject ownOrder(ShopState st, JSONObject u, String id) {
		JSONObject o = st.findOrder(id.trim());
		return o != null && o.getIntValue("InfoID") == u.getIntValue("InfoID") && !o.getBooleanValue("Deleted") ? o : null;
	}

	private static void cancel(ShopState st, JSONObject u, JSONObject o) {
		o.put("OrderStatus", -1);
		o.put("CancelTime", now());
		for (Object it : o.getJSONArray("Items")) {
			JSONObject l = (JSONObject) it;
			JSONObject s = st.sku(l.getIntValue("SKUID"));
			s.put("Stock", s.getIntValue("Stock") + l.getIntValue("Count"));
		}
		JSONObject coupon = st.byId(st.userCoupons, "ID", o.getIntValue("CardId"));
		if (coupon != null) coupon.put("IsUsed", false);
		if (o.getIntValue("ZongDuiHuanJiFen") > 0) st.addIntegral(u, o.getIntValue("ZongDuiHuanJiFen"), "Exchange cancelled");
	}

	private static JSONObject itemRow(ShopState st, JSONObject o, JSONObject l) {
		JSONObject row = (JSONObject) l.clone();
		row.put("OrderID", o.getIntValue("OrderID"));
		row.put("OrderNumber", o.getString("OrderNumber"));
		row.put("ImageUrl", st.abs(l.getString("ImageUrl")));
		row.put("Price", money(l.getDoubleValue("Price")));
		row.put("OriginalPrice", money(l.getDoubleValue("OriginalPrice")));
		row.put("ActualPayment", money(l.getDoubleValue("Price") * l.getIntValue("Count")));
		row.put("Refundable", money(l.getDoubleValue("Price") * l.getIntValue("Count")));
		row.put("ProductScore", l.getBooleanValue("Evaluated") ? 1 : 0);
		return row;
	}

	/** NewOrderListBean.TypesBean.ListBean (and the OrderListBean fields). */
	private static JSONObject orderRow(ShopState st, JSONObject o) {
		List<JSONObject> items = new ArrayList<>();
		int count = 0;
		for (Object it : o.getJSONArray("Items")) {
			items.add(itemRow(st, o, (JSONObject) it));
			count += ((JSONObject) it).getIntValue("Count");
		}
		int status = o.getIntValue("OrderStatus");
		return obj("OrderID", o.getString("OrderID"), "OrderNumber", o.getString("OrderNumber"), "TotalOrderNumber", o.getString("TotalOrderNumber"),
				"OrderStatus", status, "StatusName", ShopState.statusName(status), "PaymentMethod", o.getIntValue("PaymentMethod"),
				"ShopName", st.shop.getString("ShopName"), "Logo", st.abs(st.shop.getString("Logo")),
				"Freight", money(o.getDoubleValue("Freight")).toPlainString(), "SumPrice", money(o.getDoubleValue("SumPrice")),
				"ActualPayment", money(o.getDoubleValue("ActualPayment")).toPlainString(),
				"ZongDuiHuanJiFen", o.getString("ZongDuiHuanJiFen"), "CreateTime", o.getString("CreateTime"),
				"strCreateTime", o.getString("CreateTime"), "ProductCount", count, "ProductTypeCount", items.size(),
				"PayTimeLeft", st.payTimeLeft(o), "LogisticCode", o.getString("LogisticCode"),
				"VoicePath", o.getString("VoicePath"), "VoiceTime", o.getDoubleValue("VoiceTime"),
				"ListItem", items, "listItem", items);
	}

	/** NewOrderDetialBean.TypesBean.OrderBean: the list's order (items under ListItem) with the address and amounts. */
	private static JSONObject orderDetail(ShopState st, JSONObject o) {
		JSONObject d = orderRow(st, o);
		d.put("OrderStatus", o.getString("OrderStatus"));
		for (String k : new String[]{"Consignee", "Name", "Surname", "PaternalName", "AddressName", "City", "StateName", "Country", "ZipCode",
				"ContactNumber", "BuyerMsg", "PayTime", "LogisticCode", "VoicePath"})
			d.put(k, o.getString(k));
		if (d.getString("Consignee") == null) d.put("Consignee", o.getString("Name") + "∫" + o.getString("Surname"));
		d.put("Discount", money(o.getDoubleValue("Discount")).toPlainString());
		d.put("SumPrice", money(o.getDoubleValue("SumPrice")).toPlainString());
		JSONObject courier = st.byId(st.express, "ExpressID", o.getIntValue("ExpressID"));
		d.put("ExpressName", courier == null ? "" : courier.getString("ExpressName"));
		d.remove("listItem");
		return d;
	}

	private static JSONObject ownRefund(ShopState st, JSONObject u, ShopServer.Req r) {
		if (u == null) return null;
		int id = r.getInt("RefundID", r.getInt("refundId", r.getInt("ID", 0)));
		JSONObject ref = st.byId(st.refunds, "ID", id);
		return ref != null && ref.getIntValue("InfoID") == u.getIntValue("InfoID") ? ref : null;
	}

	private static void setRefundStatus(ShopState st, JSONObject ref, int status) {
		ref.put("Status", status);
		JSONObject o = st.byId(st.orders, "OrderID", ref.getIntValue("OrderID"));
		if (o != null)
			for (Object it : o.getJSONArray("Items"))
				if (((JSONObject) it).getIntValue("ID") == ref.getIntValue("OrderItemId")) {
					((JSONObject) it).put("State", status);
					((JSONObject) it).put("StateName", ShopState.refundStateName(status));
				}
	}

	/** RefundListBean.ListBean and RefundDetailBean.ModelBean. */
	private static JSONObject refundRow(ShopState st, JSONObject ref) {
		JSONObject o = st.byId(st.orders, "OrderID", ref.getIntValue("OrderID"));
		JSONObject item = null;
		if (o != null)
			for (Object it : o.getJSONArray("Items"))
				if (((JSONObject) it).getIntValue("ID") == ref.getIntValue("OrderItemId")) item = (JSONObject) it;
		JSONObject row = (JSONObject) ref.clone();
		row.put("ShopName", st.shop.getString("ShopName"));
		row.put("Logo", st.abs(st.shop.getString("Logo")));
		row.put("RefundTypeName", ref.getIntValue("RefundType") == 2 ? "Возврат товара и денег" : "Возврат денег");
		row.put("StateName", ShopState.refundStateName(ref.getIntValue("Status")));
		row.put("RefundRemark", ShopState.refundStateName(ref.getIntValue("Status")));
		row.put("strCreateTime", ref.getString("CreateTime"));
		List<?> images = (List<?>) ref.get("Images");
		for (int i = 0; i < 3; i++) row.put("Image" + (i + 1), i < images.size() ? st.base + "/img/refund_" + ref.getString("ID") + "_" + (i + 1) + ".png" : "");
		row.remove("Images");
		if (item != null) {
			row.put("ProductName", item.getString("ProductName"));
			row.put("ImageUrl", st.abs(item.getString("ImageUrl")));
			row.put("ProductParam", item.getString("ProductParam"));
			row.put("Price", money(item.getDoubleValue("Price")));
			row.put("OriginalPrice", money(item.getDoubleValue("OriginalPrice")));
			row.put("Count", item.getIntValue("Count"));
		}
		if (ref.getIntValue("Status") >= 2 && ref.getIntValue("RefundType") == 2) {
			row.put("DeliveryAddress", "Москва, ул. Складская, 7 (склад Raiskid)");
			row.put("Consignee", "Raiskid");
			row.put("Telephone", "74950000000");
		}
		return row;
	}
}
