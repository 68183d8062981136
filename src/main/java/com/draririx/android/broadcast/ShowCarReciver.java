/*
 * Dispatches four actions to the DrariRixActivity it holds. Add-to-cart success opens the cart
 * view, and an update action passes the "updatames" and "url" extras to startUpData. A cart-number
 * action refreshes the count, and a voice action starts voice recognition.
 */
package com.draririx.android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.android.DrariRixActivity;

/**
 * Constructor takes DrariRixActivity, so the casts below always succeed for instances built here.
 */
public class ShowCarReciver extends BroadcastReceiver{
	
	/**
	 * Same string as BroadCast.ACTION_ADD_CAR_SUCCESS, so one add-to-cart broadcast reaches both
	 * receivers when both are registered.
	 */
	public static final String ACTION_ADD_CAR_SUCCESS = "com.wytl.android.buyer.addcar";
	public static final String ACTION_ADD_UPDATA = "com.wytl.android.buyer.updata";
	public static final String ACTION_ADD_CARNUM = "com.wytl.android.buyer.carnum";
	public static final String ACTION_VOICE = "com.wytl.android.buyer.voice";
	Activity activity = null;
	
	public ShowCarReciver(DrariRixActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context con, Intent intent){
		String action = intent.getAction();
		if (action.equals(ACTION_ADD_CAR_SUCCESS)){
			((DrariRixActivity)activity).startCarView();
		}else if (action.equals(ACTION_ADD_UPDATA)){
			// getStringExtra returns null for a missing extra, and that null is passed on to
			// startUpData unchanged.
			String message = intent.getStringExtra("updatames");
			String url = intent.getStringExtra("url");
			((DrariRixActivity)activity).startUpData(message,url);
		}else if (action.equals(ACTION_ADD_CARNUM)){
			((DrariRixActivity)activity).setCarNum();
		}else if (action.equals(ACTION_VOICE)){
			((DrariRixActivity)activity).startVoiceRecognitionActivity();
		}
	}
}
