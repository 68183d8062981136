package com.draririx.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.AddressAdapter;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.MiddleKind;
import com.draririx.android.datamodle.Province;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the province list from the local address table, first refreshing that table from the
 * server when the server's address version is newer than the one saved in shared data. The
 * background loader checks the version and downloads and stores addresses if needed. Its
 * onPostExecute then reads provinces back from the database. Tapping a province opens CityActivity
 * for a result, and a successful result's "word" bundle is passed up through setResult before this
 * screen finishes. Request callbacks report through the inherited state field, which onPostExecute
 * reads to choose between the list and an error dialog.
 */
public class ProvinceActivity extends PlaceActivity {
	InitialDataLoader loader = null;
	/**
	 * Starts at -2, the same default used when no "addrversion" is saved, so on first run any
	 * server version above -2 triggers a download.
	 */
	private int version = -2;
	private WebApi lib = null;
	private List<Province> list = new ArrayList<Province>();
	private List<String> provinces = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = this.getString(R.string.province);
		this.titel.setText(name);
		lib = new WebApi();
		loader = new InitialDataLoader();
		loader.execute(new String[] {});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result leaves this screen open.
		switch (resultCode) {
		case RESULT_OK:
			Intent intent = null;
			// Request code SetAddressActivity.ADRE routes the chosen address back to
			// SetAddressActivity; all others go to ConfirmInfoActivity.
			if (requestCode == SetAddressActivity.ADRE) {
				intent = new Intent(ProvinceActivity.this,
						SetAddressActivity.class);
			} else {
				intent = new Intent(ProvinceActivity.this,
						ConfirmInfoActivity.class);
			}

			// The child's "word" bundle is forwarded unchanged under the same key.
			Bundle wordBundle = data.getBundleExtra("word");
			intent.putExtra("word", wordBundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}

	}

	private class InitialDataLoader extends
			AsyncTask<String, Integer, List<MiddleKind>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<MiddleKind> doInBackground(String... params) {
			ParamBuilder paramsAddrVersion = UrlManage.getAddrVersion();
			version = ProvinceActivity.this.getShareData("addrversion", -2);
			// state: 1 complete, 2 IO error, 3 server error
			version = lib.addrVersion(paramsAddrVersion.getParamList(),
					new RequestListener() {

						@Override
						public void onComplete(int requestCode, String strResult) {
							state = 1;
						}

						@Override
						public void onIOException(int requestCode,
								Exception e) {
							state = 2;

						}

						@Override
						public void onWeiboError(int requestCode,
								String strResult) {
							state = 3;
						}
					});
			int oldAddrVersion = ProvinceActivity.this.getShareData(
					"addrversion", -2);
			Log.i("version", oldAddrVersion + "");
			// Example: saved version 3 and server version 4 downloads the table; saved 4 and
			// server 4 skips it and shows the rows already stored.
			if (oldAddrVersion < version) {
				ParamBuilder paramsAddr = UrlManage.getAddrInfo();
				list = lib.addrInfo(paramsAddr.getParamList(),
						new RequestListener() {

							@Override
							public void onComplete(int requestCode,
									String strResult) {
								state = 1;
							}

							@Override
							public void onIOException(int requestCode,
									Exception e) {
								state = 2;

							}

							@Override
							public void onWeiboError(int requestCode,
									String strResult) {
								state = 3;
							}
						});
				// The table is cleared before inserting, so repeated refreshes do not duplicate
				// rows. A failed download keeps the old rows and version, so it is tried again
				// next time.
				if (state == 1) {
					CosBuyerDB.getInstant(ProvinceActivity.this).cleanTable(
							"addresstable");
					CosBuyerDB.getInstant(ProvinceActivity.this).addAddrs(list);
					ProvinceActivity.this.addShareData("addrversion", version);
				}
				Log.i("list", "list lenght is : " + list.size());

			}
			// The result is not used; onPostExecute works from state and the database.
			return null;
		}

		@Override
		protected void onPostExecute(List<MiddleKind> result) {
			// The loading panel is hidden before the switch, so it goes away on every outcome.
			closeLoading();

			switch (state) {
			case 1:
				setShow();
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

		}

		/**
		 * Reads provinces from the database rather than from list, so stored rows show even when
		 * no download happened this time.
		 */
		private void setShow() {
			Cursor cursor = CosBuyerDB.getInstant(ProvinceActivity.this)
					.getProvince();
			// Starts before the first row and stops once the cursor reaches the last row, adding
			// each row's first column in order; with no row it stops at once.
			while (true) {
				if (cursor.getCount() == 0 || cursor.isLast()) {
					break;
				}
				cursor.moveToNext();
				provinces.add(cursor.getString(0));
				Log.i("res", cursor.getString(0));
			}
			cursor.close();
			// Adapter positions follow cursor order, because provinces is filled in that order.
			final AddressAdapter adapter = new AddressAdapter(provinces, ProvinceActivity.this);
			
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					// The clicked position is read through the adapter, giving the province name
					// that is passed to CityActivity.
					String province = (String) adapter.getItem(pos) ;
					Intent intent = new Intent(ProvinceActivity.this,
							CityActivity.class);
					intent.putExtra("province", province);
					// Request code 0 is not SetAddressActivity.ADRE, so a successful city result is
					// forwarded to ConfirmInfoActivity.
					startActivityForResult(intent, 0);
				}
			});

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

}
