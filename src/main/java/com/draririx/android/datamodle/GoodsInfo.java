/*
 * Holds one product's listing data as strings, filled either from a database row or from a server
 * JSON object. The two constructors read the same fields under partly different names: the product
 * id comes from column "id" versus key "pdtId", the image from "imgUrl" versus "pdtImg", and the
 * price from "price" versus "pdtPrice". Every field starts as an empty string, so one that no
 * constructor assigns stays empty.
 */
package com.draririx.android.datamodle;

import android.database.Cursor;

import com.draririx.android.uitl.CursorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo  {
	public String pdtId = "";
	public String brandId = "";
	public String kindId = "";
	public String tagId = "";
	public String subtagId = "";
	public String pdtName = "";
	public String imgUrl = "";
	public String pdtSize = "";
	public String pdtUnit = "";
	public String price = "";
	public String pdtScore = "";
	public String pdtScoreNum = "";
	public String pdtAddr = "";
	public String filterId = "";
	public String hasGift = "";
	public String hasSpecial = "";
	public String hasFullMinus = "";
	public String indexer = "";
	public String minPrice = "";
	public String pdtAge = "";
	public String babyWeight = "";
	public String pdtWeight ="";
	public String  createTime= "";

	/**
	 * Reads each field by column name through CursorUtils.getStringColumn; the product id is taken
	 * from the column "id", not "pdtId".
	 */
	public GoodsInfo(Cursor result){
		createTime = CursorUtils.getStringColumn(result, "createTime");
		pdtWeight = CursorUtils.getStringColumn(result, "pdtWeight");
		babyWeight = CursorUtils.getStringColumn(result, "babyWeight");
		pdtAge = CursorUtils.getStringColumn(result, "pdtAge");
		pdtId = CursorUtils.getStringColumn(result, "id");
		brandId = CursorUtils.getStringColumn(result, "brandId");
		kindId = CursorUtils.getStringColumn(result, "kindId");
		tagId = CursorUtils.getStringColumn(result, "tagId");
		subtagId = CursorUtils.getStringColumn(result, "subtagId");
		pdtName = CursorUtils.getStringColumn(result, "pdtName");
		imgUrl = CursorUtils.getStringColumn(result, "imgUrl"); 
		pdtSize = CursorUtils.getStringColumn(result, "pdtSize");
		pdtUnit = CursorUtils.getStringColumn(result, "pdtUnit");
		price = CursorUtils.getStringColumn(result, "price");
		pdtScore = CursorUtils.getStringColumn(result, "pdtScore");
		pdtScoreNum = CursorUtils.getStringColumn(result, "pdtScoreNum");
		pdtAddr = CursorUtils.getStringColumn(result, "pdtAddr");
		filterId = CursorUtils.getStringColumn(result, "filterId");
		hasGift = CursorUtils.getStringColumn(result, "hasGift");
		hasSpecial = CursorUtils.getStringColumn(result, "hasSpecial");
		hasFullMinus = CursorUtils.getStringColumn(result, "hasFullMinus");
	}
	
	/**
	 * All twenty-one keys are required: the first missing one makes getString throw JSONException
	 * and no object is built. Non-string values are coerced to text, e.g. a numeric price 12.5
	 * becomes "12.5".
	 */
	public GoodsInfo(JSONObject obj) throws JSONException{
		createTime = obj.getString("createTime");
		pdtWeight = obj.getString("pdtWeight");
		babyWeight = obj.getString("babyWeight");
		pdtAge = obj.getString("pdtAge");
		pdtId = obj.getString("pdtId");
		brandId = obj.getString("brandId");
		kindId = obj.getString("kindId");
		tagId = obj.getString("tagId");
		subtagId = obj.getString("subtagId");
		pdtName = obj.getString("pdtName");
		// The JSON keys "pdtImg" and later "pdtPrice" land in imgUrl and price, the same fields
		// the cursor constructor fills from "imgUrl" and "price".
		imgUrl = obj.getString("pdtImg");
		pdtSize = obj.getString("pdtSize");
		pdtUnit = obj.getString("pdtUnit");
		price = obj.getString("pdtPrice");
		pdtScore = obj.getString("pdtScore");
		pdtScoreNum = obj.getString("pdtScoreNum");
		pdtAddr = obj.getString("pdtAddr");
		filterId = obj.getString("filterId");
		hasGift = obj.getString("hasGift");
		hasSpecial = obj.getString("hasSpecial");
		hasFullMinus = obj.getString("hasFullMinus");
	}
	
	
}
