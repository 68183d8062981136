/*
 * Collects a product's gifts, special prices and price cuts from three JSON arrays and indexes
 * each by siteId, so the getters answer what applies at one site. A lookup for a site with no
 * entry returns null.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXInfo implements Serializable {

	private static final long serialVersionUID = 92818383940L;

	HashMap<String , Gift> giftHash = new HashMap<String, Gift>();
	HashMap<String , Special> specialHash = new HashMap<String, Special>();
	HashMap<String , PriceCut> priceHash = new HashMap<String, PriceCut>();

	public ZXInfo(JSONObject obj) throws JSONException {
		
		// A null or empty object leaves all three maps empty rather than throwing; otherwise
		// "giftList", "splPriceList" and "derateList" are all required.
		if (obj == null || obj.length() == 0){
			
		}else{
			JSONArray giftObj = obj.getJSONArray("giftList");
			for (int i = 0; i < giftObj.length(); i++) {
				JSONObject object = giftObj.getJSONObject(i);
				Gift gift = new Gift(object);
				// Keyed by siteId: if two entries share a site, the later one replaces the
				// earlier.
				giftHash.put(gift.siteId, gift);
			}
			
			JSONArray specialObj = obj.getJSONArray("splPriceList");
			for (int i = 0; i < specialObj.length(); i++) {
				JSONObject object = specialObj.getJSONObject(i);
				Special special = new Special(object);
				specialHash.put(special.siteId, special);
			}
			
			JSONArray priceObj = obj.getJSONArray("derateList");
			for (int i = 0; i < priceObj.length(); i++) {
				JSONObject object = priceObj.getJSONObject(i);
				PriceCut price = new PriceCut(object);
				priceHash.put(price.siteId, price);
			}
		}
		
	}
	
	public Gift getGift(String siteId){
		return giftHash.get(siteId);
	}
	
	public Special getSpecial(String siteId){
		return specialHash.get(siteId);
	}
	
	public PriceCut getPriceCut(String siteId){
		return priceHash.get(siteId);
	}
	
	
}
