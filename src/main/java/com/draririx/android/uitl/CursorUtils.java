/*
 * Static readers over an android Cursor that look columns up by name and return defaults instead
 * of throwing when a column is absent: -1 for numbers, an empty string for text and false for
 * booleans. initialize puts a cursor on its first row and closes it when it has no rows.
 * extractValuesToMap walks every row into a map keyed by a long column. The column readers do not
 * move the cursor; they read the row it is on.
 */
package com.draririx.android.uitl;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class CursorUtils {

  private static final String TRUE = "1";

  /**
   * -1 is also a valid stored value, so callers cannot tell a missing column from a stored -1.
   */
  public static int getIntColumn(Cursor c, String columnName) {
    int columnIndex = c.getColumnIndex(columnName);
    if (columnIndex >= 0) {
      return c.getInt(columnIndex);
    }
    return -1;
  }

  public static long getLongColumn(Cursor c, String columnName) {
    int columnIndex = c.getColumnIndex(columnName);
    if (columnIndex >= 0) {
      return c.getLong(columnIndex);
    }
    return -1L;
  }

  public static String getStringColumn(Cursor c, String columnName) {
    int columnIndex = c.getColumnIndex(columnName);
    if (columnIndex >= 0) {
      // The empty string is returned only for a missing column; a NULL value in an existing column
      // comes back as whatever getString returns.
      return c.getString(columnIndex);
    }
    return "";
  }

  public static boolean getBooleanColumn(Cursor c, String columnName) {
    String result = getStringColumn(c, columnName);
    // Only the exact text "1" counts as true; "true", "0", NULL or a missing column all give
    // false.
    return result != null && TRUE.equals(result);
  }

  /**
   * On true the cursor sits on its first row and the caller still owns and must close it; on false
   * the cursor is either null or already closed and must not be used.
   */
  public static boolean initialize(Cursor cursor) {
    if (cursor == null) {
      return false;
    }
    if (!cursor.moveToFirst()) {
      cursor.close();
      return false;
    }
    return true;
  }
  
  
  /**
   * Extract data from the cursor and fill it into a map.
   *
   * @param cursor cursor being extracted. It is not closed here.
   * @param keyColumnName name of the column used as the key
   * @param valueColumnNames names of the columns in the value array
   * @return a map of values
   */
  public static Map<Long, String[]> extractValuesToMap(Cursor cursor, String keyColumnName,
    String[] valueColumnNames) {
    if (cursor == null) {
      throw new IllegalArgumentException("'cursor' parameter is null");
    }

    // An empty cursor returns an empty map before the other arguments are checked, so null column
    // names pass without error in that case.
    if (cursor.getCount() == 0) {
      Map<Long, String[]> resultMap = new HashMap<Long, String[]>();
      return resultMap;
    }

    if (keyColumnName == null) {
      throw new IllegalArgumentException("'keyColumnName' parameter is null");
    }

    if (valueColumnNames == null) {
      throw new IllegalArgumentException("'valueColumnNames' parameter is null");
    }
	
    // Each missing column throws IllegalArgumentException before any row is read, so a bad name
    // never yields a partly filled map.
    int keyColumnIndex = cursor.getColumnIndex(keyColumnName);
    if (keyColumnIndex == -1) {
      throw new IllegalArgumentException(
          "'cursor' doesn't contain a key column: '" + keyColumnName + "'");
    }

    // Avoid iterating over valueColumnNames when extracting each row's data: cache column ids.
    int[] columnIndexes = new int[valueColumnNames.length];

    for (int i = 0; i < valueColumnNames.length; i++) {
      int colIndex = cursor.getColumnIndex(valueColumnNames[i]);
      if (colIndex == -1) {
        throw new IllegalArgumentException(
            "'cursor' doesn't contain column: '" + valueColumnNames[i] + "'");
      } else {
        columnIndexes[i] = colIndex;
      }
    }

    // The map is sized to the row count.
    Map<Long, String[]> resultMap = new HashMap<Long, String[]>(cursor.getCount());

    // moveToFirst rewinds the cursor whatever its earlier position; the cursor ends past the last
    // row and stays open.
    if (cursor.moveToFirst()) {
      do {
        String[] data = new String[valueColumnNames.length];
        for (int i = 0; i < valueColumnNames.length; i++) {
          String columnValue = cursor.getString(columnIndexes[i]);
          // NULL and empty values both become "", so no array entry is null.
          if (TextUtils.isEmpty(columnValue)) {
            columnValue = "";
          }
          data[i] = columnValue;
        }
        // Rows with the same key overwrite each other, so the last such row wins.
        resultMap.put(cursor.getLong(keyColumnIndex), data);
      } while (cursor.moveToNext());
    }

    return resultMap;
  }
}
