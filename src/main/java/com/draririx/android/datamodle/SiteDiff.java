/*
 * Holds one site's price and promotion flags for a product, parsed from six required JSON keys.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteDiff implements Serializable {
	private static final long serialVersionUID = 92819230239801L;

	public String pdtId = "";
	public String siteId = "";
	public String price = "";
	public String hasGift = "";
	public String hasSpecial = "";
	public String hasFullMinus = "";
	
	public SiteDiff(JSONObject obj) throws JSONException{
		pdtId = obj.getString("pdtId");
		siteId = obj.getString("siteId");
		price = obj.getString("price");
		hasGift = obj.getString("hasGift");
		hasSpecial = obj.getString("hasSpecial");
		hasFullMinus = obj.getString("hasFullMinus");
		
	}
	
	/**
	 * Joins pdtId, siteId, price, hasGift and hasSpecial with " : ", e.g. "p1 : s2 : 9.9 : 1 : 0".
	 */
	@Override
	public String toString() {
		return pdtId + " : " + siteId + " : " + price + " : " + hasGift
				+ " : " + hasSpecial;
	}
}
