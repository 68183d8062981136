/*
 * Holds one area record, copied field by field from a JSON object.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class CXArea {
	public String id = "";
	public String imgUrl = "";
	public String bigImgUrl = "";
	public String name = "";
	public String zoneName = "";
	public String zoneContent = "";
	public String zoneTime = "";
	public String indexer = "";

	/**
	 * All eight keys are required. getString throws JSONException on any missing key, so no partly
	 * filled CXArea leaves the constructor.
	 */
	public CXArea(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getString("id");
		imgUrl = jsonObject.getString("imgUrl");
		bigImgUrl = jsonObject.getString("bigImgUrl");
		name = jsonObject.getString("name");
		zoneName = jsonObject.getString("zoneName");
		zoneContent = jsonObject.getString("zoneContent");
		zoneTime = jsonObject.getString("zoneTime");
		indexer = jsonObject.getString("indexer");
	}
}
