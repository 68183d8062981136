/*
 * Screen shown after a successful order; its one button sends an order-show broadcast to any
 * screen listening for it, then closes this screen.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draririx.android.R;

public class OrderSuccessActivity extends BaseActivity {
	Button button = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);
		button = (Button) findViewById(R.id.startorder);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent("com.wytl.android.buyer.order.show");
				sendBroadcast(mIntent);
				finish();
				
			}
		});
	}
	
	
	
}
