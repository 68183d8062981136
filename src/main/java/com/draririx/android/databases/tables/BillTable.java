/*
 * Names the bill table and its two text columns, id and name, and holds the statement that creates
 * it.
 */
package com.draririx.android.databases.tables;

public class BillTable {
	public final static String TABLE_NAME = "bill";
	
	public final static String ID = "id";
	public final static String NAME = "name";
	
	public final static String SQL_CREATE_TABLE = "create table "+ TABLE_NAME 
		+ " ("
		+ ID + " text,"
		+ NAME + " text"
		+")";
}
