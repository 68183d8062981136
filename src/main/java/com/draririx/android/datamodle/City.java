/*
 * Reads an object whose keys map to arrays of area objects, turning each array entry into an Area.
 */
package com.draririx.android.datamodle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City {

    String cityName = "";
    List<Area> areaList;

    public City(JSONObject lastCityObject) throws JSONException {
        cityName = "";
        areaList = new ArrayList<Area>();
        // cityName ends as the last key the iterator returns, while the areas under every key join
        // areaList. A value that is not an array fails the cast.
        Iterator it = lastCityObject.keys();
        while (it.hasNext()) {
            cityName = (String) it.next();
            JSONArray areaArray = (JSONArray) lastCityObject.get(cityName);
            for (int j = 0; j < areaArray.length(); j++) {
                JSONObject areaObject = areaArray.getJSONObject(j);
                Area area = new Area(areaObject);
                areaList.add(area);
            }
        }
    }
}
