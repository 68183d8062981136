/*
 * Receiver that finishes the activity it was built with when it gets either of its two actions:
 * add-to-cart success or more goods. Any other action is ignored.
 */
package com.draririx.android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadCast extends BroadcastReceiver{

	public static final String ACTION_ADD_CAR_SUCCESS = "com.wytl.android.buyer.addcar";
	public static final String ACTION_ADD_MORE_GOODS = "com.wytl.android.buyer.moregoods";
	/**
	 * Supplied at construction; both handled actions call finish on it.
	 */
	Activity activity = null;

	public BroadCast(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context con, Intent intent){
		String action = intent.getAction();
		if (action.equals(ACTION_ADD_CAR_SUCCESS)){
			Log.i("reciver",""+activity);
			activity.finish();
		}else if (action.equals(ACTION_ADD_MORE_GOODS)){
			activity.finish();
		}
	}
}
