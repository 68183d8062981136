/*
 * Holds one promotional image entry parsed from JSON, as InitData collects them from its "pmtZone"
 * array.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageData {

	public String type = "";
	public String name = "";
	public String imgUrl = "";
	public String bigImgUrl ="";
	public String action = "";
	public String id = "";
	public String description = "";
	public ImageData(JSONObject object) throws JSONException{
		type = object.getString("type");
		name = object.getString("name");
		imgUrl =  object.getString("imgUrl"); 
		action = object.getString("action");
		id  = object.getString("id");
		description =  object.getString("description");
		// bigImgUrl is the only optional key: when it is absent, getString throws and the field
		// falls back to an empty string. Every other key is required.
		try{
			bigImgUrl = object.getString("bigImgUrl");
		}catch(Exception e){
			bigImgUrl = "";
		}
		
	}
}
