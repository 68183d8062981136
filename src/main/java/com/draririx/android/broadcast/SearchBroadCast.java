/*
 * Passes search input that arrives by broadcast into the search activity it holds. A keyword
 * action puts the "keyword" extra into the search text, and a barcode action opens goods info for
 * the "barcode" extra.
 */
package com.draririx.android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.android.activity.SearchActivity;

public class SearchBroadCast extends BroadcastReceiver{

	public static final String ACTION_KEY_WORD = "com.wytl.android.buyer.keyword";
	public static final String ACTION_BARCODE = "com.wytl.android.buyer.barcode";
	/**
	 * Declared as Activity, but both branches cast it to SearchActivity, so it must be one when
	 * either action arrives.
	 */
	Activity activity = null;

	public SearchBroadCast(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context con, Intent intent){
		String action = intent.getAction();
		if (action.equals(ACTION_KEY_WORD)){
			String word = intent.getStringExtra("keyword");
			((SearchActivity)activity).setTextSearch(word);
		}else if (action.equals(ACTION_BARCODE)){
			String barcode = intent.getStringExtra("barcode");
			((SearchActivity)activity).startGoodsInfoActivity(barcode);
		}
	}
}
