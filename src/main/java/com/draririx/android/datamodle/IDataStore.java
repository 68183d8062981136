/*
 * Implemented by models that convert themselves into ContentValues, as SendAddress does.
 */
package com.draririx.android.datamodle;

import android.content.ContentValues;

public interface IDataStore {
	ContentValues toContentValues();
}
