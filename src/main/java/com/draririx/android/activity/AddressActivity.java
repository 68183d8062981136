package com.draririx.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.AddressAdapter;
import com.draririx.android.databases.CosBuyerDB;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends PlaceActivity {

	List<String> streetList=new ArrayList<String>();
	
	String province="";
	
	String city="";
	
	String area="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		province=getIntent().getStringExtra("province");
		city=getIntent().getStringExtra("city");
		area=getIntent().getStringExtra("area");
		initViews();
		closeLoading();
	}
	
	private void initViews(){
		
		String name=this.getString(R.string.weizhi);
		titel.setText(name);
		
		// The loop starts before the first row and stops when isLast is true, so it reads every
		// row; an empty cursor has no last row and stops at once.
		Cursor cursor=CosBuyerDB.getInstant(this).getAddress(province, city, area);
		while (true) {
			if (cursor.getCount()==0||cursor.isLast()) {
				break;
			}else {
				cursor.moveToNext();
				String streetName=cursor.getString(0);
				streetList.add(streetName);
			}
		}
		cursor.close();
		
		AddressAdapter adapter=new AddressAdapter(streetList, this);
		
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		closeLoading();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent=new Intent(AddressActivity.this,AreaActivity.class);
				Bundle b=new Bundle();
				// The result is a slash-joined path, for example "P/C/A/Town", which is returned
				// under "mes" in the "word" bundle.
				String place=province+"/"+city+"/"+
						area+"/"+streetList.get(pos);
				b.putString("mes", place);
				intent.putExtra("word", b);
				
				// AreaActivity checks for RESULT_OK to pass the result upward.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
