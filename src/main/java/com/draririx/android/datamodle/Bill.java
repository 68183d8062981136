/*
 * Invoice title holding an id and a name. It is read from a bill table row through CursorUtils or
 * set directly, and written back as ContentValues under the same BillTable columns, so a row that
 * is read and then stored keeps both values.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;
import android.database.Cursor;

import com.draririx.android.databases.tables.BillTable;
import com.draririx.android.uitl.CursorUtils;

import java.io.Serializable;

/**
 * Invoice title, stored as a row of the bill table.
 */
public class Bill implements Serializable, IDataStore {

	private static final long serialVersionUID = 4127730318291044152L;
	public String id = "";
	public String name = "";

	public Bill(Cursor result) {
		id = CursorUtils.getStringColumn(result, BillTable.ID);
		name = CursorUtils.getStringColumn(result, BillTable.NAME);
	}

	public Bill(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(BillTable.ID, id);
		values.put(BillTable.NAME, name);
		return values;
	}
}
