/*
 * Holds one product image record from JSON. pdtId, imgUrl and createTime are all required, and a
 * missing one throws JSONException.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsImgs implements Serializable {
	private static final long serialVersionUID = 91892374687123l;
	public String pdtId = "";
	public String imgUrl = "";
	public String createTime = "";

	public GoodsImgs(JSONObject jsonObject) throws JSONException {
		pdtId = jsonObject.getString("pdtId");
		imgUrl = jsonObject.getString("imgUrl");
		createTime = jsonObject.getString("createTime");
	}
}
