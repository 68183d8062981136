package com.draririx.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.AddressAdapter;
import com.draririx.android.databases.CosBuyerDB;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends PlaceActivity{

	List<String> areaList=new ArrayList<String>();
	
	String province="";
	
	String city="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		province=getIntent().getStringExtra("province");
		city=getIntent().getStringExtra("city");
		initViews();
		closeLoading();
	}
	
	private void initViews(){
		
		String name=this.getString(R.string.diqu);
		titel.setText(name);
		
		// Same row walk as in AddressActivity: read each row starting before the first, ending
		// when isLast is true or at once when there is no row.
		Cursor cursor=CosBuyerDB.getInstant(this).getArea(province, city);
		while (true) {
			if (cursor.getCount()==0||cursor.isLast()) {
				break;
			}else {
				cursor.moveToNext();
				String areaName=cursor.getString(0);
				areaList.add(areaName);
			}
		}
		cursor.close();
		
		final AddressAdapter adapter=new AddressAdapter(areaList, this);
		
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		closeLoading();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				String areaName=(String) adapter.getItem(pos);
				
				Intent intent=new Intent(AreaActivity.this,AddressActivity.class);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("area", areaName);
				
				// The address level returns through onActivityResult, which forwards its "word"
				// bundle.
				AreaActivity.this.startActivityForResult(intent, 0);
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the "word" bundle from AddressActivity is copied into a new intent and
		// returned with RESULT_OK, and this screen closes, so the chosen path moves up the chain
		// of screens.
		switch (resultCode) {
		case RESULT_OK:
			Intent intent=new Intent(this,CityActivity.class);
			Bundle b=data.getBundleExtra("word");
			intent.putExtra("word",b);
			
			setResult(RESULT_OK, intent);
			Log.i("result", " area finish");
			finish();
			
			break;

		default:
			break;
		}
	}
	
}
