/*
 * Holds an id, kindName and indexer parsed from three required JSON keys; a missing key throws
 * JSONException.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class PHModle {

	public String id = "";
	public String kindName = "";
	public String indexer = "";
	
	public PHModle(JSONObject object) throws JSONException{
		id = object.getString("id");
		kindName = object.getString("kindName");
		indexer = object.getString("indexer");
	}
}
