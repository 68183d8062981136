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

/**
 * Schema helper; upgrades discard all local data instead of migrating it.
 */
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
		dropTable(ComInfoTable.TABLENAME, db);
		dropTable("addresstable", db);
		dropTable(GoodsTable.TABLE_NAME, db);
		dropTable(SendAddressTable.TABLE_NAME, db);
		dropTable(CarTable.TABLE_NAME, db);
		dropTable(BillTable.TABLE_NAME, db);
		// Preferences are cleared together with the tables so stored settings cannot refer to rows
		// that no longer exist.
		clearShareData();
		onCreate(db);
	}

	private void createTables(SQLiteDatabase db) {
		// All columns except shunxu are text, so cart quantities are parsed in code and
		// comparisons on them are string comparisons.
		db.execSQL(ComInfoTable.SQL_CREATE_TABLE);
		db.execSQL("create table addresstable (province text,city text,address text,shunxu int,area text)");
		db.execSQL(GoodsTable.SQL_CREATE_TABLE);
		db.execSQL(CarTable.SQL_CREATE_TABLE);
		db.execSQL(SendAddressTable.SQL_CREATE_TABLE);
		db.execSQL(BillTable.SQL_CREATE_TABLE);
	}

	void dropTable(String tableName,SQLiteDatabase db){
		String delSql = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(delSql);
	}

	public void clearShareData() {
		SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.clear(); 
		edit.commit();
	}

}
