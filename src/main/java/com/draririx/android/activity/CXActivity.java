/*
 * Loads promotion areas in the background and lists them; tapping an area opens GoodsListActivity
 * for it. onPreExecute shows the loading view and sets state to 5. The request callbacks overwrite
 * state with 1, 2 or 3, and onPostExecute branches on that value before closing the loading view.
 * onDestroy releases the adapter and cancels the loader if it is still running.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.CXAdapter;
import com.draririx.android.datamodle.CXArea;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CXActivity extends ListActivity {

	List<CXArea> cxList = new ArrayList<CXArea>();

	InitialDataLoader loader = null;
	
	CXAdapter adapter = null;

	WebApi lib = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadMes("促销专区");
		lib = new WebApi();
		loader = new InitialDataLoader();
		loader.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.onRelease();
		}
		// Cancelling with true interrupts the background request, and onCancelled then runs in
		// place of onPostExecute.
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
	}

	private class InitialDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, List<CXArea>> {
		@Override
		protected void onPreExecute() {
			CXActivity.this.showLoading();
			// 5 marks a request in progress; if no callback changes it, onPostExecute matches no
			// case and only closes the loading view.
			CXActivity.this.state = 5;
		}

		@Override
		protected List<CXArea> doInBackground(HashMap<String, String>... params) {
			ParamBuilder param = UrlManage.getCXParams();
			cxList = lib.cxList(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					CXActivity.this.state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					CXActivity.this.state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					CXActivity.this.state = 3;
				}

			});

			// Returned so onPostExecute receives it as result; the cxList field is replaced as
			// well.
			return cxList;
		}

		@Override
		protected void onPostExecute(List<CXArea> result) {
			switch (CXActivity.this.state) {
			case 1:
				 adapter = new CXAdapter(result,CXActivity.this);
				CXActivity.this.listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
						// Wraps the single area id in a JSON-style array string; for example, id
						// 12 gives ["12"].
						String pmtIds="[\"" + adapter.getItem(index).id + "\"]";
						Intent intent = new Intent(CXActivity.this,
								GoodsListActivity.class);
						intent.putExtra("pmtIds", pmtIds);
						// FROM_CX tells GoodsListActivity that the list came from a promotion area.
						intent.putExtra("from", GoodsListActivity.FROM_CX);
						intent.putExtra("pmtName", adapter.getItem(index).zoneName);
						startActivity(intent);
						
						WebApi lib=new WebApi();
						lib.optTypeSend("ckPerPmtZone", "");
					}
				});
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", CXActivity.this.netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", CXActivity.this.netException);
			}
			CXActivity.this.showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
