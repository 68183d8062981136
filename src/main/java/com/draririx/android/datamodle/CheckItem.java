/*
 * Pairs a product id with a site id and writes them as pdtId and siteId.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckItem {
    String id = "";
    String siteId = "";

    public CheckItem(String id, String siteId) {
        this.id = id;
        this.siteId = siteId;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pdtId", id);
        jsonObject.put("siteId", siteId);
        return jsonObject;
    }


    /**
     * Items are equal when both ids match. hashCode returns 0 for every item, which agrees with
     * this equals but puts all items in one hash bucket.
     */
    @Override
    public boolean equals(Object o) {
    	
        return o instanceof CheckItem && id.equals(((CheckItem) o).id) && siteId.equals(((CheckItem) o).siteId);
    }


	@Override
	public int hashCode() {
		
		return 0;
	}
}
