/*
 * Pairs a standard string with a list of PdtInfo. toJsonObject writes the same two keys, standard
 * and pdtInfo, that the JSON constructor reads.
 */
package com.draririx.android.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAddress {

    public String standard = "";
    public List<PdtInfo> list = new ArrayList<PdtInfo>();

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public CheckAddress(String standard, List<PdtInfo> list)
    {
        this.standard = standard;
        this.list = list;
    }

    /**
     * Appends to the list made by the field initialiser. An empty pdtInfo array leaves it empty,
     * and a missing key throws JSONException.
     */
    public CheckAddress(JSONObject jsonObject) throws JSONException {
        standard = jsonObject.getString("standard");
        JSONArray jsonArray = jsonObject.getJSONArray("pdtInfo");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++)
            list.add(new PdtInfo(jsonArray.getJSONObject(i)));
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("standard", standard);

        JSONArray jsonArray = new JSONArray();
        for (PdtInfo pdt : list) {
            jsonArray.put(pdt.toJsonObject());
        }

        jsonObject.put("pdtInfo", jsonArray);
        return jsonObject;
    }

    public String toJsonString() throws JSONException {
        return toJsonObject().toString();
    }


}
