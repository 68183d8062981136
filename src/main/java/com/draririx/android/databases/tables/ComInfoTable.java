/*
 * Names the columns of the table that ComInfo writes and reads back, and builds its create
 * statement from the same constants.
 */
package com.draririx.android.databases.tables;

public class ComInfoTable {
	public final static String TABLENAME="tablename";
	
	public final static String ID = "id";
	public final static String COMPANY = "company";
	public final static String DETAIL_1 = "detail_1";
	public final static String DETAIL_2 = "detail_2";
	public final static String DETAIL_3 = "detail_3";
	public final static String LOGO = "logourl";
	public final static String BUY = "buy";
	public final static String LEAST = "least";
	public final static String FARE = "fare";
	public final static String ABOUT = "about";
	/**
	 * The statement uses TABLENAME, so the table itself is called tablename. The column order here
	 * differs from the constants above, which is harmless because ComInfo reads and writes by
	 * name.
	 */
	public final static String SQL_CREATE_TABLE = "create table "+ TABLENAME 
			+ " ("
			+ ID + " text,"
			+ COMPANY + " text,"
			+ LOGO + " text,"
			+ DETAIL_1 + " text,"
			+ DETAIL_2 + " text,"
			+ DETAIL_3 + " text,"
			+ BUY + " text,"
			+ LEAST + " text,"
			+ FARE + " text,"
			+ ABOUT + " text"
			+")";

}
