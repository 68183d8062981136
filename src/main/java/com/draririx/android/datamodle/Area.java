/*
 * Reads an object whose keys map to arrays of strings into one area name and a single flat address
 * list.
 */
package com.draririx.android.datamodle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Area {
    String areaName = "";
    List<String> addressList;

    public Area(JSONObject lastAreaObject) throws JSONException {
        areaName = "";
        addressList = new ArrayList<String>();
        // Each key overwrites areaName, so it ends as the last key the iterator returns, while the
        // strings under every key collect in addressList; {"X":["a","b"]} gives X with a and b.
        Iterator it = lastAreaObject.keys();
        while (it.hasNext()) {
            areaName = (String) it.next();
            JSONArray addressArray = lastAreaObject.getJSONArray(areaName);
            for (int k = 0; k < addressArray.length(); k++) {
                String addressName = addressArray.getString(k);
                addressList.add(addressName);
            }
        }
    }
}
