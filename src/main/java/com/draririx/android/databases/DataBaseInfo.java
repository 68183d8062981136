/*
 * Name and schema version passed to DataBase; raising the version triggers the wipe in onUpgrade.
 */
package com.draririx.android.databases;

public class DataBaseInfo {
	public static final String DATABASE_NAME = "cosbuer.db";
	public static final int DATABASE_NEWVERSION = 2;
}
