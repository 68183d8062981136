/*
 * Holds a shipping address that can be read from a database row, built directly, parsed from order
 * JSON, and written back as ContentValues. toContentValues uses the same six column names the
 * cursor constructor reads, so a stored address reads back field for field.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;
import android.database.Cursor;

import com.draririx.android.uitl.CursorUtils;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAddress implements Serializable ,IDataStore{

	private static final long serialVersionUID = 92819374809283107L;
	public String id = "";
	public String name = "";
	public String street = "";
	public String area = "";
	public String post = "";
	public String tel = "";
	
	public SendAddress(Cursor result){
		id = CursorUtils.getStringColumn(result, "id");
		name = CursorUtils.getStringColumn(result, "name");
		street = CursorUtils.getStringColumn(result, "street");
		area = CursorUtils.getStringColumn(result, "area");
		post = CursorUtils.getStringColumn(result, "post");
		tel = CursorUtils.getStringColumn(result, "tel");
	}
	
	public SendAddress(String id, String name, String street, String area, String post, String tel){
		this.id = id;
		this.name = name;	
		this.street = street;
		this.area = area;	
		this.post = post;
		this.tel = tel;
	}
	
	/**
	 * No id key is read; one is made from Random.nextInt as text and may be negative, e.g.
	 * "-1402385829", with no check against existing ids. The keys shipMan, shipAddress,
	 * ShipDistrict, shipZip and shipMobile map to name, street, area, post and tel.
	 */
	public SendAddress(JSONObject obj) throws JSONException{
		Random r = new Random();
		id = r.nextInt() + "";
		name = obj.getString("shipMan") ;
		street = obj.getString("shipAddress");
		area = obj.getString("ShipDistrict");
		post = obj.getString("shipZip");
		tel = obj.getString("shipMobile");
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("street", street);
		values.put("area", area);
		values.put("post", post);
		values.put("tel", tel);
		return values;
	}
}
