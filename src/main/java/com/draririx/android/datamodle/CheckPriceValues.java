/*
 * Flattens a map from site id to cars into a JSON array with one pdtId and siteId pair per car,
 * built through CheckItem.
 */
package com.draririx.android.datamodle;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckPriceValues {
    HashMap<String, List<Car>> hash = null;

    public CheckPriceValues(HashMap<String, List<Car>> hash)
    {
        this.hash = hash;
    }

    public JSONArray toJsonArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Set<String> set = hash.keySet();

        // HashMap order is not defined, so the order of items in the array may vary. Each pair
        // takes its siteId from the map key, not from car.siteId.
        for (String siteId : set) {
            List<Car> list = hash.get(siteId);
            for (Car car : list) {
                jsonArray.put(new CheckItem(car.id, siteId).toJsonObject());
            }
        }
        return jsonArray;
    }



    @Override
    public String  toString() {
    	String v = "";
    	try
    	{
    		v = toJsonArray().toString();
    	}catch(JSONException e)
    	{
    		e.printStackTrace();
    	}
        return v;
    }
}
