/*
 * Holds a product's id, name, size and creation time from four required JSON keys; it is
 * Serializable with a fixed serialVersionUID.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Standards implements Serializable {
	private static final long serialVersionUID = 92837010928123L;
	public String pdtId = "";
	public String pdtName = "";
	public String pdtSize = "";
	public String createTime = "";
	
	public Standards(JSONObject object) throws JSONException{
		pdtId = object.getString("pdtId");
		pdtName = object.getString("pdtName");
		pdtSize = object.getString("pdtSize");
		createTime = object.getString("createTime");
	}
}
