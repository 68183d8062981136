/*
 * Marker interface with no members and no behaviour of its own.
 */
package com.draririx.android.datamodle;

public interface IDataBase {
	
}
