/*
 * Shows one remote image and offers a button that opens a goods list for the same id. onCreate
 * reads the id and url extras, starts a background load of the url, and shows a loading panel
 * until the result is put into the image view. It also registers a broadcast receiver. The loaded
 * bitmap is kept in a field so that onDestroy can clear the view, recycle the bitmap and
 * unregister the receiver.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draririx.android.R;
import com.draririx.android.broadcast.BroadCast;
import com.draririx.android.lib.WebApi;
import com.draririx.android.uitl.StringUtil;

public class CXImageActivity extends BaseActivity{
	private String id;
	private String url;
	LinearLayout loading = null;
	ImageView image = null;
	Button button = null;
	Bitmap bitmap = null;
	BroadCast br = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_image);
		id =StringUtil.getNullStr(getIntent().getStringExtra("id"));
		url =StringUtil.getNullStr(getIntent().getStringExtra("url"));
		loading = (LinearLayout)findViewById(R.id.loading);
		button =(Button)findViewById(R.id.cxlist);
		image =(ImageView)findViewById(R.id.image);
		// The load starts before the button and receiver are set up; its result arrives later on
		// the UI thread through onPostExecute.
		new InitialDataLoader().execute(new String[]{url});
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CXImageActivity.this,GoodsListActivity.class);
				// The id is passed on as pmtIds, and the from extra marks the list as opened from
				// this screen.
				i.putExtra("pmtIds", id);
				i.putExtra("from", GoodsListActivity.FROM_CX);
				startActivity(i);
			}
		});
		registerBoradcastReceiver();
	}
	private void showLoadingClose(){
		loading.setVisibility(View.GONE);
	}
	private void showLoading(){
		loading.setVisibility(View.VISIBLE);
	}
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap>{

		@Override
		protected void onPreExecute() {
			showLoading();
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs off the UI thread; the bitmap is also stored in the field so onDestroy can
			// recycle it, and a null result reaches the image view as is.
			bitmap = new WebApi().getBitmap(params[0]);
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			image.setImageBitmap(result);
			showLoadingClose();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	/**
	 * 注册用来更新添加购物车接收的广播
	 */
	public void registerBoradcastReceiver(){  
    	IntentFilter myIntentFilter = new IntentFilter();  
        myIntentFilter.addAction("com.wytl.android.buyer.addcar");  
        br = new BroadCast(this);
        //注册广播        
        registerReceiver(br, myIntentFilter);  
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate; the view drops its reference to the bitmap
		// before the bitmap is recycled.
		unregisterReceiver(br);
		image.setImageBitmap(null);
		if(bitmap!=null)
		{
			bitmap.recycle();
		}
	}
}
