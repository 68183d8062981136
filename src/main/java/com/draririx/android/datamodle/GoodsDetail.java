/*
 * Holds one product's details, filled either from a JSON object or from a goodtable row, and
 * written back to that table as ContentValues. Only the JSON path fills the comment, image and
 * standards lists, and none of them reach the table, so a product rebuilt from a cursor has empty
 * lists. The two paths also set different scalars. JSON sets no companyVer, hasGift, hasSpecial or
 * hasFullMinus, and the cursor path sets no pdtWeight, so those fields keep their initial values
 * on that path.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;
import android.database.Cursor;

import com.draririx.android.databases.tables.GoodsTable;
import com.draririx.android.uitl.CursorUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetail implements Serializable, IDataStore {
	private static final long serialVersionUID = 912931293921302019l;
	/**
	 * Starts at -2 and is set only by the cursor constructor, so a GoodsDetail built from JSON
	 * writes -2 to companyVer unless a caller assigns it first.
	 */
	public int companyVer = -2;
	public String pdtAddr = "";
	public String pdtId = "";
	public String brandId = "";
	public String kindId = "";
	public String tagId = "";
	public String subtagId = "";
	public String pdtName = "";
	/**
	 * pdtImg maps to the imgUrl column and to the JSON key pdtImg, and pdtPrice maps to the price
	 * column.
	 */
	public String pdtImg = "";
	public String barCode = "";
	public String pdtSize = "";
	public String pdtUnit = "";
	public String pdtPrice = "";
	public String pdtScore = "";
	public String pdtScoreNum = "";
	public String pdtInfo = "";
	public String pdtInfoAll = "";
	public String hasGift = "";
	public String hasSpecial = "";
	public String hasFullMinus = "";
	public String pdtAge = "";
	public String babyWeight = "";
	public String pdtWeight = "";
	public String createTime = "";
	/**
	 * These lists start empty, are filled only from the JSON arrays, and toContentValues stores
	 * none of them.
	 */
	public List<Comments> commentsList = new ArrayList<Comments>();
	public List<GoodsImgs> imgList = new ArrayList<GoodsImgs>();
	public List<Standards> standardsList = new ArrayList<Standards>();

	/**
	 * Reads the cursor's current row by GoodsTable column name, reading companyVer as an int from
	 * its text column.
	 */
	public GoodsDetail(Cursor cursor) {
		pdtAddr = CursorUtils.getStringColumn(cursor, GoodsTable.PDTADDR);
		companyVer = CursorUtils.getIntColumn(cursor, GoodsTable.COM_VER);
		pdtId = CursorUtils.getStringColumn(cursor, GoodsTable.ID);
		brandId = CursorUtils.getStringColumn(cursor, GoodsTable.BRAND_ID);
		kindId = CursorUtils.getStringColumn(cursor, GoodsTable.KIND_ID);
		tagId = CursorUtils.getStringColumn(cursor, GoodsTable.TAG_ID);
		subtagId = CursorUtils.getStringColumn(cursor, GoodsTable.SUBTAG_ID);
		pdtName = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_NAME);
		pdtImg = CursorUtils.getStringColumn(cursor, GoodsTable.IMG_URL);
		barCode = CursorUtils.getStringColumn(cursor, GoodsTable.BAR_CODE);
		pdtSize = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_SIZE);
		pdtUnit = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_UNIT);
		pdtPrice = CursorUtils.getStringColumn(cursor, GoodsTable.PRICE);
		pdtScore = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_SCORE);
		pdtScoreNum = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_SCORENUM);
		pdtInfo = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_INFO);
		pdtInfoAll = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_INFOALL);
		hasGift = CursorUtils.getStringColumn(cursor, GoodsTable.HAS_GIFT);
		hasSpecial = CursorUtils.getStringColumn(cursor, GoodsTable.HAS_SPECIAL);
		hasFullMinus = CursorUtils.getStringColumn(cursor, GoodsTable.HAS_FULLMINUS);
		pdtAge = CursorUtils.getStringColumn(cursor, GoodsTable.PDT_AGE);
		babyWeight = CursorUtils.getStringColumn(cursor, GoodsTable.BABY_WEIGHT);
		// CREATE_TIME has no column in the goods table schema.
		createTime = CursorUtils.getStringColumn(cursor, GoodsTable.CREATE_TIME);
	}

	/**
	 * Every scalar key is required. getString throws JSONException on a missing one before any
	 * list is read.
	 */
	public GoodsDetail(JSONObject jsonObject) throws JSONException {
		pdtId = jsonObject.getString("pdtId");
		pdtAddr = jsonObject.getString("pdtAddr");
		brandId = jsonObject.getString("brandId");
		kindId = jsonObject.getString("kindId");
		tagId = jsonObject.getString("tagId");
		subtagId = jsonObject.getString("subtagId");
		pdtName = jsonObject.getString("pdtName");
		pdtImg = jsonObject.getString("pdtImg");
		barCode = jsonObject.getString("barCode");
		pdtSize = jsonObject.getString("pdtSize");
		pdtUnit = jsonObject.getString("pdtUnit");
		pdtPrice = jsonObject.getString("pdtPrice");
		pdtScore = jsonObject.getString("pdtScore");
		pdtScoreNum = jsonObject.getString("pdtScoreNum");
		pdtInfo = jsonObject.getString("pdtInfo");
		pdtInfoAll = jsonObject.getString("pdtInfoAll");
		pdtAge = jsonObject.getString("pdtAge");
		babyWeight = jsonObject.getString("babyWeight");
		pdtWeight = jsonObject.getString("pdtWeight");
		createTime = jsonObject.getString("createTime");

		// empty entries in the arrays are skipped
		JSONArray commentsArray = jsonObject.getJSONArray("comments");
		int arrLength = commentsArray.length();
		for (int i = 0; i < arrLength; i++) {
			JSONObject commentsObject = commentsArray.getJSONObject(i);
			// An entry like {} has length 0 and is passed over. Without this check, Comments would
			// call getString on a missing key and the whole parse would throw. An array of an
			// empty object and one full comment yields one comment.
			int objLength = commentsObject.length();
			if (objLength != 0) {
				Comments comments = new Comments(commentsObject);
				commentsList.add(comments);
			}
		}
		JSONArray imgsArray = jsonObject.getJSONArray("imgs");
		// arrLength is reused for each array and reset from that array before its loop.
		arrLength = imgsArray.length();
		for (int i = 0; i < arrLength; i++) {
			JSONObject imgsObject = imgsArray.getJSONObject(i);
			int objLength = imgsObject.length();
			if (objLength != 0) {
				GoodsImgs imgs = new GoodsImgs(imgsObject);
				imgList.add(imgs);
			}
		}
		// Standards entries follow the same rule: empty objects are skipped, and each other one is
		// passed to the Standards constructor.
		JSONArray standardsArray = jsonObject.getJSONArray("standards");
		arrLength = standardsArray.length();
		for (int i = 0; i < arrLength; i++) {
			JSONObject standardsObject = standardsArray.getJSONObject(i);
			int objLength = standardsObject.length();
			if (objLength != 0) {
				Standards standards = new Standards(standardsObject);
				standardsList.add(standards);
			}
		}
	}

	@Override
	public ContentValues toContentValues() {
		// Writes 23 values, matching the 23 columns of the create statement. createTime and the
		// three lists are not written, and companyVer goes in as an Integer.
		ContentValues values = new ContentValues();
		values.put(GoodsTable.COM_VER, companyVer);
		values.put(GoodsTable.ID, pdtId);
		values.put(GoodsTable.BRAND_ID, brandId);
		values.put(GoodsTable.KIND_ID, kindId);
		values.put(GoodsTable.TAG_ID, tagId);
		values.put(GoodsTable.SUBTAG_ID, subtagId);
		values.put(GoodsTable.PDT_NAME, pdtName);
		values.put(GoodsTable.IMG_URL, pdtImg);
		values.put(GoodsTable.BAR_CODE, barCode);
		values.put(GoodsTable.PDT_SIZE, pdtSize);
		values.put(GoodsTable.PDT_UNIT, pdtUnit);
		values.put(GoodsTable.PRICE, pdtPrice);
		values.put(GoodsTable.PDT_SCORE, pdtScore);
		values.put(GoodsTable.PDT_SCORENUM, pdtScoreNum);
		values.put(GoodsTable.PDTADDR, pdtAddr);
		values.put(GoodsTable.PDT_INFO, pdtInfo);
		values.put(GoodsTable.PDT_INFOALL, pdtInfoAll);
		values.put(GoodsTable.HAS_GIFT, hasGift);
		values.put(GoodsTable.HAS_SPECIAL, hasSpecial);
		values.put(GoodsTable.HAS_FULLMINUS, hasFullMinus);
		values.put(GoodsTable.PDT_AGE, pdtAge);
		values.put(GoodsTable.BABY_WEIGHT, babyWeight);
		values.put(GoodsTable.PDT_WEIGHT, pdtWeight);
		return values;
	}
}
