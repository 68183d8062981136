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

/**
 * City list for the province given in the intent; picking a city opens the area screen, whose
 * result is passed back.
 */
public class CityActivity extends PlaceActivity{
	List<String> cityList = new ArrayList<String>();
	String province = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		province = getIntent().getStringExtra("province");
		initViews();
		
		closeLoading();
	}
	private void initViews(){
		String titelStr = getString(R.string.city);
		titel.setText(titelStr);
		Cursor c = CosBuyerDB.getInstant(this).getCity(province);
		// Moves to the next row before reading and stops when the cursor is on the last row; it
		// relies on the cursor starting before the first row. For three rows, positions 0, 1 and 2
		// are read, then the loop stops; with no row it stops at once.
		for(;;)
		{
			if(c.getCount()==0||c.isLast())
				break;
			c.moveToNext();
			String s = c.getString(0);
			cityList.add(s);
		}
		c.close();
		final AddressAdapter adapter = new AddressAdapter(cityList,CityActivity.this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		closeLoading();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String city = (String)adapter.getItem(position);
				Intent i = new Intent(CityActivity.this,AreaActivity.class);
				i.putExtra("province", province);
				i.putExtra("city", city);
				startActivityForResult(i, 0);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		case RESULT_OK:
			Intent i = new Intent(CityActivity.this,ProvinceActivity.class);
			// Re-wraps only the "word" bundle from the area screen in a new intent as this
			// screen's result.
			Bundle b = data.getBundleExtra("word");
			i.putExtra("word", b);
			setResult(RESULT_OK, i);
			finish();
			break;
		}
	}
}
