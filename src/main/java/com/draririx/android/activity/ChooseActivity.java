/*
 * Offers two filter screens, one for brand and one for promotion, and passes a successful result
 * back to its own caller. The brand list received in the brand extra is forwarded to the brand
 * screen. Both screens are started with request code 0, so only the returned data tells them
 * apart.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.BrandsItem;

import java.util.ArrayList;

public class ChooseActivity extends BaseActivity{
	public ArrayList<BrandsItem> brandList = null;
	private TextView head =null;
	private RelativeLayout brandView = null;
	private RelativeLayout cxView = null;
	String rankingKindId = "";
	String brandIdList = "";
	String hasSpecial = "";
	String hasGift = "";
	String hasFullMinus = "";
	String hasAll = "";//全部

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_activity);
		head = (TextView)findViewById(R.id.mes);
		head.setText("\u7b5b\u9009");
		// The cast is unchecked; a missing extra leaves brandList null, and null is then forwarded
		// as is.
		brandList = (ArrayList<BrandsItem>) getIntent().getSerializableExtra("brand");
		brandView = (RelativeLayout)findViewById(R.id.brandview);
		cxView =(RelativeLayout)findViewById(R.id.zxview);
		brandView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseActivity.this,BrandChooseActivity.class);
				i.putExtra("brand", brandList);
				startActivityForResult(i,0);
			}
		});
		cxView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseActivity.this,CXChooesActivity.class);
				startActivityForResult(i,0);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancel, keeps this screen open so another filter can be
		// chosen.
		switch(resultCode){
		case RESULT_OK:
			setResult(RESULT_OK,data);
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
