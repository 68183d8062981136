// Stand-in for the shop backend's order book: keeps the orders the app sends, per device, in memory.
package shopstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Orders {

	static final long CANCEL_MILLIS = 600 * 1000L;
	static final String[] SHIP = { "shipMan", "shipMobile", "shipTel", "shipZip", "shipDistrict", "shipAddress",
			"shipDate", "invoice" };

	private final Catalog catalog;
	private final List<JSONObject> all = new ArrayList<JSONObject>();
	private int carts;

	Orders(Catalog catalog) {
		this.catalog = catalog;
	}

	synchronized List<JSONObject> all() {
		return new ArrayList<JSONObject>(all);
	}

	/** One order per item of the cart; the item's own shipPrice is kept, the cart's one as cartShipPrice. */
	synchronized String insert(String deviceId, String phone, String value) throws JSONException {
		JSONObject cart = new JSONObject(value);
		JSONArray items = cart.getJSONArray("orderList");
		String cartId = String.valueOf(++carts);
		long now = System.currentTimeMillis();
		for (int i = 0; i < items.length(); i++) {
			JSONObject order = new JSONObject(items.getJSONObject(i).toString());
			for (String key : SHIP) {
				order.put(key, cart.optString(key));
			}
			String id = String.valueOf(all.size() + 1);
			order.put("cartShipPrice", cart.optString("shipPrice"));
			order.put("id", id).put("orderId", id).put("cartId", cartId);
			order.put("orderNo", "DR" + Catalog.time(now).substring(0, 10).replace("-", "") + id);
			order.put("deviceId", deviceId).put("phone", phone).put("created", now).put("updated", now);
			order.put("state", "pending");
			all.add(order);
		}
		return "success";
	}

	synchronized String history(String deviceId, int start) throws JSONException {
		long now = System.currentTimeMillis();
		List<JSONObject> mine = mine(deviceId);
		JSONArray list = new JSONArray();
		for (int i = Math.max(start, 0); i < mine.size() && i < start + Catalog.PAGE; i++) {
			JSONObject o = mine.get(i);
			JSONObject item = Catalog.pick(o, "id", "cartId", "orderId", "pdtId", "pdtName");
			putStatus(item, o, now);
			item.put("pdtUrl", image(o));
			list.put(item);
		}
		return new JSONObject().put("totalCount", String.valueOf(mine.size())).put("start", String.valueOf(start))
				.put("currentDate", Catalog.time(now)).put("cancelSecond", "600").put("list", list).toString();
	}

	synchronized String cancel(String deviceId, String orderId) throws JSONException {
		JSONObject o = find(orderId);
		long now = System.currentTimeMillis();
		if (o == null || !o.getString("deviceId").equals(deviceId) || !open(o, now)) {
			return "fail";
		}
		o.put("state", "cancelled").put("updated", now);
		return "success";
	}

	synchronized String detail(String orderId) throws JSONException {
		JSONObject o = find(orderId);
		if (o == null) {
			return "[]";
		}
		JSONObject site = catalog.sites.get(o.optString("siteId"));
		JSONObject d = Catalog.pick(o, "id", "cartId", "orderId", "pdtId", "pdtName", "count", "price", "shipPrice",
				"siteId", "orderNo", "orderMsg", "shipMan", "shipMobile", "shipTel", "shipZip", "shipDistrict",
				"shipDate", "invoice", "comment");
		putStatus(d, o, System.currentTimeMillis());
		d.put("pdtUrl", image(o));
		d.put("shipAdrress", o.optString("shipAddress"));
		d.put("pmt", catalog.pmtText(o.optString("pdtId"), o.optString("siteId")));
		d.put("siteName", site == null ? "" : site.getString("company"));
		d.put("hotline", site == null ? "" : site.optString("hotline"));
		return new JSONArray().put(d).toString();
	}

	/** Past ship addresses of this device, newest first, then the ones the data file lists. */
	synchronized String addresses(String deviceId) throws JSONException {
		Map<String, JSONObject> found = new LinkedHashMap<String, JSONObject>();
		for (JSONObject o : mine(deviceId)) {
			JSONObject a = Catalog.pick(o, "shipMan", "shipAddress", "shipZip", "shipMobile");
			a.put("ShipDistrict", o.optString("shipDistrict"));
			found.put(a.toString(), a);
		}
		for (JSONObject a : catalog.list("addresses")) {
			found.put(a.toString(), Catalog.pick(a, "shipMan", "shipAddress", "ShipDistrict", "shipZip", "shipMobile"));
		}
		return new JSONArray(found.values()).toString();
	}

	private List<JSONObject> mine(String deviceId) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : all) {
			if (o.getString("deviceId").equals(deviceId)) {
				mine.add(0, o);
			}
		}
		return mine;
	}

	private JSONObject find(String orderId) throws JSONException {
		for (JSONObject o : all) {
			if (o.getString("orderId").equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	private static boolean open(JSONObject o, long now) throws JSONException {
		return o.getString("state").equals("pending") && now - o.getLong("created") < CANCEL_MILLIS;
	}

	private static void putStatus(JSONObject out, JSONObject o, long now) throws JSONException {
		boolean cancelled = o.getString("state").equals("cancelled");
		boolean open = open(o, now);
		out.put("status", cancelled ? "已取消" : open ? "等待确认" : "已接受");
		out.put("statusMsg", cancelled ? "无效订单 ( 用户取消 )" : open ? "订单已提交，等待确认" : "已接受订单");
		out.put("canCancel", open ? "y" : "n");
		out.put("createTime", Catalog.time(o.getLong("created")));
		out.put("updateTime", Catalog.time(o.getLong("updated")));
	}

	private String image(JSONObject o) {
		JSONObject p = catalog.products.get(o.optString("pdtId"));
		return p == null ? "" : p.optString("pdtImg");
	}
}
