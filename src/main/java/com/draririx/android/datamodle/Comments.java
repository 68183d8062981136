/*
 * Holds one product comment copied from JSON. All four keys (pdtId, siteId, createTime, content)
 * are required, and a missing one throws JSONException.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comments implements Serializable {
	private static final long serialVersionUID = 9128371200l;
	public String pdtId = "";
	public String siteId = "";
	public String createTime = "";
	public String content = "";

	public Comments(JSONObject jsonObject) throws JSONException {
		pdtId = jsonObject.getString("pdtId");
		siteId = jsonObject.getString("siteId");
		createTime = jsonObject.getString("createTime");
		content = jsonObject.getString("content");
	}
}
