/*
 * Names the car table's ten columns and builds its create statement. Car reads and writes rows
 * through these same constants.
 */
package com.draririx.android.databases.tables;

public class CarTable {
	public final static String TABLE_NAME = "car";
	
	public final static String ID = "id";
	public final static String SITEID = "siteid";
	public final static String PDTNAME = "pdtname";
	public final static String NUM = "number";
	public final static String SITENAME = "sitename";
	public final static String PDT_IMAGE_URL = "imgurl";
	public final static String PMT = "pmt";
	public final static String FARE = "fare";
	public final static String MINPRICE = "minprice";
	public final static String PRICE = "price";
	
	/**
	 * Every column is text, including price and number, and no key is declared, so inserting one
	 * id twice stores two rows. Car writes every column except minprice.
	 */
	public final static String SQL_CREATE_TABLE = "create table "+ TABLE_NAME 
		+ " ("
		+ ID + " text,"
		+ SITEID + " text,"
		+ PDTNAME + " text,"
		+ NUM + " text,"
		+ SITENAME + " text,"
		+ PDT_IMAGE_URL + " text,"
		+ PMT + " text,"
		+ FARE + " text,"
		+ MINPRICE + " text,"
		+ PRICE + " text"
		+")";
}
