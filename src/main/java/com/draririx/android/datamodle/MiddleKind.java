/*
 * Holds one tag entry linked to a kind, storing the camel-case keys "kindId" and "tagName" in the
 * fields kind_id and tag_name. All six keys are required.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class MiddleKind {

	public String id = "";
	public String kind_id = "";
	public String tag_name = "";
	public String statuser = "";
	public String indexer = "";
	public String commenter = "";
	public MiddleKind(JSONObject object) throws JSONException{
		id = object.getString("id");
		kind_id = object.getString("kindId");
		tag_name = object.getString("tagName");
		statuser = object.getString("statuser");
		indexer = object.getString("indexer");
		commenter = object.getString("commenter");
	}
}
