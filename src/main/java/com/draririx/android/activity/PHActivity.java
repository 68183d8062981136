/*
 * Loads a ranking list from the server on a background task, shows each entry's name in the
 * inherited list view, and opens GoodsListActivity for the tapped entry. onCreate starts
 * InitialDataLoader, and its onPreExecute sets the inherited state to loading and shows the
 * spinner. doInBackground calls phList, whose listener callbacks overwrite state with the
 * request's outcome. onPostExecute then reads that state on the UI thread to decide between
 * filling the list and showing a network dialog.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.StringAdapter;
import com.draririx.android.datamodle.PHModle;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a ranking list; tapping an entry opens GoodsListActivity with that ranking's id and a
 * "from" value of FROM_HOT.
 */
public class PHActivity extends ListActivity {
	private WebApi lib = null;
	/**
	 * Assigned by doInBackground with phList's result, and the same list is returned to
	 * onPostExecute.
	 */
	private List<PHModle> list = null;
	private InitialDataLoader dataLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hideItem();
		this.setHeadMes("热门推荐");
		this.lib = new WebApi();
		dataLoader = new InitialDataLoader();
		// The empty parameter array is never read; doInBackground builds its own request
		// parameters.
		dataLoader.execute(new HashMap[0]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling on destroy makes AsyncTask run onCancelled instead of onPostExecute, so no
		// adapter or dialog is set on a finished activity.
		if (dataLoader != null && !dataLoader.isCancelled()) {
			dataLoader.cancel(true);
		}

	}

	private List<String> toStringList(List<PHModle> list) {
		List<String> strList = new ArrayList<String>();
		// Names keep list order, so an adapter position is also an index into the loader's result.
		for (PHModle kind : list) {
			strList.add(kind.kindName);
		}
		return strList;
	}

	private class InitialDataLoader extends
			AsyncTask<HashMap<String, String>, Integer, List<PHModle>> {

		@Override
		protected void onPreExecute() {
			// 5: loading, 1: complete, 2: IO error, 3: server error
			PHActivity.this.state = 5;
			PHActivity.this.hideBackMes();
			PHActivity.this.showLoading();
		}

		@Override
		protected List<PHModle> doInBackground(
				HashMap<String, String>... params) {
			ParamBuilder param = UrlManage.getPHParams();

			list = lib.phList(param.getParamList(), new RequestListener() {

				@Override
				public void onWeiboError(int requestCode, String strResult) {
					PHActivity.this.state = 3;
				}

				@Override
				public void onIOException(int requestCode, Exception e) {
					PHActivity.this.state = 2;

				}

				@Override
				public void onComplete(int requestCode, String strResult) {
					PHActivity.this.state = 1;
				}
			});

			return list;
		}

		@Override
		protected void onPostExecute(final List<PHModle> result) {
			// Only state 1 fills the list. States 2 and 3 show the same network message, and a
			// state still at 5, where no callback ran, shows nothing.
			switch (PHActivity.this.state) {
			case 1:
				List<String> adapterList = toStringList(result);
				StringAdapter adapter = new StringAdapter(adapterList,
						PHActivity.this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						Intent intent = new Intent(PHActivity.this,
								GoodsListActivity.class);
						// 传送的是该排行榜的id
						intent.putExtra("rankingKindId", result.get(pos).id);
						intent.putExtra("from", GoodsListActivity.FROM_HOT);
						startActivity(intent);
					}

				});

				break;

			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);

				break;
			}
			PHActivity.this.showLoadingClose();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

}
