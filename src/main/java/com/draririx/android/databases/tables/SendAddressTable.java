/*
 * Names the send address table's six text columns and builds its create statement.
 */
package com.draririx.android.databases.tables;

public class SendAddressTable {
	public static String TABLE_NAME = "sendaddresstable";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TEL = "tel";
	public static final String POST = "post";
	public static final String STREET = "street";
	public static final String AREA = "area";
	
	/**
	 * TABLE_NAME is not final, so this statement keeps the name it had when the class was
	 * initialised, even if TABLE_NAME is reassigned later.
	 */
	public static final String SQL_CREATE_TABLE = "create table " + TABLE_NAME +
			(" (") + ID + " text,"
			+ NAME + " text,"
			+POST + " text,"
			+ TEL + " text,"
			+ STREET + " text,"
			+ AREA + " text" + ")";
}
