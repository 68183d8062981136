/*
 * Holds one gift record copied from JSON. All five keys are required, and getString throws
 * JSONException on a missing one, so the constructor yields either a full Gift or none.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift implements Serializable {
	private static final long serialVersionUID = 71237918273l;
	public String id = "";
	public String pdtId = "";
	public String siteId = "";
	public String giftDesc = "";
	public String giftUrl = "";

	public Gift(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getString("id");
		pdtId = jsonObject.getString("pdtId");
		siteId = jsonObject.getString("siteId");
		giftDesc = jsonObject.getString("giftDesc");
		giftUrl = jsonObject.getString("giftUrl");
	}
}
