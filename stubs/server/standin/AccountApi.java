// Stand-in for the shop's HTTP API: accounts (SMS codes, login, registration, password reset, social binding,
// session check, profile), push settings, feedback, app start-up calls, points, sign-in, bonus, withdrawals, banks,
// the legacy IM host's calls and the /cgi/*.api chat paths.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static standin.ShopServer.fail;
import static standin.ShopServer.list;
import static standin.ShopServer.obj;
import static standin.ShopServer.ok;
import static standin.ShopState.money;
import static standin.ShopState.now;
import static standin.ShopState.today;

final class AccountApi {

	private AccountApi() {
	}

	static final String NO_LOGIN = "error_noLogin";

	static void register(ShopServer s) {
		ShopState st = s.state;
		// ---- SMS codes, login, registration, password
		s.route("GetSmsCode.ashx", "GetCodeNew", r -> sendSms(st, r.get("phone"), false));
		s.route("GetSmsCode.ashx", "GetPassCodeNew", r -> sendSms(st, r.get("Phone"), true));
		s.route("GetSmsCode.ashx", "RegisterNew", r -> registerUser(st, r));
		s.route("GetSmsCode.ashx", "AppLoginNew", r -> {
			String name = r.text("loginname");
			JSONObject u = st.findUser(name);
			if (u == null || !u.getString("Password").equals(r.text("loginpass")))
				return ShopServer.envelope(false, "Неверный логин или пароль", obj("List", new JSONArray()));
			u.put("AppVer", r.get("appver"));
			u.put("Udid", r.get("udid"));
			return ok(obj("List", List.of(st.login(u))));
		});
		s.route("GetSmsCode.ashx", "modifyPass", r -> {
			String phone = r.text("Phone");
			JSONObject u = st.findUser(phone);
			if (u == null) return fail("Пользователь не найден");
			if (r.text("NewPass").length() < 6) return fail("Пароль слишком короткий");
			if (!st.useSmsCode(phone, r.get("Code"))) return fail("Неверный код");
			u.put("Password", r.text("NewPass"));
			return ok("Пароль изменён", null);
		});
		s.route("GetSmsCode.ashx", "GetAppUpdate", r -> {
			JSONObject v = (JSONObject) st.appVersion.clone();
			v.put("Img", st.abs(v.getString("Img")));
			return list(List.of(v));
		});
		s.route("SendResetPass.ashx", null, r -> {
			String email = r.text("loginName");
			JSONObject u = st.findUser(email);
			if (u == null || u.getString("Email") == null || u.getString("Email").isEmpty()) return fail("Email не зарегистрирован");
			String pass = st.code(8);
			u.put("Password", pass);
			// The new password is only stored in the state's mails map under the lower-cased
			// address; no mail leaves this stub, unlike the shop's reset, which emails it.
			st.mails.put(u.getString("Email").toLowerCase(), "Ваш новый пароль: " + pass);
			return ok("Новый пароль отправлен на почту", null);
		});
		s.route("CheckLoginKey.ashx", null, r -> {
			JSONObject u = st.byKey(r.get("LoginKey"));
			int valid = u != null && u.getString("InfoID").equals(r.get("InfoID")) ? 1 : 0;
			JSONObject o = ok(valid);
			o.put("Content", valid);
			return o;
		});
		// ---- social sign-in
		s.route("ThirdParty.ashx", "BindLoginNew", r -> {
			Integer id = st.social.get(r.get("UserID"));
			JSONObject u = id == null ? null : st.byId(st.users, "InfoID", id);
			if (u == null) return "&&" + r.get("UserID");
			return st.login(u);
		});
		s.route("ThirdParty.ashx", "BindLogin", r -> {
			String phone = r.text("LoginName");
			if (phone.isEmpty()) return "&&Введите номер телефона";
			if (r.get("UserID").isEmpty()) return "&&Нет аккаунта соцсети";
			if (!st.useSmsCode(phone, r.get("Code"))) return "&&Неверный код";
			JSONObject u = st.findUser(phone);
			if (u == null) {
				u = st.createUser(phone, st.token());
				if (r.has("NiName")) u.put("NiName", r.text("NiName"));
				if (r.has("HeadImg")) u.put("HeadImg", r.text("HeadImg"));
				invite(st, u, r.text("PromoCode"));
			}
			st.social.put(r.get("UserID"), u.getIntValue("InfoID"));
			return st.login(u);
		});
		s.route("ThirdParty.ashx", "UpdateJGID", r -> {
			JSONObject u = st.byKey(r.get("LoginKey"));
			if (u == null) return fail(NO_LOGIN);
			u.put("JGPushID", r.get("JGPushID"));
			return ok(null);
		});
		// ---- profile
		s.route("UpdateInfo.ashx", null, r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			int add = 0;
			List<String> changed = new ArrayList<>();
			if (r.files.containsKey("HeadImg")) {
				u.put("HeadImg", "/img/head_" + u.getString("InfoID") + "_" + st.next("Head") + ".png");
				u.put("HeadImgFile", r.files.get("HeadImg"));
				changed.add("HeadImg");
			}
			if (r.has("UserName")) {
				u.put("NiName", r.text("UserName"));
				changed.add("UserName");
			}
			if (r.has("Birthday")) {
				boolean first = u.getString("Birthday") == null || u.getString("Birthday").isEmpty();
				u.put("Birthday", r.text("Birthday").replace('/', '.'));
				if (first) {
					add = st.rules.getIntValue("birthdayIntegral");
					st.addIntegral(u, add, "Birthday");
				}
				changed.add("Birthday");
			}
			if (changed.isEmpty()) return fail("Нет изменений");
			return ok("Сохранено", obj("HeadImg", st.abs(u.getString("HeadImg")), "AddIntegral", add, "UserIntegral", u.getIntValue("Integral")));
		});
		s.route("Feedback.ashx", null, r -> {
			String text = r.text("Contents");
			if (text.isEmpty()) return fail("Введите текст");
			st.lists.get("feedback").add(obj("ID", st.next("Feedback"), "InfoID", r.get("InfoID"), "QuestionType", r.text("QuestionType"),
					"Contents", text, "Phone", r.text("Phone"), "CreateTime", now()));
			return ok("Спасибо за ваш отзыв", null);
		});
		// ---- push settings
		s.route("jgpush.ashx", "GetAllPush", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			return list(List.of(obj("OrderPush", u.getBooleanValue("OrderPush"), "CouponPush", u.getBooleanValue("CouponPush"),
					"VersionPush", u.getBooleanValue("VersionPush"))));
		});
		for (String kind : new String[]{"Order", "Coupon", "Version"}) {
			for (boolean on : new boolean[]{true, false}) {
				s.route("jgpush.ashx", (on ? "Add" : "Cancel") + kind + "Push", r -> {
					JSONObject u = st.caller(r);
					if (u == null) return fail(NO_LOGIN);
					u.put(kind + "Push", on);
					return ok("Сохранено", null);
				});
			}
		}
		s.route("jgpush.ashx", "AddNoLoginJGAppId", r -> {
			if (!r.has("JGAppId")) return fail("Нет JGAppId");
			for (JSONObject p : st.lists.get("pushIds")) if (p.getString("JGAppId").equals(r.get("JGAppId"))) return ok(null);
			st.lists.get("pushIds").add(obj("JGAppId", r.get("JGAppId"), "AppVer", r.get("AppVer"), "CreateTime", now()));
			return ok(null);
		});
		s.route("jgpush.ashx", "CountPush", r -> {
			JSONObject u = st.caller(r);
			st.lists.get("pushOpens").add(obj("typeID", r.get("typeID"), "PushID", r.get("PushID"), "InfoID", u == null ? 0 : u.getIntValue("InfoID"),
					"CreateTime", now()));
			return ok(null);
		});
		// ---- start-up
		s.route("GetArea.ashx", null, r -> st.areas);
		s.route("InterfaceVersion.ashx", "GetCacheVersion", r -> ok(obj("Data", st.lists.get("cacheVersions"))));
		s.route("Coupon.ashx", "UpdateAppVer", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return ShopServer.envelope(false, NO_LOGIN, obj("List", new JSONArray()));
			u.put("AppVer", r.get("AppVer"));
			return list(List.of(st.loginResult(u)));
		});
		// ---- points and daily sign-in
		s.route("Integral.ashx", "IntegralList", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject rec : st.integralRecords) if (rec.getIntValue("InfoID") == u.getIntValue("InfoID")) mine.add(rec);
			return ok(obj("Integral", u.getIntValue("Integral"), "List", ShopServer.page(mine, r, 20)));
		});
		s.route("Integral.ashx", "GetSignDate", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			return ok(signTypes(st, u, 0));
		});
		s.route("Integral.ashx", "GetIsSign", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			return ok(signTypes(st, u, 0));
		});
		s.route("Integral.ashx", "AddIntegral", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			JSONArray dates = u.getJSONArray("SignDates");
			if (dates.contains(today())) return ShopServer.envelope(false, "Вы уже отметились сегодня", signTypes(st, u, 0));
			dates.add(today());
			int add = st.rules.getIntValue("signIntegral");
			st.addIntegral(u, add, "Sign in");
			return ok("+" + add, signTypes(st, u, add));
		});
		s.route("Integral.ashx", "Share", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			String key = u.getString("InfoID") + ":" + r.get("ProductID") + ":" + today();
			int add = 0;
			boolean seen = false;
			for (JSONObject sh : st.lists.get("shares")) if (key.equals(sh.getString("Key"))) seen = true;
			if (!seen) {
				add = st.rules.getIntValue("shareIntegral");
				st.addIntegral(u, add, "Share");
			}
			st.lists.get("shares").add(obj("Key", key, "InfoID", u.getIntValue("InfoID"), "ProductID", r.get("ProductID"), "CreateTime", now()));
			return ok(signTypes(st, u, add));
		});
		s.route("ProductManager.ashx", "GetIntegralByShare", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			String key = u.getString("InfoID") + ":verified:" + r.get("TypeID") + ":" + today();
			for (JSONObject sh : st.lists.get("shares")) if (key.equals(sh.getString("Key"))) return ok(obj("Integral", 0));
			int add = st.rules.getIntValue("shareIntegral");
			st.addIntegral(u, add, "Share");
			st.lists.get("shares").add(obj("Key", key, "InfoID", u.getIntValue("InfoID"), "CreateTime", now()));
			return ok(obj("Integral", add));
		});
		// ---- bonus and withdrawals
		s.route("Integral.ashx", "Bonus", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			return ok(bonusTypes(st, u, true));
		});
		s.route("WithDrawal.ashx", "GetUserBonus", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			return ok(bonusTypes(st, u, false));
		});
		s.route("WithDrawal.ashx", "SaveBank", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			String card = r.text("BankCard").replace(" ", "");
			if (card.length() < 12 || !card.matches("\\d+")) return fail("Неверный номер карты");
			if (r.text("SureName").isEmpty() || r.text("TheName").isEmpty()) return fail("Введите имя и фамилию");
			JSONObject bank = st.byId(st.banks, "BankID", r.getInt("BankID", 0));
			JSONObject card0 = r.getInt("ID", 0) > 0 ? st.byId(st.userBanks, "ID", r.getInt("ID", 0)) : null;
			if (card0 != null && card0.getIntValue("InfoID") != u.getIntValue("InfoID")) return fail("Карта не найдена");
			if (card0 == null) {
				card0 = obj("ID", st.next("UserBankID"), "InfoID", u.getIntValue("InfoID"), "CreateTime", now());
				st.userBanks.add(card0);
			}
			card0.put("BankID", r.getInt("BankID", 0));
			card0.put("BankName", bank != null ? bank.getString("BankName") : r.text("BankName"));
			card0.put("BankCard", card);
			card0.put("SureName", r.text("SureName"));
			card0.put("TheName", r.text("TheName"));
			return ok("Сохранено", obj("ID", card0.getIntValue("ID")));
		});
		s.route("WithDrawal.ashx", "GetUserBank", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject b : st.userBanks) if (b.getIntValue("InfoID") == u.getIntValue("InfoID")) mine.add(b);
			return list(mine);
		});
		s.route("WithDrawal.ashx", "Addwithdrawal", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			double amount = r.getDouble("Amount", -1);
			JSONObject card = st.byId(st.userBanks, "ID", r.getInt("UserBankID", 0));
			if (card == null || card.getIntValue("InfoID") != u.getIntValue("InfoID")) return fail("Добавьте банковскую карту");
			if (amount <= 0) return fail("Неверная сумма");
			if (amount < st.rules.getDoubleValue("minWithdrawal")) return fail("Минимальная сумма вывода " + st.rules.getIntValue("minWithdrawal"));
			if (amount > u.getDoubleValue("Bonus")) return fail("Недостаточно бонусов");
			u.put("Bonus", money(u.getDoubleValue("Bonus") - amount));
			st.withdrawals.add(0, obj("ID", st.next("WithdrawalID"), "InfoID", u.getIntValue("InfoID"), "UserBankID", card.getIntValue("ID"),
					"Amount", money(amount), "Status", 0, "StateName", "В обработке", "CreateTime", now(), "strTime", today(),
					"Contents", card.getString("BankName") + " " + card.getString("BankCard")));
			return ok("Заявка на вывод принята", null);
		});
		s.route("WithDrawal.ashx", "GetList", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(NO_LOGIN);
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject w : st.withdrawals)
				if (w.getIntValue("InfoID") == u.getIntValue("InfoID")) {
					JSONObject row = (JSONObject) w.clone();
					row.put("Amount", (int) Math.floor(w.getDoubleValue("Amount")));
					mine.add(row);
				}
			return list(ShopServer.page(mine, r, 10));
		});
		s.route("BankList.ashx", "GetBankList", r -> {
			List<JSONObject> rows = new ArrayList<>();
			int rn = 1;
			for (JSONObject b : st.banks) rows.add(obj("BankID", b.getString("BankID"), "BankName", b.getString("BankName"), "RN", String.valueOf(rn++)));
			return list(ShopServer.page(rows, r, 10000));
		});
	}

	/**
	 * No SMS is sent: the code is only kept in the state's sms map and smsLog list, unlike the
	 * shop's API, which texts it to the phone.
	 */
	private static Object sendSms(ShopState st, String phone, boolean mustExist) {
		phone = ShopServer.Req.decode(phone).trim();
		if (!phone.matches("\\+?\\d{10,15}")) return fail("Неверный номер телефона");
		if (mustExist && st.findUser(phone) == null) return fail("Пользователь не найден");
		String code = st.code(6);
		st.sms.put(phone, code);
		st.lists.get("smsLog").add(ShopServer.obj("Phone", phone, "Code", code, "CreateTime", now()));
		return ok("Код отправлен", null);
	}

	private static Object registerUser(ShopState st, ShopServer.Req r) {
		String name = r.text("loginname");
		String pass = r.text("loginpass");
		if (name.isEmpty() || pass.isEmpty()) return fail("Заполните все поля");
		if (st.findUser(name) != null) return fail("Пользователь уже зарегистрирован");
		if (pass.length() < 6) return fail("Пароль слишком короткий");
		if (!st.useSmsCode(name, r.get("code"))) return fail("Неверный код");
		JSONObject u = st.createUser(name, pass);
		invite(st, u, r.text("promocode"));
		return ok("Регистрация прошла успешно", null);
	}

	/** The promo code's owner gets the invite bonus. */
	private static void invite(ShopState st, JSONObject u, String promo) {
		if (promo == null || promo.isEmpty()) return;
		for (JSONObject inviter : st.users)
			if (promo.equalsIgnoreCase(inviter.getString("PromoCode")) && inviter != u) {
				double add = st.rules.getDoubleValue("inviteBonus");
				inviter.put("Bonus", money(inviter.getDoubleValue("Bonus") + add));
				st.bonusRecords.add(0, ShopServer.obj("ID", st.next("BonusID"), "InfoID", inviter.getIntValue("InfoID"), "Bonus", money(add),
						"LoginName", u.getString("LoginName"), "UserName", u.getString("NiName"), "CreateTime", now()));
				u.put("InvitedBy", inviter.getIntValue("InfoID"));
			}
	}

	/** SignRelativeBean.Types: the month's days as "0/1" joined by commas, today's state and points. */
	private static JSONObject signTypes(ShopState st, JSONObject u, int added) {
		Calendar c = Calendar.getInstance();
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String month = today().substring(0, 8);
		JSONArray dates = u.getJSONArray("SignDates");
		StringBuilder b = new StringBuilder();
		for (int d = 1; d <= days; d++) {
			if (d > 1) b.append(',');
			b.append(dates.contains(month + String.format("%02d", d)) ? "1" : "0");
		}
		return ShopServer.obj("isSign", dates.contains(today()) ? 1 : 0, "strValue", b.toString(),
				"SignIntegral", st.rules.getString("signIntegral"), "AddIntegral", added, "UserIntegral", u.getIntValue("Integral"));
	}

	/** MyBonusBean.Types: balance (whole roubles), invites, minimum withdrawal, rule, and the records. */
	private static JSONObject bonusTypes(ShopState st, JSONObject u, boolean withList) {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject b : st.bonusRecords)
			if (b.getIntValue("InfoID") == u.getIntValue("InfoID")) {
				JSONObject row = (JSONObject) b.clone();
				row.put("Bonus", String.valueOf(b.get("Bonus")));
				row.put("strTime", b.getString("CreateTime").substring(0, 10));
				mine.add(row);
			}
		return ShopServer.obj("Count", mine.size(), "MinWithDrawal", st.rules.getIntValue("minWithdrawal"),
				"Bonus", (int) Math.floor(u.getDoubleValue("Bonus")), "BonusRule", st.rules.getString("bonusRule"),
				"List", withList ? mine : new JSONArray());
	}

	// ------------------------------------------------------------------ legacy IM host (/mall/cgi/...)

	static Object legacy(ShopServer s, ShopServer.Req r) {
		ShopState st = s.state;
		switch (r.file) {
			case "session_gethost.action":
				return ShopServer.obj("Host", s.imHost, "Port", String.valueOf(s.imPort));
			case "message_getallofflinemessages.action": {
				java.util.function.Function<String, String> h = s.offlineHandler;
				return h == null ? "0" : h.apply(r.get("receiver"));
			}
			case "version_saveorupdateinstalluser.action": {
				String device = r.get("deviceId");
				JSONObject rec = null;
				for (JSONObject i : st.lists.get("installs")) if (device.equals(i.getString("deviceId"))) rec = i;
				if (rec == null) {
					rec = ShopServer.obj("deviceId", device, "Count", 0, "CreateTime", now());
					st.lists.get("installs").add(rec);
				}
				rec.put("Count", rec.getIntValue("Count") + 1);
				for (String k : new String[]{"appType", "deviceMode", "versionNum", "installfromType", "versionName"}) rec.put(k, r.get(k));
				return ShopServer.obj("code", "0", "data", rec);
			}
			case "session_nologinuserecord.do": {
				String device = r.get("deviceId");
				if (device.isEmpty()) return ShopServer.obj("code", "400", "message", "deviceId missing");
				st.lists.get("noLoginRecords").add(ShopServer.obj("deviceId", device, "device", r.get("device"), "channel", r.get("channel"),
						"appVersion", r.get("appVersion"), "CreateTime", now()));
				return ShopServer.obj("code", "200");
			}
			default:
				return null;
		}
	}

	// ------------------------------------------------------------------ /cgi/<name>.api (until the IM server takes them)

	static Object cgi(ShopServer s, String name, ShopServer.Req r) {
		ShopState st = s.state;
		JSONObject out = ShopServer.obj("code", "200");
		switch (name) {
			case "user_detailed": {
				JSONObject u = st.findUser(r.get("account"));
				if (u == null) return ShopServer.obj("code", "404");
				out.put("data", ShopServer.obj("account", u.getString("LoginName"), "name", u.getString("NiName"),
						"icon", st.abs(u.getString("HeadImg"))));
				return out;
			}
			case "message_send": {
				JSONObject m = new JSONObject();
				m.putAll(r.params);
				m.put("id", String.valueOf(st.next("MessageID")));
				m.put("createTime", String.valueOf(System.currentTimeMillis()));
				st.lists.get("messages").add(m);
				out.put("data", ShopServer.obj("id", m.getString("id"), "createTime", m.getString("createTime")));
				return out;
			}
			case "config_list":
				out.put("dataList", new JSONArray());
				return out;
			default:
				out.put("data", new JSONObject());
				out.put("dataList", new JSONArray());
				return out;
		}
	}
}
