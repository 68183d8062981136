/*
 * Names the columns of goodtable and builds its create statement. GoodsDetail uses the same
 * constants as ContentValues keys when writing a row and as column names when reading one through
 * CursorUtils, so a renamed constant changes both paths at once.
 */
package com.draririx.android.databases.tables;

public class GoodsTable {
	public final static String TABLE_NAME = "goodtable";
	
	/**
	 * The column is text, but GoodsDetail keeps companyVer as an int, puts it as an Integer and
	 * reads it back with CursorUtils.getIntColumn.
	 */
	public final static String COM_VER = "companyVer";
	public final static String ID = "id";
	public final static String BRAND_ID = "brandId";
	public final static String KIND_ID = "kindId";
	public final static String TAG_ID = "tagId";
	public final static String SUBTAG_ID = "subtagId";
	public final static String PDT_NAME = "pdtName";
	public final static String IMG_URL = "imgUrl";
	public final static String BAR_CODE = "barCode";
	public final static String PDT_SIZE = "pdtSize";
	public final static String PDT_UNIT = "pdtUnit";
	public final static String PRICE = "price";
	public final static String PDT_SCORE = "pdtScore";
	public final static String PDT_SCORENUM = "pdtScoreNum";
	public final static String PDTADDR = "pdtAddr";
	public final static String PDT_AGE = "pdtAge";
	public final static String BABY_WEIGHT = "babyWeight";
	public final static String PDT_WEIGHT = "pdtWeight";
	public final static String PDT_INFO = "pdtInfo";
	public final static String PDT_INFOALL = "pdtInfoAll";
	public final static String HAS_GIFT = "hasGift";
	public final static String HAS_SPECIAL = "hasSpecial";
	public final static String HAS_FULLMINUS = "hasFullMinus";
	/**
	 * filterId is not in SQL_CREATE_TABLE, so it can't be used as a column of this table.
	 */
	public final static String FILTER_ID = "filterId";
	/**
	 * createTime has no column in SQL_CREATE_TABLE, so reading CREATE_TIME from this table finds
	 * no such column.
	 */
	public final static String CREATE_TIME = "createTime";
	
	/**
	 * Builds 23 text columns. The parenthesised " (" is only a string literal, and the column
	 * order is not the order of the constants above.
	 */
	public final static String SQL_CREATE_TABLE = "create table " + TABLE_NAME +
	(" (")
	+ COM_VER + " text,"
	+ ID + " text,"
	+ BRAND_ID + " text,"
	+ KIND_ID + " text,"
	+ TAG_ID + " text,"
	+ SUBTAG_ID + " text,"
	+ PDT_NAME + " text,"
	+ IMG_URL + " text,"
	+ BAR_CODE + " text,"
	+ PDT_SIZE + " text,"
	+ PDT_UNIT + " text,"
	+ PDT_SCORE + " text,"
	+ PRICE + " text,"
	+ PDT_SCORENUM + " text,"
	+ PDTADDR + " text,"
	+ PDT_AGE + " text,"
	+ BABY_WEIGHT + " text,"
	+ PDT_WEIGHT + " text,"
	+ PDT_INFO + " text,"
	+ PDT_INFOALL + " text,"
	+ HAS_GIFT + " text,"
	+ HAS_SPECIAL + " text,"
	+ HAS_FULLMINUS + " text"
	+")";
}
