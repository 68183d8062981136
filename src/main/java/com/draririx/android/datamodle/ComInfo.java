/*
 * Holds one company record: three detail lines, a logo URL, least and fare from a nested shipprice
 * object, and the joined about text. It is parsed from JSON, written as ContentValues under
 * ComInfoTable names, and read back from a cursor under the same names. A stored row therefore
 * comes back with all ten string fields.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.draririx.android.databases.tables.ComInfoTable;
import com.draririx.android.uitl.CursorUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComInfo implements IDataStore, Serializable {
	private static final long serialVersionUID = 928193748092831092l;
	public String id = "";
	public String company="";
	public String detail_1="";
	public String detail_2="";
	public String detail_3="";
	public String buy="";
	public String logourl="";
	public String least="";
	public String fare="";
	public String about="";
	String[] detail=null;
	
	/**
	 * Reads the ten columns of the cursor's current row by ComInfoTable name.
	 */
	public ComInfo(Cursor cursor){
		id = CursorUtils.getStringColumn(cursor, ComInfoTable.ID);
		company = CursorUtils.getStringColumn(cursor, ComInfoTable.COMPANY);
		buy = CursorUtils.getStringColumn(cursor, ComInfoTable.BUY);
		detail_1 = CursorUtils.getStringColumn(cursor, ComInfoTable.DETAIL_1);
		detail_2 = CursorUtils.getStringColumn(cursor, ComInfoTable.DETAIL_2);
		detail_3 = CursorUtils.getStringColumn(cursor, ComInfoTable.DETAIL_3);
		logourl = CursorUtils.getStringColumn(cursor, ComInfoTable.LOGO);
		least = CursorUtils.getStringColumn(cursor, ComInfoTable.LEAST);
		fare = CursorUtils.getStringColumn(cursor, ComInfoTable.FARE);
		about = CursorUtils.getStringColumn(cursor, ComInfoTable.ABOUT);
	}
	
	public ComInfo(JSONObject jsonObject) throws JSONException {
		// detail, about and shipprice are fetched first, so if any of them is missing,
		// JSONException is thrown before any field is set.
		JSONArray jdetail = jsonObject.getJSONArray("detail");
		JSONArray jabout=jsonObject.getJSONArray("about");
		JSONObject jshipprice =jsonObject.getJSONObject("shipprice");
		id = jsonObject.getString("id");
		company = jsonObject.getString("company");
		buy = jsonObject.getString("buy");
		logourl = jsonObject.getString("logourl");
		// Three slots take the detail entries in order, and with fewer than three entries the
		// later detail fields end up null. This local array shadows the detail field, which stays
		// null.
		String[] detail=new String[3];
		for(int i=0;i<jdetail.length();i++){
			detail[i]=jdetail.getString(i);
		}
		detail_1=detail[0];
		detail_2=detail[1];
		detail_3=detail[2];
		least = jshipprice.getString("least");
		fare = jshipprice.getString("fare");
		// the about lines are joined, one per line
		for(int k=0;k<jabout.length();k++){
			about = about + jabout.getString(k) + "\n";
		}
		// about starts empty and each line adds a newline, so lines a and b build "a\nb\n". trim
		// then drops the final newline and any outer whitespace, leaving "a\nb".
		about = about.trim();
	}
	
	@Override
	public String toString() {
		// Shows only the id followed by " : ".
		return id + " : ";
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values=new ContentValues();
		values.put(ComInfoTable.ID, id);
		values.put(ComInfoTable.COMPANY, company);
		values.put(ComInfoTable.BUY, buy);
		values.put(ComInfoTable.DETAIL_1, detail_1);
		values.put(ComInfoTable.DETAIL_2, detail_2);
		values.put(ComInfoTable.DETAIL_3, detail_3);
		values.put(ComInfoTable.LOGO, logourl);
		values.put(ComInfoTable.LEAST, least);
		values.put(ComInfoTable.FARE, fare);
		values.put(ComInfoTable.ABOUT, about);
		Log.i("cursor", "id : " + id + "company : " + company + "buy : " + buy
				+ "detail_1 : " + detail_1 + "logourl : " + logourl + "least"
				+ least);
		return values;
	}

}
