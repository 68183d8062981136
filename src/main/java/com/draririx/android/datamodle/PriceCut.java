/*
 * Holds one price-reduction entry for a product at a site, parsed from six required JSON keys;
 * ZXInfo stores these by siteId. moneyFul and moneyDiscount stay strings, so callers parse them
 * before comparing.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCut implements Serializable{

	private static final long serialVersionUID = 827182739812309L;
	public String pdtId = "";
	public String siteId = "";
	public String derateName = "";
	public String derateDesc = "";
	public String moneyFul = "";
	public String moneyDiscount = "";
	
	public PriceCut(JSONObject object) throws JSONException{
		pdtId = object.getString("pdtId");
		siteId = object.getString("siteId");
		derateName = object.getString("derateName");
		derateDesc = object.getString("derateDesc");
		moneyFul = object.getString("moneyFul");
		moneyDiscount = object.getString("moneyDiscount");
	}
}
