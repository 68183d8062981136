/*
 * Base screen for address pickers: it inflates the address_list layout and exposes its list view,
 * loading panel and title to subclasses, which hide the loading panel through closeLoading once
 * their data is ready.
 */
package com.draririx.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.R;

public class PlaceActivity extends BaseActivity {

	protected ListView listView = null;
	protected LinearLayout loading = null;
	protected TextView titel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.address_list);
		listView = (ListView) this.findViewById(R.id.addrview);
		loading = (LinearLayout) this.findViewById(R.id.loading);
		titel = (TextView) this.findViewById(R.id.placetiel);
	}

	protected void closeLoading() {
		this.loading.setVisibility(View.GONE);
	}
}
