/*
 * Turns a JSON mapping of province name to city arrays into flat ContentValues rows, one per
 * address, with columns province, city, area, shunxu and address. A static counter numbers the
 * rows and is shared by every Province instance.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Province {

	public String provinceName = "";
	/**
	 * Static, so numbering continues across instances and calls: two calls producing 3 rows each
	 * yield 1 to 3, then 4 to 6. Nothing here resets it.
	 */
	public static int shun = 0;
	
	List<City> cityList = new ArrayList<City>();
	
	@SuppressWarnings("unchecked")
	public Province(JSONObject obj) throws JSONException{
		
		// Each key is taken as the province name, and its value must be a JSONArray of city
		// objects; otherwise the cast throws ClassCastException.
		Iterator<String> it = obj.keys();
		
		while(it.hasNext()){
			provinceName = it.next();
			JSONArray cityArr = (JSONArray) obj.get(provinceName);
			for (int i = 0; i < cityArr.length(); i++) { 
				JSONObject cityObject = cityArr.getJSONObject(i);
				City city = new City(cityObject);
				cityList.add(city);
			}
		}
	}
	
	public List<ContentValues> toValuesList(){
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (int i = 0; i < cityList.size(); i++) { 
			City city = cityList.get(i); 
			String cityname = city.cityName;
			List<Area> areaList = city.areaList;
			
			for (int j = 0; j < areaList.size(); j++) { 
				Area area = areaList.get(j);
				String areaname = area.areaName;
				List<String> addressList = area.addressList;
				
				for (int index = 0; index < addressList.size(); index++) { 
					
					// Incremented before the row is built, so the first row gets 1.
					shun++;
					String addressname = addressList.get(index);
					ContentValues values = new ContentValues();
					values.put("province", provinceName);
					values.put("city", cityname);
					values.put("area", areaname);
					values.put("shunxu", shun);
					values.put("address", addressname);
					Log.i("address", provinceName + " : " + cityname + " : " + areaname +" : " + addressname + " " + shun);
					
					valuesList.add(values);
				}
			}
		}
		return valuesList;
	}
}
