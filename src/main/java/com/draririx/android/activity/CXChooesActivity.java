/*
 * Offers three promotion filters from arr and returns each one as a "y"/"n" flag. Each tap toggles
 * the flag for the tapped position and passes the position to the adapter. The right button sends
 * a "ckSift" event, puts the three flags in the result intent and finishes with RESULT_OK.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.adapter.CXChooseAdapter;
import com.draririx.android.lib.WebApi;

import java.util.ArrayList;
import java.util.List;

public class CXChooesActivity extends ListActivity {

	/**
	 * The flags start as "n", so a filter the user never taps is returned as "n".
	 */
	String hasGift="n";
	String hasSpecial="n";
	String hasFull="n";
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		rightButton.setText("完成");
		setHeadMes("选择促销信息");
		showItem();
		List<String> list=new ArrayList<String>();
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}
		final CXChooseAdapter adapter=new CXChooseAdapter(this, list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				adapter.setSelect(pos);
				// Positions follow arr: 0 special price, 1 full reduction, 2 gift. Tapping
				// position 1 twice turns hasFull from "n" to "y" and back.
				switch (pos) {
				case 0:
					if (hasSpecial.equals("n")) {
						hasSpecial="y";
					}else {
						hasSpecial="n";
					}
					break;
				case 1:
					if (hasFull.equals("n")) {
						hasFull="y";
					}else {
						hasFull="n";
					}
					break;
				case 2:
					if (hasGift.equals("n")) {
						hasGift="y";
					}else {
						hasGift="n";
					}
					break;
				default:
					break;
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WebApi lib=new WebApi();
				lib.optTypeSend("ckSift", "");
				Intent intent=new Intent(CXChooesActivity.this,ChooseActivity.class);
				intent.putExtra("hasSpecial", hasSpecial);
				intent.putExtra("hasFull",hasFull);
				intent.putExtra("hasGift", hasGift);
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});

		showLoadingClose();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	String[] arr=new String[]{"有特价","有满减","有赠品"};
}
