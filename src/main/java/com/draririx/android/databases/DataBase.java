/*
 * SQLiteOpenHelper that creates six tables and handles a version change by wiping them. onCreate
 * builds the tables. onUpgrade drops six tables by name, clears the "config" shared preferences,
 * and then calls onCreate to rebuild an empty schema.
 */
package com.draririx.android.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draririx.android.databases.tables.BillTable;
import com.draririx.android.databases.tables.CarTable;
import com.draririx.android.databases.tables.ComInfoTable;
import com.draririx.android.databases.tables.GoodsTable;
import com.draririx.android.databases.tables.SendAddressTable;

public class DataBase extends SQLiteOpenHelper{

	Context context = null;
	public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade does not migrate data, so all stored rows are lost.
		dropTable(ComInfoTable.TABLENAME, db);
		dropTable("addresstable", db);
		dropTable(GoodsTable.TABLE_NAME, db);
		dropTable(SendAddressTable.TABLE_NAME, db);
		dropTable(CarTable.TABLE_NAME, db);
		dropTable(BillTable.TABLE_NAME, db);
		// Preferences are cleared along with the tables, so both start empty after an upgrade.
		clearShareData();
		onCreate(db);
	}

	private void createTables(SQLiteDatabase db) {
		db.execSQL("create table tablename (id text,company text,logourl text,detail_1 text,detail_2 text,detail_3 text,buy text,least text,fare text,about text)");
		// The shunxu int column is what CosBuyerDB's address queries sort by.
		db.execSQL("create table addresstable (province text,city text,address text,shunxu int,area text)");
		db.execSQL("create table goodtable (companyVer text,id text,brandId text,kindId text,tagId text,subtagId text,pdtName text,imgUrl text,barCode text,pdtSize text,pdtUnit text,pdtScore text,price text,pdtScoreNum text,pdtAddr text,pdtAge text,babyWeight text,pdtWeight text,pdtInfo text,pdtInfoAll text,hasGift text,hasSpecial text,hasFullMinus text)");
		db.execSQL("create table car (id text,siteid text,pdtname text,number text,sitename text,imgurl text,pmt text,fare text,minprice text,price text)");
		db.execSQL(SendAddressTable.SQL_CREATE_TABLE);
		db.execSQL("create table bill (id text,name text)");
	}

	void dropTable(String tableName,SQLiteDatabase db){
		// IF EXISTS lets the drop succeed even when the table is not present.
		String delSql = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(delSql);
	}

	public void clearShareData() {
		SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.clear(); 
		// commit writes the cleared preferences synchronously before the tables are recreated.
		edit.commit();
	}

}
