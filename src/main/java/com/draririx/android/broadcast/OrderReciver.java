/*
 * Routes two order actions to the main activity it holds. A successful order sends it back to the
 * main view, and a show-order request opens the order view; other actions do nothing.
 */
package com.draririx.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.android.DrariRixActivity;

public class OrderReciver extends BroadcastReceiver{

	public static final String ACTION_ORDER_SUCCESS = "com.wytl.android.buyer.order";
	/**
	 * This is ACTION_ORDER_SUCCESS plus ".show"; onReceive matches with equals, so neither action
	 * triggers the other's branch.
	 */
	public static final String ACTION_SHOW_ORDER = "com.wytl.android.buyer.order.show";
	DrariRixActivity activity = null;
	
	
	public OrderReciver(DrariRixActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context con, Intent intent){
		String action = intent.getAction();
		if (action.equals(ACTION_ORDER_SUCCESS)){
			activity.startMainView();
		}else if (action.equals(ACTION_SHOW_ORDER)){
			activity.startOrderView();
		}
	}
}
