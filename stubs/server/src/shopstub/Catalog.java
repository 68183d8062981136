// Stand-in for the shop backend's catalogue: products, sites, prices, promotions, categories,
// districts and start-up settings, all computed from shop.json.
package shopstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Catalog {

	static final int PAGE = 20;
	static final String[] GOODS = { "createTime", "pdtWeight", "babyWeight", "pdtAge", "pdtId", "brandId", "kindId",
			"tagId", "subtagId", "pdtName", "pdtImg", "pdtSize", "pdtUnit", "pdtPrice", "pdtScore", "pdtScoreNum",
			"pdtAddr", "filterId", "hasGift", "hasSpecial", "hasFullMinus" };
	static final String[] FLAGS = { "hasGift", "hasSpecial", "hasFullMinus" };
	static final String[] PROMOS = { "gifts", "specials", "derates" };

	final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
	private final JSONObject data;

	Catalog(File file) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		for (JSONObject site : list("sites")) {
			sites.put(site.getString("id"), site);
		}
		Map<String, JSONObject> tags = new HashMap<String, JSONObject>();
		for (JSONObject tag : list("tags")) {
			tags.put(tag.getString("id"), tag);
		}
		Map<String, JSONObject> subtags = new HashMap<String, JSONObject>();
		for (JSONObject sub : list("subtags")) {
			sub.put("kindId", tags.get(sub.getString("tagId")).getString("kindId"));
			subtags.put(sub.getString("id"), sub);
		}
		JSONObject defaults = data.getJSONObject("defaults");
		for (JSONObject p : list("products")) {
			JSONObject full = new JSONObject(defaults.toString());
			for (Iterator<String> it = p.keys(); it.hasNext();) {
				String key = it.next();
				full.put(key, p.get(key));
			}
			JSONObject sub = subtags.get(p.getString("subtagId"));
			String id = p.getString("pdtId");
			full.put("tagId", sub.getString("tagId"));
			full.put("kindId", sub.getString("kindId"));
			full.put("filterId", full.optString("filterId", id));
			for (int i = 0; i < FLAGS.length; i++) {
				full.put(FLAGS[i], yn(!promos(PROMOS[i], id, null).isEmpty()));
			}
			full.put("pdtPrice", lowestPrice(full));
			products.put(id, full);
		}
	}

	String rankings() throws JSONException {
		return array(byIndexer(list("kinds")), "id", "kindName", "indexer");
	}

	String searchList(ShopServer.Params q) throws JSONException {
		String name = q.get("name").toLowerCase();
		String barCode = q.get("barCode");
		String tagId = q.get("tagId");
		String subtagId = q.get("subtagId");
		Set<String> inZones = null;
		if (!q.get("pmtIds").trim().isEmpty()) {
			inZones = new HashSet<String>();
			Set<String> zoneIds = ids(q.get("pmtIds"));
			for (JSONObject zone : list("zones")) {
				if (zoneIds.contains(zone.getString("id"))) {
					inZones.addAll(strings(zone.getJSONArray("pdtIds")));
				}
			}
		}
		boolean all = "y".equals(q.get("hasAll"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		Set<String> brandIds = new LinkedHashSet<String>();
		for (JSONObject p : products.values()) {
			boolean ok = p.getString("pdtName").toLowerCase().contains(name)
					&& (barCode.isEmpty() || barCode.equals(p.optString("barCode")))
					&& (tagId.isEmpty() || tagId.equals(p.getString("tagId")))
					&& (subtagId.isEmpty() || subtagId.equals(p.getString("subtagId")))
					&& (inZones == null || inZones.contains(p.getString("pdtId")));
			for (String flag : FLAGS) {
				if (!all && "y".equals(q.get(flag)) && !"y".equals(p.getString(flag))) {
					ok = false;
				}
			}
			if (ok) {
				found.add(p);
				brandIds.add(p.getString("brandId"));
			}
		}
		Set<String> chosen = ids(q.get("brandIdList"));
		if (!chosen.isEmpty()) {
			found.removeIf(p -> !chosen.contains(p.optString("brandId")));
		}
		String orderBy = q.get("orderBy");
		if (orderBy.equals("a") || orderBy.equals("b")) {
			Comparator<JSONObject> c = popularity();
			found.sort(orderBy.equals("a") ? c.reversed() : c);
		} else if (orderBy.equals("c") || orderBy.equals("d")) {
			Comparator<JSONObject> c = Comparator.comparingDouble(p -> number(p, "pdtPrice"));
			found.sort(orderBy.equals("c") ? c.reversed() : c);
		}
		JSONArray brands = new JSONArray();
		for (JSONObject brand : list("brands")) {
			if (brandIds.contains(brand.getString("id"))) {
				brands.put(pick(brand, "id", "brandName", "brandEnName", "statuser", "imgUrl"));
			}
		}
		return goodsList(found, q.getInt("start"), brands);
	}

	String rankList(String kindId, int start) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : products.values()) {
			if (p.getString("kindId").equals(kindId)) {
				found.add(p);
			}
		}
		found.sort(popularity().reversed());
		return goodsList(found, start, new JSONArray());
	}

	JSONObject byBarCode(String code) {
		for (JSONObject p : products.values()) {
			if (!code.isEmpty() && code.equals(p.optString("barCode"))) {
				return p;
			}
		}
		return null;
	}

	String detail(JSONObject p) throws JSONException {
		if (p == null) {
			return "{}";
		}
		String id = p.getString("pdtId");
		JSONObject d = pick(p, GOODS);
		d.put("barCode", p.optString("barCode"));
		d.put("pdtInfo", p.optString("pdtInfo"));
		d.put("pdtInfoAll", p.optString("pdtInfoAll"));
		JSONArray comments = new JSONArray();
		for (JSONObject c : list("comments")) {
			if (c.getString("pdtId").equals(id)) {
				comments.put(pick(c, "pdtId", "siteId", "createTime", "content"));
			}
		}
		List<String> urls = new ArrayList<String>();
		urls.add(p.getString("pdtImg"));
		if (p.has("imgs")) {
			urls.addAll(strings(p.getJSONArray("imgs")));
		}
		JSONArray imgs = new JSONArray();
		for (String url : urls) {
			imgs.put(new JSONObject().put("pdtId", id).put("imgUrl", url).put("createTime", p.getString("createTime")));
		}
		JSONArray standards = new JSONArray();
		for (JSONObject other : products.values()) {
			if (other != p && other.getString("filterId").equals(p.getString("filterId"))) {
				standards.put(pick(other, "pdtId", "pdtName", "pdtSize", "createTime"));
			}
		}
		return d.put("comments", comments).put("imgs", imgs).put("standards", standards).toString();
	}

	String priceRelations(String pdtId) throws JSONException {
		JSONObject p = products.get(pdtId);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (p != null) {
			for (Iterator<String> it = p.getJSONObject("prices").keys(); it.hasNext();) {
				String siteId = it.next();
				rows.add(siteRow(pdtId, siteId, inStock(p, siteId) ? price(p, siteId) : ""));
			}
		}
		rows.sort(Comparator.comparingDouble(r -> r.optString("price").isEmpty() ? Double.MAX_VALUE
				: Double.parseDouble(r.optString("price"))));
		return new JSONArray(rows).toString();
	}

	String prices(String pairs) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray in = new JSONArray(pairs.isEmpty() ? "[]" : pairs);
		for (int i = 0; i < in.length(); i++) {
			String pdtId = in.getJSONObject(i).optString("pdtId");
			String siteId = in.getJSONObject(i).optString("siteId");
			JSONObject p = products.get(pdtId);
			if (p != null && !price(p, siteId).isEmpty()) {
				out.put(siteRow(pdtId, siteId, price(p, siteId)));
			}
		}
		return out.toString();
	}

	String pmtInfo(String pdtId, String siteId) throws JSONException {
		JSONArray gifts = new JSONArray();
		for (JSONObject g : promos("gifts", pdtId, siteId)) {
			gifts.put(pick(g, "id", "pdtId", "siteId", "giftDesc", "giftUrl"));
		}
		JSONArray specials = new JSONArray();
		for (JSONObject s : promos("specials", pdtId, siteId)) {
			JSONObject special = pick(s, "id", "pdtId", "siteId", "priceSpecial");
			specials.put(special.put("priceCommon", products.get(pdtId).getJSONObject("prices").optString(siteId)));
		}
		JSONArray derates = new JSONArray();
		for (JSONObject d : promos("derates", pdtId, siteId)) {
			derates.put(pick(d, "pdtId", "siteId", "derateName", "derateDesc", "moneyFul", "moneyDiscount"));
		}
		if (gifts.length() + specials.length() + derates.length() == 0) {
			return "{}";
		}
		return new JSONObject().put("giftList", gifts).put("splPriceList", specials).put("derateList", derates)
				.toString();
	}

	/** The three promotion lines of an order: gift, special price, full-minus, "无" where there is none. */
	String pmtText(String pdtId, String siteId) throws JSONException {
		String gift = "无";
		String special = "无";
		String derate = "无";
		for (JSONObject g : promos("gifts", pdtId, siteId)) {
			gift = g.getString("giftDesc");
		}
		for (JSONObject s : promos("specials", pdtId, siteId)) {
			special = "特价" + s.getString("priceSpecial") + "元，原价"
					+ products.get(pdtId).getJSONObject("prices").optString(siteId) + "元";
		}
		for (JSONObject d : promos("derates", pdtId, siteId)) {
			derate = d.getString("derateDesc");
		}
		return gift + "\n" + special + "\n" + derate;
	}

	String keywords(String keyName) throws JSONException {
		String typed = keyName.trim();
		Set<String> words = new LinkedHashSet<String>();
		if (!typed.isEmpty()) {
			words.add(typed);
		}
		List<String> candidates = strings(data.getJSONArray("keywords"));
		if (!typed.isEmpty()) {
			for (JSONObject p : products.values()) {
				candidates.add(p.getString("pdtName"));
			}
		}
		for (String word : candidates) {
			if (words.size() < 10 && word.toLowerCase().contains(typed.toLowerCase())) {
				words.add(word);
			}
		}
		JSONArray out = new JSONArray();
		for (String word : words) {
			out.put(new JSONObject().put("keyName", word));
		}
		return out.toString();
	}

	String tags() throws JSONException {
		return array(byIndexer(list("tags")), "id", "kindId", "tagName", "statuser", "indexer", "commenter");
	}

	String subtags(String tagId, String kindId) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject sub : list("subtags")) {
			if (sub.getString("tagId").equals(tagId) && (kindId.isEmpty() || sub.getString("kindId").equals(kindId))) {
				found.add(sub);
			}
		}
		return array(byIndexer(found), "id", "kindId", "tagId", "subtagName", "indexer", "commenter");
	}

	String zones() throws JSONException {
		return array(byIndexer(list("zones")), "id", "imgUrl", "bigImgUrl", "name", "zoneName", "zoneContent",
				"zoneTime", "indexer");
	}

	String companies() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject site : sites.values()) {
			JSONObject c = pick(site, "id", "company", "buy", "logourl");
			c.put("detail", site.getJSONArray("detail"));
			c.put("about", site.getJSONArray("about"));
			c.put("shipprice", pick(site, "least", "fare"));
			out.put(c);
		}
		return out.toString();
	}

	String init() throws JSONException {
		JSONObject out = pick(data.getJSONObject("init"), "isCollectData", "appVersion", "appDownurl", "upGradeDesc",
				"notice", "searchFrom", "shareMsg", "ratingUrl");
		out.put("appVersion", System.getProperty("shop.stub.appVersion", out.getString("appVersion")));
		out.put("sysDate", time(System.currentTimeMillis()));
		JSONArray banners = new JSONArray();
		for (JSONObject b : list("banners")) {
			banners.put(pick(b, "type", "name", "imgUrl", "action", "id", "description", "bigImgUrl"));
		}
		return out.put("pmtZone", banners).toString();
	}

	String recommend() throws JSONException {
		return data.getJSONObject("recommend").toString();
	}

	String checkArrived(String reqStad) throws JSONException {
		JSONObject req = new JSONObject(reqStad);
		String standard = req.optString("standard");
		JSONArray items = req.optJSONArray("pdtInfo");
		JSONArray out = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String siteId = item.optString("siteId");
			JSONObject site = sites.get(siteId);
			JSONObject p = products.get(item.optString("pdtId"));
			int arrived = 0;
			if (!standard.isEmpty() && !knownAddress(standard)) {
				arrived = -3;
			} else if (!standard.isEmpty() && !covers(site, standard)) {
				arrived = -2;
			} else if (p == null || !inStock(p, siteId)) {
				arrived = -1;
			}
			out.put(pick(item, "pdtId", "siteId", "pdtName").put("siteName", site == null ? "" : site.getString("company"))
					.put("arrived", arrived));
		}
		return new JSONArray().put(new JSONObject().put("standard", standard).put("pdtInfo", out)).toString();
	}

	String districtVer() throws JSONException {
		return new JSONObject().put("ver", data.getInt("districtVer")).toString();
	}

	String districts() throws JSONException {
		return data.getJSONArray("districts").toString();
	}

	List<JSONObject> list(String key) throws JSONException {
		JSONArray array = data.getJSONArray(key);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, src.optString(key, ""));
		}
		return out;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The price a site asks now: its special price when it has one, "" when it does not sell the product. */
	private String price(JSONObject p, String siteId) throws JSONException {
		String price = p.getJSONObject("prices").optString(siteId, "");
		for (JSONObject s : promos("specials", p.getString("pdtId"), siteId)) {
			price = s.getString("priceSpecial");
		}
		return price;
	}

	private boolean inStock(JSONObject p, String siteId) throws JSONException {
		JSONArray none = p.optJSONArray("noStock");
		return p.getJSONObject("prices").has(siteId) && (none == null || !strings(none).contains(siteId));
	}

	private String lowestPrice(JSONObject p) throws JSONException {
		String lowest = "";
		for (Iterator<String> it = p.getJSONObject("prices").keys(); it.hasNext();) {
			String siteId = it.next();
			String price = price(p, siteId);
			if (inStock(p, siteId) && (lowest.isEmpty() || Double.parseDouble(price) < Double.parseDouble(lowest))) {
				lowest = price;
			}
		}
		return lowest;
	}

	private JSONObject siteRow(String pdtId, String siteId, String price) throws JSONException {
		JSONObject row = new JSONObject().put("pdtId", pdtId).put("siteId", siteId).put("price", price);
		for (int i = 0; i < FLAGS.length; i++) {
			row.put(FLAGS[i], yn(!promos(PROMOS[i], pdtId, siteId).isEmpty()));
		}
		return row;
	}

	private List<JSONObject> promos(String kind, String pdtId, String siteId) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject promo : list(kind)) {
			if (promo.getString("pdtId").equals(pdtId) && (siteId == null || promo.getString("siteId").equals(siteId))) {
				out.add(promo);
			}
		}
		return out;
	}

	private boolean knownAddress(String standard) throws JSONException {
		String[] parts = standard.split("/");
		if (parts.length != 4) {
			return false;
		}
		JSONArray level = data.getJSONArray("districts");
		for (int i = 0; i < 3 && level != null; i++) {
			JSONArray next = null;
			for (int j = 0; j < level.length(); j++) {
				next = level.getJSONObject(j).has(parts[i]) ? level.getJSONObject(j).getJSONArray(parts[i]) : next;
			}
			level = next;
		}
		return level != null && strings(level).contains(parts[3]);
	}

	private static boolean covers(JSONObject site, String standard) throws JSONException {
		if (site != null) {
			for (String prefix : strings(site.getJSONArray("cover"))) {
				if ((standard + "/").startsWith(prefix + "/")) {
					return true;
				}
			}
		}
		return false;
	}

	private static String goodsList(List<JSONObject> found, int start, JSONArray brands) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(start, 0); i < found.size() && i < start + PAGE; i++) {
			page.put(pick(found.get(i), GOODS));
		}
		return new JSONObject().put("pdtList", page).put("brandList", brands).toString();
	}

	private static Comparator<JSONObject> popularity() {
		Comparator<JSONObject> byCount = Comparator.comparingDouble(p -> number(p, "pdtScoreNum"));
		return byCount.thenComparingDouble(p -> number(p, "pdtScore"));
	}

	private static double number(JSONObject p, String key) {
		String value = p.optString(key);
		return value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	private static List<JSONObject> byIndexer(List<JSONObject> items) {
		items.sort(Comparator.comparingInt(o -> Integer.parseInt(o.optString("indexer", "0"))));
		return items;
	}

	private static String array(List<JSONObject> items, String... keys) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject item : items) {
			out.put(pick(item, keys));
		}
		return out.toString();
	}

	/** Ids sent either as a JSON array of strings or as one bare id. */
	private static Set<String> ids(String value) throws JSONException {
		String s = value.trim();
		Set<String> out = new HashSet<String>();
		if (s.startsWith("[")) {
			out.addAll(strings(new JSONArray(s)));
		} else if (!s.isEmpty()) {
			out.add(s);
		}
		return out;
	}

	private static List<String> strings(JSONArray array) throws JSONException {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getString(i));
		}
		return out;
	}

	private static String yn(boolean b) {
		return b ? "y" : "n";
	}
}
