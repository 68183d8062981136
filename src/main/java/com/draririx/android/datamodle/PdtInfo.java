/*
 * Holds a product reference for one site, created locally from id, name and site or parsed from
 * JSON, and writable back to JSON.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class PdtInfo  {
	public String pdtId = "";
	public String siteId = "";
	public String pdtName = "";
	public String siteName = "";
	public int arrived = 0;

	public PdtInfo(String pId, String pName, String sid) {
		pdtId = pId;
		pdtName = pName;
		siteId = sid;
	}

	/**
	 * arrived is read with getInt, so it must be a number or numeric string; anything else throws
	 * JSONException.
	 */
	public PdtInfo(JSONObject object) throws JSONException {
		pdtId = object.getString("pdtId");
		siteId = object.getString("siteId");
		pdtName = object.getString("pdtName");
		siteName = object.getString("siteName");
		arrived = object.getInt("arrived");
	}

	/**
	 * Writes only pdtId, pdtName and siteId; siteName and arrived are left out of the result.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pdtId", pdtId);
		json.put("pdtName", pdtName);
		json.put("siteId", siteId);
		return json;
	}
}
