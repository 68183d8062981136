/*
 * Parses a goods list response into GoodsInfo objects and, when present, the accompanying brand
 * list.
 */
package com.draririx.android.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListModle {

	public List<GoodsInfo> goodsList = null;
	public ArrayList<BrandsItem> brandList = null;
	
	/**
	 * The "pdtList" array is required: if it is missing, or any non-empty entry lacks a GoodsInfo
	 * key, the JSONException propagates out. Empty objects ({}) are skipped rather than parsed.
	 */
	public GoodsListModle(JSONObject obj) throws JSONException{
		JSONArray jArray = obj.getJSONArray("pdtList");
		int length = jArray.length();
		goodsList = new ArrayList<GoodsInfo>();
		for (int i = 0; i < length; i++) { 
			JSONObject jGoodsInfo = jArray.getJSONObject(i);
			int len = jGoodsInfo.length();
			if (len != 0){
				GoodsInfo goodsInfo =  new GoodsInfo(jGoodsInfo);
				if (goodsInfo != null)
					goodsList.add(goodsInfo);
			}
		}  

		// Brand parsing is optional: any exception is swallowed, so brandList stays null when
		// "brandList" is absent, or keeps only the entries added before a failing one.
		try{
			JSONArray jArrayBrand = obj.getJSONArray("brandList");
			length = jArrayBrand.length();
			brandList = new ArrayList<BrandsItem>();
			for (int i = 0; i < length; i++) {
				JSONObject jBrand = jArrayBrand.getJSONObject(i);
				int len = jBrand.length();
				if (len != 0){
					BrandsItem brandItem =  new BrandsItem(jBrand);
					if (brandItem != null)
						brandList.add(brandItem);
				}
			}
		}catch(Exception e){
			
		}
	}
		
		
}
