package com.draririx.android.adapter;

import android.content.Context;

import java.util.List;

/**
 * Same list of strings as StringAdapter.
 */
public class MyAdpter extends StringAdapter {
	/**
	 * Everything is inherited. The list is held by reference, not copied.
	 */
	public MyAdpter(List<String> list, Context context) {
		super(list, context);
	}
}
