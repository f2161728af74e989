// Stand-in for the shop's HTTP API: the H5 pages the app opens in its WebViews (product detail with the
// `jsObject` bridge buttons, agreements, FAQ, rules, bonus, logistics, points exchange, promotions), computed from state.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static standin.ShopState.money;

final class H5Pages {

	private H5Pages() {
	}

	static Object page(ShopServer s, ShopServer.Req r) {
		ShopState st = s.state;
		String name = r.file.replaceAll("\\.aspx$", "");
		JSONObject u = st.caller(r);
		switch (name) {
			case "productdetail":
			case "saleproductdetail":
			case "exchangeproductdetail":
				return product(st, r, u, name);
			case "logistics":
				return logistics(st, r, u);
			case "bonus":
				return bonus(st, u);
			case "jifenduihuan":
				return exchange(st, u);
			case "promo":
				return promo(st, r);
			case "sharereg":
				return html("Приглашение в Raiskid", "<p id='invite'>Вас пригласили в Raiskid. Код приглашения: " + esc(r.get("r")) + "</p>"
						+ "<p>Скачайте приложение и зарегистрируйтесь, чтобы получить бонус.</p>");
			case "payback":
				return html("Оплата", "<p id='pay-result'>Результат оплаты обрабатывается.</p>");
			case "index":
				return html("Raiskid", "<p id='home'>Добро пожаловать, " + esc(r.get("username")) + "</p>");
			case "details":
				return html("Raiskid", "<p>Подробности</p>");
			default: {
				JSONObject p = st.pages.getJSONObject(name);
				if (p == null) p = st.pages.getJSONObject(name.toLowerCase());
				if (p == null) return null;
				return html(p.getString("title"), "<div id='content'><p>" + esc(p.getString("text")) + "</p></div>");
			}
		}
	}

	static ShopServer.Reply html(String title, String body) {
		return ShopServer.Reply.html("<!DOCTYPE html><html><head><meta charset='utf-8'>"
				+ "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + esc(title) + "</title></head>"
				+ "<body><h1 id='title'>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	static String esc(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** The product page: name, prices, SKUs with add-to-cart and buy-now, reviews, and the bridge buttons. */
	private static Object product(ShopState st, ShopServer.Req r, JSONObject u, String kind) {
		int id = r.getInt("ProductID", r.getInt("id", 0));
		JSONObject p = st.product(id);
		if (p == null) return html("Товар не найден", "<p id='no-product'>Этот товар больше не продаётся.</p>");
		StringBuilder b = new StringBuilder();
		b.append("<img id='product-image' onclick='gallery()' src='").append(st.abs(p.getString("Image"))).append("'>");
		b.append("<h2 id='product-name'>").append(esc(p.getString("ProductName"))).append("</h2>");
		b.append("<p><span id='product-price'>").append(money(p.getDoubleValue("DiscountPrice")).toPlainString()).append("</span> ₽ ")
				.append("<s id='product-original-price'>").append(money(p.getDoubleValue("ProductPrice")).toPlainString()).append("</s> ₽</p>");
		if (kind.equals("exchangeproductdetail") || p.getIntValue("DuiHuanJiFen") > 0)
			b.append("<p id='product-points'>").append(p.getIntValue("DuiHuanJiFen")).append(" баллов</p>");
		b.append("<p id='product-description'>").append(esc(p.getString("Description"))).append("</p>");
		b.append("<p id='product-favourite'>").append(st.isFavourite(u, id) ? "В избранном" : "").append("</p>");
		b.append("<ul id='skus'>");
		for (Object o : p.getJSONArray("Skus")) {
			JSONObject sku = (JSONObject) o;
			int skuId = sku.getIntValue("SKUID");
			b.append("<li id='sku-").append(skuId).append("'>").append(esc(sku.getString("Param"))).append(" — ")
					.append(money(sku.getDoubleValue("Price")).toPlainString()).append(" ₽, в наличии ").append(sku.getIntValue("Stock"))
					.append(" <button id='btn-cart-").append(skuId).append("' onclick='addCart(").append(skuId).append(")'>В корзину</button>")
					.append(" <button id='btn-buy-").append(skuId).append("' onclick='bridge(3,").append(skuId).append(")'>Купить</button>")
					.append("<script type='application/json' id='data-").append(skuId).append("'>")
					.append(CatalogApi.bridgeData(st, p, sku, 1).toJSONString().replace("</", "<\\/")).append("</script></li>");
		}
		b.append("</ul>");
		int firstSku = p.getJSONArray("Skus").getJSONObject(0).getIntValue("SKUID");
		b.append("<p>")
				.append("<button id='btn-fav' onclick='fav()'>В избранное</button> ")
				.append("<button id='btn-chat' onclick='bridge(2,").append(firstSku).append(")'>Спросить продавца</button> ")
				.append("<button id='btn-share' onclick='bridge(7,").append(firstSku).append(")'>Поделиться</button> ")
				.append("<button id='btn-coupon' onclick='jsObject.onClickCoupon()'>Купоны</button> ")
				.append("<button id='btn-points' onclick='bridge(9,").append(firstSku).append(")'>Баллы за репост</button> ")
				.append("<button id='btn-exchange' onclick='bridge(11,").append(firstSku).append(")'>Обмен баллов</button> ")
				.append("<button id='btn-register' onclick='bridge(12,").append(firstSku).append(")'>Регистрация</button>")
				.append("</p>");
		b.append("<h3>Отзывы (<span id='review-count'>").append(CatalogApi.reviewCount(st, id)).append("</span>), средняя оценка <span id='review-score'>")
				.append(money(st.averageScore(id)).toPlainString()).append("</span></h3><ul id='reviews'>");
		for (JSONObject rev : st.reviews) {
			if (rev.getIntValue("ProductID") != id) continue;
			JSONObject author = st.byId(st.users, "InfoID", rev.getIntValue("InfoID"));
			String who = "1".equals(rev.getString("IsAnonymous")) || author == null ? "Аноним" : author.getString("NiName");
			b.append("<li class='review'><b>").append(esc(who)).append("</b> ").append(rev.getIntValue("ProductScore")).append("★ ")
					.append(esc(rev.getString("Text"))).append("</li>");
		}
		b.append("</ul>");
		b.append("<script>var q=location.search.substring(1);")
				.append("function api(p){var x=new XMLHttpRequest();x.open('GET',p+'&'+q,false);x.send();return JSON.parse(x.responseText);}")
				.append("function bridge(code,sku){jsObject.getMessage('product',code,document.getElementById('data-'+sku).textContent);}")
				.append("function gallery(){jsObject.getMessage('product',6,JSON.stringify({Index:0,strImgs:document.getElementById('product-image').src}));}")
				.append("function addCart(sku){var r=api('/Ver3.0/ShopCart.ashx?Method=AddCart&ProductCount=1&SKUID='+sku);")
				.append("if(r.IsSuccess){jsObject.getMessage('product',4,'');}else{alert(r.Message);}}")
				.append("function fav(){var r=api('/Ver2.0/Collection.ashx?Method=AddCollec&ProductID=").append(id).append("');")
				.append("if(r.IsSuccess){jsObject.getMessage('product',5,'');}else{alert(r.Message);}}")
				.append("</script>");
		return html(p.getString("ProductName"), b.toString());
	}

	private static Object logistics(ShopState st, ShopServer.Req r, JSONObject u) {
		JSONObject o = st.findOrder(r.get("OrderNumber").trim());
		if (o == null) return html("Логистика", "<p id='no-order'>Заказ не найден</p>");
		JSONObject courier = st.byId(st.express, "ExpressID", o.getIntValue("ExpressID"));
		int status = o.getIntValue("OrderStatus");
		String body = "<p id='order-number'>" + esc(o.getString("OrderNumber")) + "</p>"
				+ "<p id='order-status'>" + esc(ShopState.statusName(status)) + "</p>"
				+ "<p id='courier'>" + esc(courier == null ? "Ещё не отправлен" : courier.getString("ExpressName")) + "</p>"
				+ "<p id='tracking'>" + esc(o.getString("LogisticCode")) + "</p>"
				+ "<p id='address'>" + esc(o.getString("Country") + ", " + o.getString("City") + ", " + o.getString("AddressName")) + "</p>";
		return html("Логистика", body);
	}

	private static Object bonus(ShopState st, JSONObject u) {
		String body = u == null
				? "<p id='bonus-login'>Войдите, чтобы приглашать друзей</p><button id='btn-login' onclick=\"jsObject.getMessage('bonus',1,'')\">Войти</button>"
				: "<p>Ваш бонус: <span id='bonus-balance'>" + money(u.getDoubleValue("Bonus")).toPlainString() + "</span> ₽</p>"
				+ "<p>Промокод: <span id='promo-code'>" + esc(u.getString("PromoCode")) + "</span></p>"
				+ "<button id='btn-my-bonus' onclick=\"jsObject.getMessage('bonus',1,'')\">Мой бонус</button> "
				+ "<button id='btn-invite' onclick=\"jsObject.getMessage('bonus',2,'')\">Пригласить друзей</button>";
		return html("Пригласите друзей", "<p id='bonus-rule'>" + esc(st.rules.getString("bonusRule")) + "</p>" + body);
	}

	private static Object exchange(ShopState st, JSONObject u) {
		StringBuilder b = new StringBuilder();
		b.append("<p>Ваши баллы: <span id='points'>").append(u == null ? 0 : u.getIntValue("Integral")).append("</span></p><ul id='exchange'>");
		for (JSONObject p : st.products)
			if (p.getIntValue("DuiHuanJiFen") > 0)
				b.append("<li id='exchange-").append(p.getIntValue("ProductID")).append("'><a href='/H5/V2/exchangeproductdetail.aspx?source=1&ProductID=")
						.append(p.getIntValue("ProductID")).append("'>").append(esc(p.getString("ProductName"))).append("</a> — ")
						.append(p.getIntValue("DuiHuanJiFen")).append(" баллов</li>");
		b.append("</ul><button id='btn-exchange-list' onclick=\"jsObject.getMessage('points',11,'{}')\">Все товары за баллы</button>");
		return html("Обмен баллов", b.toString());
	}

	private static Object promo(ShopState st, ShopServer.Req r) {
		StringBuilder b = new StringBuilder("<ul id='promo'>");
		List<JSONObject> items = st.products;
		for (JSONObject p : items)
			if (p.getDoubleValue("DiscountPrice") < p.getDoubleValue("ProductPrice"))
				b.append("<li><button id='promo-").append(p.getIntValue("ProductID")).append("' onclick='openProduct(")
						.append(p.getIntValue("ProductID")).append(")'>").append(esc(p.getString("ProductName"))).append(" — ")
						.append(money(p.getDoubleValue("DiscountPrice")).toPlainString()).append(" ₽</button></li>");
		b.append("</ul><script>function openProduct(id){jsObject.getMessage('promo',1,JSON.stringify({ProructID:String(id)}));}</script>");
		return html("Акция " + r.get("id"), b.toString());
	}
}
