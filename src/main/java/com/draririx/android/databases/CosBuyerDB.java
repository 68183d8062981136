/*
 * Provides the app's one shared handle to its SQLite database. The first getInstant call builds
 * the helper and opens its writable database, which is kept for every later call. Methods insert
 * ContentValues, update or delete rows by id (cart rows by id plus siteid), or return Cursors that
 * the caller must close; only hasGoods and getCarNum close their own. The address queries drill
 * down from province to city, area and then address, each narrowed by the earlier choices.
 */
package com.draririx.android.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draririx.android.databases.tables.BillTable;
import com.draririx.android.databases.tables.CarTable;
import com.draririx.android.databases.tables.ComInfoTable;
import com.draririx.android.databases.tables.GoodsTable;
import com.draririx.android.databases.tables.SendAddressTable;
import com.draririx.android.datamodle.Province;
import com.draririx.android.uitl.CursorUtils;

import java.util.List;

public class CosBuyerDB {

	/**
	 * Set on the first getInstant call and never cleared, so the context passed on later calls is
	 * not used.
	 */
	public static CosBuyerDB db = null;
	private DataBase dbHelper = null;
	SQLiteDatabase sqldatabase = null;
	
	private CosBuyerDB(Context context){
		// Passing DATABASE_NEWVERSION lets SQLiteOpenHelper run onCreate or onUpgrade when
		// getWritableDatabase opens the file.
		dbHelper = new DataBase(context,DataBaseInfo.DATABASE_NAME,null, DataBaseInfo.DATABASE_NEWVERSION);
		sqldatabase = dbHelper.getWritableDatabase();
	}
	
	public static CosBuyerDB getInstant(Context context){
		if (db == null){
			db = new CosBuyerDB(context);
		}
		return db;
	}
	

	
	public Cursor getProvince(){
		// distinct returns each province once, ordered by the shunxu column.
		Cursor c = sqldatabase.rawQuery("select distinct province from addresstable order by shunxu ASC", null);
		return c;
	}
	
	public Cursor getCity(String province){
		// String.valueOf turns a null argument into the text "null", so the query binds that
		// literal rather than a null.
		Cursor c = sqldatabase.rawQuery("select  distinct city from addresstable where province = ? order by shunxu ASC", new String[]{String.valueOf(province)});
		return c;
	}
	
	public Cursor getArea(String province,String city){
		Cursor c = sqldatabase.rawQuery("select  distinct area from addresstable where province = ? and  city = ? order by shunxu ASC", new String[]{String.valueOf(province), String.valueOf(city)});
		return c;
	}
	
	public Cursor getAddress(String province,String city,String area){
		Cursor c = sqldatabase.rawQuery("select  distinct address from addresstable where province = ? and  city = ? and  area = ? order by shunxu ASC", new String[]{String.valueOf(province), String.valueOf(city), String.valueOf(area)});
		return c;
	}
	
	public Cursor getInfo(String comid){
		Cursor c = sqldatabase.query(ComInfoTable.TABLENAME, null, "id= ?", new String[]{String.valueOf(comid)}, null, null, null);
		return c;
	}
	
	public Cursor getInfo(){
		Cursor c = sqldatabase.query(ComInfoTable.TABLENAME, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor getGoodInfo(){
		Cursor c = sqldatabase.query(GoodsTable.TABLE_NAME, null, null, null, null, null, null);
		return c;
	}
	
	/**
	 * Only the row count is needed, so the cursor is closed here and just the boolean is returned.
	 */
	public boolean hasGoods(String id){
		Cursor c = sqldatabase.rawQuery("select * from goodtable where id=?", new String[]{String.valueOf(id)});
		boolean exists = c.getCount()>0;
		c.close();
		return exists;
	}
	
	/**
	 * Deletes every goods row with this id, which are the rows hasGoods checks for.
	 */
	public void delShouCang(String id){
		sqldatabase.delete(GoodsTable.TABLE_NAME, "id= ?", new String[]{String.valueOf(id)});
	}
	public void addCar(ContentValues values){
		sqldatabase.insert(CarTable.TABLE_NAME,"", values);
	}
	
	public void addSendAddress(ContentValues values){
		sqldatabase.insert(SendAddressTable.TABLE_NAME,"", values);
	}
	public Cursor getSendAddress(){
		Cursor c =  sqldatabase.query(SendAddressTable.TABLE_NAME, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor getSendAddress(String id){
		Cursor c =  sqldatabase.query(SendAddressTable.TABLE_NAME, null, "id =?", new String[]{String.valueOf(id)}, null, null, null);
		return c;
	}
	public void addBill(ContentValues values){
		sqldatabase.insert(BillTable.TABLE_NAME,"", values);
	}
	
	public Cursor getBill(){
		Cursor c =  sqldatabase.query(BillTable.TABLE_NAME, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor getBill(String id){
		Cursor c =  sqldatabase.query(BillTable.TABLE_NAME, null, "id =?", new String[]{String.valueOf(id)}, null, null, null);
		return c;
	}
	
	/**
	 * Cart rows are keyed by id and siteid together, so the same product from two sites is stored
	 * and deleted as two separate rows.
	 */
	public void delCar(String id,String siteId){
		sqldatabase.delete(CarTable.TABLE_NAME, "id= ? and siteid =?", new String[]{String.valueOf(id), String.valueOf(siteId)});
	}
	
	public void cleanCar(){
		sqldatabase.delete(CarTable.TABLE_NAME, null, null);
	}
	public  void upDataCar(String pdtid, String siteid, ContentValues values){
		sqldatabase.update(CarTable.TABLE_NAME, values, "id  =?  and siteid = ?", new String[]{String.valueOf(pdtid), String.valueOf(siteid)});
	}
	
	/**
	 * Sums the number column over all cart rows; for example, rows holding "2" and " 3 " give 5,
	 * because each value is trimmed before parsing.
	 */
	public int getCarNum(){
		Cursor cursor = sqldatabase.query(CarTable.TABLE_NAME,null,null,null,null,null,null,null);
		int num = 0;
		try {
			if (cursor.getCount()>0){
				cursor.moveToFirst();
				while (true) {
					String goodsNum = CursorUtils.getStringColumn(cursor,"number");
					// A value that is not an integer throws NumberFormatException; the finally
					// block still closes the cursor.
					num += new Integer(goodsNum.trim()).intValue();
					// Checks isLast before moving, so the loop stops after the final row instead
					// of stepping past it.
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
			}else{
				return 0;
			}
		} finally {
			cursor.close();
		}
		return num;
	}
	
	public void upDatSendAddress(String id,ContentValues values){
		sqldatabase.update(SendAddressTable.TABLE_NAME, values, "id  =?", new String[]{String.valueOf(id)});
	}
	
	public void upDataBill(String id ,ContentValues values){
		sqldatabase.update(BillTable.TABLE_NAME, values, "id  =?", new String[]{String.valueOf(id)});
	}
	public  Cursor getCar(String pdtid, String siteid){
		return  sqldatabase.query(CarTable.TABLE_NAME, null, "id  =?  and siteid = ?", new String[]{String.valueOf(pdtid), String.valueOf(siteid)}, null, null, null);
	}
	
	public  Cursor getCars(){
		return sqldatabase.query(CarTable.TABLE_NAME, null, null, null, null, null, null);
	}
	public void addComInfo(ContentValues values){
		sqldatabase.insert(ComInfoTable.TABLENAME,"", values);
	}
	
	public void addAddr(ContentValues values){
		sqldatabase.insert("addresstable","", values);
	}
	
	/**
	 * Wraps all inserts for all provinces in one transaction, so they are committed together when
	 * endTransaction follows setTransactionSuccessful.
	 */
	public void addAddrs(List<Province> list){
		sqldatabase.beginTransaction();
		for (Province province : list) {
			List<ContentValues> contentList = province.toValuesList();
			for (ContentValues contentValues : contentList) {
				sqldatabase.insert("addresstable","", contentValues);
			}
		}
		sqldatabase.setTransactionSuccessful();
		sqldatabase.endTransaction();
	}
	
	public void addGoods(ContentValues values){
		sqldatabase.insert(GoodsTable.TABLE_NAME,"", values);
		
	}
	
	/**
	 * Removes every row but keeps the table and its schema.
	 */
	public void cleanTable(String name){
		sqldatabase.delete(name, null, null);
	}
}
