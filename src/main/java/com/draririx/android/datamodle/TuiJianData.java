/*
 * Parses two arrays, "default" and "more", into separate lists of TuiJian entries, each holding
 * id, name, desc, logo and url. Both arrays and every key inside them are required; any gap throws
 * JSONException.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianData implements Serializable {
	private static final long serialVersionUID = 903822390293209L;
	
	public ArrayList<TuiJian> defaultData = new ArrayList<TuiJian>();
	public ArrayList<TuiJian> moreData = new ArrayList<TuiJian>();
	
	public TuiJianData(JSONObject obj) throws JSONException{
		JSONArray defaultArray = obj.getJSONArray("default");
		for (int i = 0; i < defaultArray.length(); i++) {
			JSONObject object = defaultArray.getJSONObject(i);
			TuiJian tuijian = new TuiJian(object);
			defaultData.add(tuijian);
		}
		
		JSONArray moreArray = obj.getJSONArray("more");
		for (int i = 0; i < moreArray.length(); i++) {
			JSONObject object = moreArray.getJSONObject(i);
			TuiJian tuijian = new TuiJian(object);
			moreData.add(tuijian);
		}
	}
	
	/**
	 * An inner, non-static class, so each TuiJian keeps a reference to its TuiJianData and can
	 * only be created through one; serializing an entry also serializes the enclosing object.
	 */
	public class TuiJian implements Serializable{
		private static final long serialVersionUID = -683849302394L;
		public String id = "";
		public String name = "";
		public String desc = "";
		public String logo = "";
		public String url = ""; 
		
		public TuiJian(JSONObject object) throws JSONException{
			id = object.getString("id");
			name = object.getString("name");
			desc = object.getString("desc");
			logo = object.getString("logo");
			url = object.getString("url");
		}
	}
}
