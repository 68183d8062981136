/*
 * Holds one brand read from a JSON object. id, brandName, brandEnName and statuser are required,
 * and imgUrl may be absent.
 */
package com.draririx.android.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String brandId = "";
	public String brandName = "";
	public String brandEnName = "";
	public String statuser = "";
	public String imgUrl = "";

    /**
     * A missing required key makes getString throw JSONException out of the constructor. Any
     * failure reading imgUrl is swallowed and leaves it as the empty string.
     */
    public BrandsItem(JSONObject jsonObject) throws JSONException {
        brandId = jsonObject.getString("id");
    	brandName = jsonObject.getString("brandName");
    	brandEnName = jsonObject.getString("brandEnName");
    	statuser = jsonObject.getString("statuser");
    	// the image url is optional
    	try{
    		imgUrl = jsonObject.getString("imgUrl");
    	}catch(Exception e){}
    }

}
