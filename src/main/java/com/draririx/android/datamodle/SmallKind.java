/*
 * Holds one subtag entry linked to a kind and a tag, storing "kindId", "tagId" and "subtagName" in
 * kind_id, tag_id and subtag_name; all six keys are required.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallKind {
	
	public String id = "";
	public String kind_id = "";
	public String tag_id = "";
	public String subtag_name = "";
	public String indexer = "";
	public String commenter = "";
	public SmallKind(JSONObject object) throws JSONException{
		id = object.getString("id");
		kind_id = object.getString("kindId");
		tag_id = object.getString("tagId");
		subtag_name = object.getString("subtagName");
		indexer = object.getString("indexer");
		commenter = object.getString("commenter");
	}

}
