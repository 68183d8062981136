/*
 * Holds one row of the car table: product id, name, price, site id and name, count, image URL, pmt
 * and fare, all as strings. It is built either from a cursor positioned on a row or from explicit
 * values. toContentValues writes it back under CarTable names, and toJsonObject sends it out under
 * different keys.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.draririx.android.databases.tables.CarTable;
import com.draririx.android.uitl.CursorUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Car implements IDataStore, Serializable {
	private static final long serialVersionUID = 109012912030l;
	public String id = "";
	public String pdtName = "";
	public String price = "";
	public String siteId = "";
	public String siteName = "";
	public String num = "";
	public String imgurl = "";
	public String pmt = "";
	public String fare = "";

	/**
	 * Reads the cursor's current row by CarTable column name. The minprice column is not read.
	 */
	public Car(Cursor cursor) {
		id = CursorUtils.getStringColumn(cursor, CarTable.ID);
		pdtName = CursorUtils.getStringColumn(cursor, CarTable.PDTNAME);
		price = CursorUtils.getStringColumn(cursor, CarTable.PRICE);
		siteId = CursorUtils.getStringColumn(cursor, CarTable.SITEID);
		siteName = CursorUtils.getStringColumn(cursor, CarTable.SITENAME);
		num = CursorUtils.getStringColumn(cursor, CarTable.NUM);
		imgurl = CursorUtils.getStringColumn(cursor, CarTable.PDT_IMAGE_URL);
		pmt = CursorUtils.getStringColumn(cursor, CarTable.PMT);
		fare = CursorUtils.getStringColumn(cursor, CarTable.FARE);

	}
	
	public Car(String id, String pdtName,String price , String siteId, String siteName, String num, String imgurl, String pmt, String fare)
	{
		this.id = id;
		this.pdtName = pdtName;
		this.price = price;
		this.siteId = siteId;
		this.siteName = siteName;
		this.num = num;
		this.imgurl = imgurl;
		this.pmt = pmt;
		this.fare = fare;
	}

	@Override
	public ContentValues toContentValues() {
		Log.i("fare", fare);
		ContentValues values = new ContentValues();

		values.put(CarTable.ID, id);
		values.put(CarTable.NUM, num);
		values.put(CarTable.PDTNAME, pdtName);
		values.put(CarTable.SITEID, siteId);
		values.put(CarTable.PRICE, price);
		values.put(CarTable.SITENAME, siteName);
		values.put(CarTable.PDT_IMAGE_URL, imgurl);
		values.put(CarTable.PMT, pmt);
		values.put(CarTable.FARE, fare);
		return values;
	}

	/**
	 * Every Car hashes to 0, so equal cars always share a hash as equals requires, but all cars
	 * land in one hash bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Two cars match when id, pdtName and siteId match. Price, count and fare are ignored, so one
	 * product from one site counts as one item whatever its quantity.
	 */
	@Override
	public boolean equals(Object o) {
		Car car = (Car) o;
		return car.id.equals(id) && car.pdtName.equals(pdtName) && car.siteId.equals(siteId);
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("pdtId", id);
		obj.put("pdtName", pdtName);
		obj.put("count", num);
		obj.put("price", price);
		obj.put("pmt", pmt);
		obj.put("siteId", siteId);
		// the fare starts with the currency sign, which is stripped off
		obj.put("shipPrice", fare.startsWith("\uffe5") ? fare.substring(1, fare.length()) : "");
		return obj;
	}
	
}
