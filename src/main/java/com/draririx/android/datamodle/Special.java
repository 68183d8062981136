/*
 * Holds one special-price entry for a product at a site, with the common and special prices kept
 * as strings; ZXInfo indexes these by siteId. All five JSON keys are required.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Special implements Serializable{

	private static final long serialVersionUID = 7919273980091L;
	public String id = "";
	public String pdtId = "";
	public String siteId = "";
	public String priceCommon = "";
	public String priceSpecial = "";
	
	public Special(JSONObject object) throws JSONException{
		id = object.getString("id");
		pdtId = object.getString("pdtId");
		siteId = object.getString("siteId");
		priceCommon = object.getString("priceCommon");
		priceSpecial = object.getString("priceSpecial");
		
	}
}
