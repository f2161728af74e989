// Stand-in for the shop's HTTP API: the catalogue (home banners and sections, categories, price ranges, brands,
// product lists, search with sort and filters, product by id), favourites, short links, promotions and the cart add
// that the product page performs.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static standin.ShopServer.fail;
import static standin.ShopServer.list;
import static standin.ShopServer.obj;
import static standin.ShopServer.ok;
import static standin.ShopState.money;
import static standin.ShopState.now;

final class CatalogApi {

	private CatalogApi() {
	}

	static void register(ShopServer s) {
		ShopState st = s.state;
		// ---- home
		s.route("Home.ashx", "getBanar", r -> {
			JSONObject viewer = st.viewer(r);
			List<JSONObject> banners = new ArrayList<>();
			for (JSONObject b : st.banners) {
				JSONObject row = (JSONObject) b.clone();
				row.put("ImgUrl", st.abs(b.getString("ImgUrl")));
				if (b.getString("AppLinkUrl") != null) row.put("AppLinkUrl", st.abs(b.getString("AppLinkUrl")));
				banners.add(row);
			}
			List<JSONObject> sale = new ArrayList<>();
			for (JSONObject p : st.products)
				if (p.getIntValue("IsSale") == 1)
					sale.add(obj("ProductID", p.getIntValue("ProductID"), "ProductName", p.getString("ProductName"),
							"ProductImage", st.abs(p.getString("Image")), "OrginPrice", money(p.getDoubleValue("ProductPrice")),
							"DiscountPrice", money(p.getDoubleValue("DiscountPrice")), "Seconds", p.getIntValue("SaleSeconds")));
			List<JSONObject> sections = new ArrayList<>();
			for (Object id : st.seed.getJSONArray("homeCategories")) {
				JSONObject c = st.byId(st.categories, "BigCategoryID", ((Number) id).intValue());
				List<JSONObject> items = new ArrayList<>();
				for (JSONObject p : st.products) if (st.bigCategoryOf(p) == c.getIntValue("BigCategoryID")) items.add(row(st, p, viewer));
				sections.add(obj("BigCategoryID", c.getIntValue("BigCategoryID"), "CategoryRuName", c.getString("CategoryRuName"), "ProductList", items));
			}
			return ok(obj("banarList", banners, "SaleListNew", sale, "categoryList", sections));
		});
		s.route("Home.ashx", "getActivityCard", r -> {
			JSONObject u = st.caller(r);
			JSONObject card = st.activityCard;
			boolean has = false;
			if (u != null)
				for (JSONObject uc : st.userCouponsOf(u.getIntValue("InfoID")))
					if (uc.getIntValue("CouponID") == card.getIntValue("CouponID")) has = true;
			return ok(obj("ActivityModel", obj("Id", card.getIntValue("Id"), "isHasCard", has, "activityImg", st.abs(card.getString("activityImg")))));
		});
		s.route("Search.ashx", "GetSystemMessage", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject m : st.lists.get("systemMessages")) {
				JSONObject row = (JSONObject) m.clone();
				row.put("Url", st.abs(m.getString("Url")));
				row.put("Img", st.abs(m.getString("Img")));
				rows.add(row);
			}
			return list(rows);
		});
		s.route("Search.ashx", "GetAutoReply", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Object m : st.seed.getJSONArray("autoReplies")) rows.add(obj("Message", m));
			return list(rows);
		});
		s.route("Order.ashx", "GetAD", r -> list(st.lists.get("systemMessages")));
		// ---- categories, price ranges, brands
		Handler categories = r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : st.categories) {
				List<JSONObject> small = new ArrayList<>();
				for (Object o : c.getJSONArray("SmallCategory")) {
					JSONObject sc = (JSONObject) ((JSONObject) o).clone();
					sc.put("Img", st.abs(sc.getString("Img")));
					sc.put("BigCategoryID", c.getIntValue("BigCategoryID"));
					small.add(sc);
				}
				rows.add(obj("BigCategoryID", c.getIntValue("BigCategoryID"), "CgID", c.getIntValue("BigCategoryID"),
						"CategoryName", c.getString("CategoryName"), "CategoryRuName", c.getString("CategoryRuName"),
						"Img", st.abs(c.getString("Img")), "SmallCategory", small));
			}
			int exchange = 0;
			for (JSONObject p : st.products) if (p.getIntValue("DuiHuanJiFen") > 0) exchange = 1;
			return ok(obj("IsJiFenDuiHuan", exchange, "List", rows, "ListPriceRange", priceRanges(st)));
		};
		s.route("ProductManager.ashx", "GetCategory", categories::handle);
		s.route("ProductManager.ashx", "GetFenLei", r -> ok(obj("ListPriceRange", priceRanges(st))));
		s.route("ProductManager.ashx", "GetPinPaiByCategory", r -> {
			int cat = r.getInt("SmallCategoryID", 0);
			return brands(st, p -> cat == 0 || p.getIntValue("SmallCategoryID") == cat || st.bigCategoryOf(p) == cat);
		});
		s.route("ProductManager.ashx", "GetPinPayByKeyword", r -> {
			String key = r.text("keyword").toLowerCase();
			return brands(st, p -> matches(st, p, key));
		});
		// ---- product lists
		s.route("ProductManager.ashx", "GetProduct", r -> products(st, r, p -> true, 12));
		s.route("ProductManager.ashx", "GetProductByCategoryID", r -> {
			int cat = r.getInt("CgID", 0);
			return products(st, r, p -> cat == 0 || p.getIntValue("SmallCategoryID") == cat || st.bigCategoryOf(p) == cat, 12);
		});
		s.route("ProductManager.ashx", "GetProdctByPriceRange", r -> products(st, r, p -> true, 12));
		s.route("ProductManager.ashx", "GetSearchPro", r -> {
			String key = r.text("keyWord").toLowerCase();
			return products(st, r, p -> matches(st, p, key), 12);
		});
		s.route("ProductManager.ashx", "GetProductByIsJiFenDuiHuan", r -> products(st, r, p -> p.getIntValue("DuiHuanJiFen") > 0, 20));
		s.route("ProductManager.ashx", "GetProductById", r -> {
			JSONObject p = st.product(r.getInt("productID", 0));
			if (p == null) return ShopServer.envelope(false, "Товар не найден", obj("List", new JSONArray()));
			JSONObject shop = st.shop;
			return ok(obj("Logo", st.abs(shop.getString("Logo")), "ShopName", shop.getString("ShopName"), "List", List.of(row(st, p, st.viewer(r)))));
		});
		s.route("Order.ashx", "GetNewProductList", r -> products(st, r, p -> p.getIntValue("IsNew") == 1, 20));
		s.route("Order.ashx", "GetPinTuanProductList", r -> {
			JSONObject viewer = st.viewer(r);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : st.products)
				if (p.getIntValue("IsPinTuan") == 1) {
					JSONObject row = row(st, p, viewer);
					row.put("BigCategoryID", p.getIntValue("ProductID"));
					row.put("CategoryRuName", p.getString("ProductName"));
					row.put("ProductList", List.of(row(st, p, viewer)));
					rows.add(row);
				}
			return list(ShopServer.page(rows, r, 20));
		});
		// ---- favourites
		Handler addFav = r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(AccountApi.NO_LOGIN);
			int id = r.getInt("ProductID", 0);
			if (st.product(id) == null) return fail("Товар не найден");
			if (!st.isFavourite(u, id)) st.favourites.add(0, obj("InfoID", u.getIntValue("InfoID"), "ProductID", id, "CreateTime", now()));
			return ok("Добавлено в избранное", null);
		};
		s.route("Collection.ashx", "AddCollec", addFav);
		s.route("AddShouCang.ashx", null, addFav);
		s.route("Collection.ashx", "ColseCollec", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(AccountApi.NO_LOGIN);
			int id = r.getInt("ProductID", 0);
			if (!st.isFavourite(u, id)) return fail("Товара нет в избранном");
			st.favourites.removeIf(f -> f.getIntValue("InfoID") == u.getIntValue("InfoID") && f.getIntValue("ProductID") == id);
			return ok("Удалено из избранного", null);
		});
		s.route("Collection.ashx", "CollectionList", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(AccountApi.NO_LOGIN);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : st.favourites)
				if (f.getIntValue("InfoID") == u.getIntValue("InfoID")) rows.add(row(st, st.product(f.getIntValue("ProductID")), u));
			return list(ShopServer.page(rows, r, 20));
		});
		// ---- the product page's cart button
		s.route("ShopCart.ashx", "AddCart", r -> {
			JSONObject u = st.caller(r);
			if (u == null) return fail(AccountApi.NO_LOGIN);
			JSONObject sku = st.sku(r.getInt("SKUID", 0));
			int count = r.getInt("ProductCount", 1);
			if (sku == null) return fail("Выберите вариант товара");
			if (sku.getIntValue("Stock") < count) return fail("Нет в наличии");
			JSONObject line = st.addToCart(u.getIntValue("InfoID"), sku.getIntValue("SKUID"), count);
			return ok("Добавлено в корзину", obj("ID", line.getIntValue("ID"), "Count", st.cartOf(u.getIntValue("InfoID")).size()));
		});
		// ---- short links
		s.route("GetShortUrl.ashx", null, r -> {
			String url = r.get("url");
			if (url.isEmpty()) return fail("Нет ссылки");
			String code = null;
			for (var e : st.shortLinks.entrySet()) if (e.getValue().equals(url)) code = e.getKey();
			if (code == null) {
				code = Integer.toString(1000 + st.next("ShortLink"), 36);
				st.shortLinks.put(code, url);
			}
			String shortUrl = st.base + "/s/" + code;
			JSONArray arr = new JSONArray();
			arr.add(obj("url_short", shortUrl, "url_long", url, "type", 0).toJSONString());
			return ok(obj("shorturl", arr.toJSONString(), "share",
					List.of(obj("img", st.abs(st.shop.getString("Logo")), "titles", "Raiskid — покупки для детей"))));
		});
	}

	interface Handler extends ShopServer.Handler {
	}

	static List<JSONObject> priceRanges(ShopState st) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject pr : st.priceRanges) {
			JSONObject row = (JSONObject) pr.clone();
			row.put("Image", st.abs(pr.getString("Image")));
			row.put("Minprice", pr.getString("minprice"));
			row.put("Maxprice", pr.getString("maxprice"));
			rows.add(row);
		}
		return rows;
	}

	private static Object brands(ShopState st, Predicate<JSONObject> products) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : st.brands) {
			boolean any = false;
			for (JSONObject p : st.products) if (p.getIntValue("PinPaiID") == b.getIntValue("PinPaiID") && products.test(p)) any = true;
			if (any) rows.add(obj("PinPaiID", b.getIntValue("PinPaiID"), "Name", b.getString("Name"), "LogoPic", st.abs(b.getString("LogoPic"))));
		}
		return list(rows);
	}

	private static boolean matches(ShopState st, JSONObject p, String key) {
		if (key.isEmpty()) return true;
		if (p.getString("ProductName").toLowerCase().contains(key) || p.getString("Description").toLowerCase().contains(key)) return true;
		JSONObject brand = st.byId(st.brands, "PinPaiID", p.getIntValue("PinPaiID"));
		return brand != null && brand.getString("Name").toLowerCase().contains(key);
	}

	/** A filtered, sorted, paged product list (HomeProductBean shape; also read as WishListBean, NewIntegarlBean). */
	private static Object products(ShopState st, ShopServer.Req r, Predicate<JSONObject> filter, int pageSize) {
		double min = r.getDouble("minprice", -1), max = r.getDouble("maxprice", -1);
		int brand = r.getInt("PinPaiID", 0);
		String place = r.get("DeliveryPlace");
		// the app's ship-from filter sends "1" (from Russia) or "2" (from China)
		if (place.equals("1")) place = "RU";
		if (place.equals("2")) place = "CN";
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject p : st.products) {
			double price = p.getDoubleValue("DiscountPrice");
			if (!filter.test(p)) continue;
			if (min >= 0 && price < min) continue;
			if (max > 0 && price > max) continue;
			if (brand > 0 && p.getIntValue("PinPaiID") != brand) continue;
			if (!place.isEmpty() && !place.equalsIgnoreCase(p.getString("DeliveryPlace"))) continue;
			hits.add(p);
		}
		switch (r.getInt("orderby", 0)) {
			case 1: hits.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("SaleCount")).reversed()); break;
			case 2: hits.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("ProductID")).reversed()); break;
			case 3: hits.sort(Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("DiscountPrice")).reversed()); break;
			case 4: hits.sort(Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("DiscountPrice"))); break;
			default: break;
		}
		JSONObject viewer = st.viewer(r);
		List<JSONObject> rows = new ArrayList<>();
		int rn = 1;
		for (JSONObject p : hits) {
			JSONObject row = row(st, p, viewer);
			row.put("RN", rn++);
			rows.add(row);
		}
		JSONObject out = ok(obj("Logo", st.abs(st.shop.getString("Logo")), "ShopName", st.shop.getString("ShopName"),
				"List", ShopServer.page(rows, r, pageSize)));
		out.put("Total", hits.size());
		return out;
	}

	/** One product row: the fields of HomeProductBean.ListBean, WishListBean, NewIntegarlBean and HomeTopBean's lists. */
	static JSONObject row(ShopState st, JSONObject p, JSONObject viewer) {
		double price = p.getDoubleValue("ProductPrice"), disc = p.getDoubleValue("DiscountPrice");
		int dis = price > 0 ? (int) Math.round((1 - disc / price) * 100) : 0;
		int id = p.getIntValue("ProductID");
		JSONObject row = obj("ProductID", id, "ProductName", p.getString("ProductName"), "ProductImage1", st.abs(p.getString("Image")),
				"ProductImage", st.abs(p.getString("Image")), "HomePageImg", st.abs(p.getString("Image")),
				"P", money(disc).toPlainString(), "ProductPrice", money(price), "DiscountPrice", money(disc), "SalePrice", money(disc),
				"Discount", dis, "dis", dis, "StockNum", st.stock(p), "IsSelfSupport", true, "CollCount", st.favouriteCount(id),
				"IsColl", st.isFavourite(viewer, id) ? 1 : 0, "IsBuy", 0, "Score", (int) Math.round(st.averageScore(id)),
				"ScoreCount", reviewCount(st, id), "SaleCount", p.getIntValue("SaleCount"), "IsSale", p.getIntValue("IsSale"),
				"DuiHuanJiFen", p.getIntValue("DuiHuanJiFen"), "CouponCount", couponCount(st, id), "RN", 1);
		return row;
	}

	static int reviewCount(ShopState st, int productId) {
		int n = 0;
		for (JSONObject r : st.reviews) if (r.getIntValue("ProductID") == productId) n++;
		return n;
	}

	static int couponCount(ShopState st, int productId) {
		int n = 0;
		for (JSONObject c : st.coupons)
			if (!st.expired(c) && (c.getIntValue("ProductID") == 0 || c.getIntValue("ProductID") == productId)) n++;
		return n;
	}

	/** What the product page hands to the bridge (`getMessage(name, code, data)`) for one SKU: buy now, chat, share. */
	static JSONObject bridgeData(ShopState st, JSONObject p, JSONObject sku, int count) {
		double price = sku.getDoubleValue("Price");
		double goods = price * count;
		JSONObject o = obj("ProductID", p.getString("ProductID"), "ProductName", p.getString("ProductName"),
				"ProductImage1", st.abs(p.getString("Image")),
				"ProParams", sku.getIntValue("SKUID") + "∫" + sku.getString("Param") + "∫" + sku.getIntValue("Stock") + "∫"
						+ money(price).toPlainString() + "∫" + count,
				"ProductParamIds", String.valueOf(sku.getIntValue("SKUID")),
				"CompanyName", st.shop.getString("ShopName"), "CompanyLogo", st.abs(st.shop.getString("Logo")),
				"UserName", st.shop.getString("Kefu"), "Freight", money(st.freightFor(goods)).toPlainString(), "FreightId", "1",
				"FreightRemark", "Бесплатно от " + st.rules.getString("freeFreightFrom"),
				"DuiHuanJiFen", String.valueOf(p.getIntValue("DuiHuanJiFen")),
				"ZongDuiHuanJiFen", p.getIntValue("DuiHuanJiFen") > 0 ? String.valueOf(p.getIntValue("DuiHuanJiFen") * count) : "",
				"CouponID", "", "CouponAmount", "", "ToAmount", money(goods).toPlainString(), "Amount", String.valueOf(count),
				"IsPinTuan", String.valueOf(p.getIntValue("IsPinTuan")), "PinRecordID", "",
				"Bonus", 0, "BonusRule", st.rules.getString("bonusRule"), "IntegralRule", "",
				"Img", st.abs(p.getString("Image")), "Url", st.base + "/H5/V2/productdetail.aspx?source=1&ProductID=" + p.getIntValue("ProductID"),
				"ShareCode", p.getString("ProductName") + " — " + money(p.getDoubleValue("DiscountPrice")).toPlainString() + " ₽");
		return o;
	}
}
