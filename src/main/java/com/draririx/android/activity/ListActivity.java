/*
 * Base screen for list pages. onCreate sets a shared layout with a header, a right button, a back
 * message, the main list, a sort list and a loading panel. Subclasses call its helpers to toggle
 * those views. It registers a BroadCast receiver for one action in onCreate and unregisters it in
 * onDestroy, so the two calls stay paired over the activity's life.
 */
package com.draririx.android.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.broadcast.BroadCast;

public class ListActivity extends BaseActivity {
	protected TextView headMes = null;
	protected Button rightButton = null;
	protected TextView backMes = null;
	protected ListView listView = null;
	protected LinearLayout loading = null;
	protected TextView loadingText = null;
	protected ListView sortList = null;
	LinearLayout sortView = null;
	ImageView sortArrow = null;
	BroadCast broadCast = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.list_activity);
		loading = (LinearLayout) findViewById(R.id.loading);
		loadingText = (TextView) findViewById(R.id.loadingmes);
		headMes = (TextView) findViewById(R.id.mes);
		rightButton = (Button) findViewById(R.id.righritem);
		backMes = (TextView) findViewById(R.id.backmes);
		listView = (ListView) findViewById(R.id.list);
		sortList = (ListView) findViewById(R.id.sort);
		sortView = (LinearLayout) findViewById(R.id.sortshow);
		sortArrow = (ImageView) findViewById(R.id.sortarrow);
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This must match the registration in onCreate, because unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		unregisterReceiver(broadCast);
	}

	protected void setHeadMes(String mes) {
		headMes.setText(mes);
	}

	public void showBackMes(String str) {
		backMes.setVisibility(TextView.VISIBLE);
		backMes.setText(str);
	}

	public void hideBackMes() {
		backMes.setVisibility(TextView.GONE);
	}

	/**
	 * Hiding the loading panel also makes the list visible, so subclasses call this once their
	 * data or an error is ready.
	 */
	protected void showLoadingClose() {
		loading.setVisibility(LinearLayout.GONE);
		listView.setVisibility(ListView.VISIBLE);
	}

	protected void showLoading() {
		loading.setVisibility(LinearLayout.VISIBLE);
	}

	protected void showItem() {
		rightButton.setVisibility(Button.VISIBLE);
	}

	protected void hideItem() {
		rightButton.setVisibility(Button.GONE);

	}

	/**
	 * The receiver gets intents with the addcar action and is handled by BroadCast, which is given
	 * this activity.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter.addAction("com.wytl.android.buyer.addcar");

		broadCast = new BroadCast(this);
		this.registerReceiver(broadCast, myIntentFilter);

	}
}
