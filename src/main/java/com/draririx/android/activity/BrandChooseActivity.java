/*
 * Lets the user select brands from a list passed in under "brand" and returns the selection. Each
 * tap passes its position to ChooseAdapter.setSelect. The right button sends a "ckSift" event,
 * puts adapter.getResult() under "brands" and finishes with RESULT_OK.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.adapter.ChooseAdapter;
import com.draririx.android.datamodle.BrandsItem;
import com.draririx.android.lib.WebApi;

import java.util.List;

public class BrandChooseActivity extends ListActivity {

	public List<BrandsItem> brandList = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		rightButton.setText("完成");
		setHeadMes("选择品牌");
		showItem();
		// The cast is unchecked, so the caller must put a List of BrandsItem under "brand".
		brandList = (List<BrandsItem>) getIntent().getSerializableExtra("brand");
		final ChooseAdapter adapter = new ChooseAdapter(this, brandList);
		listView.setAdapter(adapter);
		Log.i("map", brandList.size() + "");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				adapter.setSelect(pos);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WebApi lib = new WebApi();
				lib.optTypeSend(
						"ckSift", "");
				Intent intent = new Intent(BrandChooseActivity.this,
						ChooseActivity.class);
				intent.putExtra("brands", adapter.getResult());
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
}
