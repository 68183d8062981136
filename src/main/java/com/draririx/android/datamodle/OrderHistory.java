/*
 * Parses one page of order history: the paging and timing values as strings, and the "list" array
 * as OrderHistoryItem objects in array order.
 */
package com.draririx.android.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory {

	public String totalCount = "";
	public String start = "";
	public String currentDate = "";
	public String cancelSecond = "";

	public List<OrderHistoryItem> list = new ArrayList<OrderHistoryItem>();

	public OrderHistory(JSONObject object) throws JSONException {
		totalCount = object.getString("totalCount");
		start = object.getString("start");
		currentDate = object.getString("currentDate");
		cancelSecond = object.getString("cancelSecond");
		// The list is required and every entry must parse; one bad item throws JSONException out
		// of the whole constructor.
		JSONArray listArray = object.getJSONArray("list");
		for (int i = 0; i < listArray.length(); i++) {
			JSONObject item = listArray.getJSONObject(i);
			list.add(new OrderHistoryItem(item));
		}
	}
}
