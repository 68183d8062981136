/*
 * Builds the home search screen: an ad image flipper, a search field, buttons that open other
 * screens, and a receiver for keyword and barcode broadcasts. On create, a background loader
 * fetches send addresses once, guarded by a saved "address" flag. It then fetches the initial data
 * and company info, storing the addresses and company rows in the local database. Its
 * onPostExecute fills the flipper with image URLs, publishes the share message, broadcasts an
 * update notice when the version check passes, and sets what tapping each image does. The data
 * field is written by the loader and read by initDataToString and the flipper's click handler.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.broadcast.SearchBroadCast;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.ImageData;
import com.draririx.android.datamodle.InitData;
import com.draririx.android.datamodle.SendAddress;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.listener.OnDownClickListener;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.AppInfo;
import com.draririx.android.uitl.SysAppUitls;
import com.draririx.android.views.ImageTurnsView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	/**
	 * Screen metrics, read once in initLayout to size the ad area.
	 */
	private DisplayMetrics dm;
	private ImageView voiceButton = null;
	private Button allproButton = null;
	private Button cuxiaoButton = null;
	private Button hotButton = null;
	private Button barcodeButton = null;
	private TextView wordsText = null;
	InitialDataLoader loader = null;
	ImageTurnsView imageTrun = null;
	LinearLayout imageview = null;
	/**
	 * Set by the loader's doInBackground even when it returns null, then read by initDataToString
	 * and the flipper click handler.
	 */
	InitData data = null;
	private WebApi lib = null;
	private SearchBroadCast searchBroadCast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_activity);
		// Runs before initData so imageTrun exists when the loader's onPostExecute uses it.
		initLayout();
		lib = new WebApi();
		initData();
		voiceButton = (ImageView) findViewById(R.id.voice);
		wordsText = (TextView) findViewById(R.id.searchwords);
		allproButton = (Button) findViewById(R.id.allprobutton);
		cuxiaoButton = (Button) findViewById(R.id.cuxiaobutton);
		hotButton = (Button) findViewById(R.id.hotbutton);
		barcodeButton = (Button) findViewById(R.id.codebutton);

		voiceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only broadcasts the voice action; this screen's receiver does not listen for it.
				Intent intent = new Intent("com.wytl.android.buyer.voice");
				SearchActivity.this.sendBroadcast(intent);
			}
		});
		wordsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lib.optTypeSend("ckSearch", "");
				Intent intent = new Intent(SearchActivity.this,
						WordsSearchActivity.class);
				intent.putExtra("keyword", wordsText.getText().toString());
				SearchActivity.this.startActivityForResult(intent, 1);
			}

		});
		cuxiaoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebApi lib = new WebApi();
				lib.optTypeSend("ckPmtZone", "");
				Intent intent = new Intent(SearchActivity.this,
						CXActivity.class);
				startActivity(intent);
			}
		});
		hotButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchActivity.this,
						PHActivity.class);
				startActivity(intent);
			}
		});
		allproButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SearchActivity.this,
						MidleKindActivity.class);
				startActivity(intent);

			}
		});
		barcodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lib.optTypeSend("scanBarcode", "");
				Intent intent = new Intent(SearchActivity.this,
						CaptureActivity.class);
				startActivity(intent);
			}
		});
		registerBoradcastReceiver();
	}

	private void initLayout() {
		voiceButton = (ImageView) findViewById(R.id.voice);
		imageview = (LinearLayout) findViewById(R.id.adimage);
		Log.i("imageview", imageview + "");
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only a display exactly 320 px wide gets a fixed 130 px ad height; other widths keep the
		// layout's height.
		if (dm.widthPixels == 320) { // 设置动画高度
			imageview.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 130));
		}
		imageTrun = ImageTurnsView.inflate(this, R.layout.image_view);
		imageTrun.setPostionBackGround(R.drawable.bg_postion);
		imageview.addView(imageTrun);
	}

	/**
	 * URLs follow the order of data.data, so a flipper position indexes the same entry in the
	 * click handler; with no data the list is empty.
	 */
	public List<String> initDataToString() {
		List<String> list = new ArrayList<String>();
		if (data != null) {
			for (ImageData image : data.data) {
				list.add(image.imgUrl);
			}
		}
		return list;
	}

	private void initData() {
		loader = new InitialDataLoader();
		loader.execute(new String[] {});
	}

	public void setTextSearch(String mes) {
		this.wordsText.setText(mes);
	}

	public void startGoodsInfoActivity(String barcode) {
		Intent intent = new Intent(this, GoodsInfoActivity.class);
		intent.putExtra("barcode", barcode);
		intent.putExtra("from", 1);
		startActivity(intent);
	}

	/**
	 * Listens for the keyword and barcode actions; paired with unregisterReceiver in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction("com.wytl.android.buyer.keyword");
		myIntentFilter.addAction("com.wytl.android.buyer.barcode");
		searchBroadCast = new SearchBroadCast(this);
		registerReceiver(searchBroadCast, myIntentFilter);
	}

	private class InitialDataLoader extends
			AsyncTask<String, Integer, InitData> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected InitData doInBackground(String... params) {
			// The saved "address" flag defaults to "1", meaning not yet fetched. It becomes "2" on
			// a completed request or after any address is stored, so later launches skip this
			// download.
			String address = SearchActivity.this.getData("address", "1");
			ParamBuilder addressParams = UrlManage.getAddressParams();
			if (address.equals("1")) {
				List<SendAddress> list = new WebApi().getAddress(
						addressParams.getParamList(), new RequestListener() {

							@Override
							public void onComplete(int requestCode,
									String strResult) {
								SearchActivity.this.savedata("address", "2");
							}

							@Override
							public void onIOException(int requestCode,
									Exception e) {
							}

							@Override
							public void onWeiboError(int requestCode,
									String strResult) {
							}
						});
				// Each returned address becomes a row through addSendAddress.
				for (SendAddress send : list) {
					CosBuyerDB.getInstant(SearchActivity.this).addSendAddress(
							send.toContentValues());
					SearchActivity.this.savedata("address", "2");
				}
				Log.i("address", list.size() + "");
			}
			ParamBuilder param = UrlManage.getInitParams();
			// state: 1 complete, 2 IO error, 3 server error, 4 no company info
			data = new WebApi().initData(param.getParamList(),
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
			ParamBuilder comParams = UrlManage.getComInfoParams();
			// These callbacks ignore the outcome; only whether the returned list is empty matters.
			List<ComInfo> cominfoList = lib.comInfo(comParams.getParamList(),
					new RequestListener() {

						@Override
						public void onComplete(int requestCode, String strResult) {

						}

						@Override
						public void onIOException(int requestCode,
								Exception e) {

						}

						@Override
						public void onWeiboError(int requestCode,
								String strResult) {

						}
					});
			// A non-empty list replaces the stored company rows. An empty one sets state 4 and
			// returns null, so onPostExecute leaves the flipper unfilled.
			if (cominfoList.size() != 0) {
				CosBuyerDB.getInstant(SearchActivity.this).cleanTable(
						"tablename");
				for (int i = 0; i < cominfoList.size(); i++) {
					CosBuyerDB.getInstant(SearchActivity.this).addComInfo(
							cominfoList.get(i).toContentValues());
				}
			} else {
				state = 4;
				return null;
			}

			return data;
		}

		@Override
		protected void onPostExecute(InitData result) {
			// Needs at least one image; a null result skips filling, the share message and the
			// update check.
			if (null != result && result.data.size() > 0) {
				imageTrun.initView(initDataToString(), true);
				AppInfo.WeiboMessageDefault = result.shareMsg;
				// When checkVersion returns true, the update text and download URL are broadcast
				// for a receiver to show.
				if (AppInfo.checkVersion(result.appVersion)) {
					Intent broad = new Intent("com.wytl.android.buyer.updata");
					broad.putExtra("updatames", result.upGradeDesc);
					broad.putExtra("url", result.appDownurl);
					SearchActivity.this.sendBroadcast(broad);
				}

			}

			// Installed on every outcome, so the handler itself guards against null data, no
			// images and a null position.
			imageTrun.OnFlipperClickListener(new OnDownClickListener<Integer>() {

				@Override
				public void DownClick(Integer position) {
					if (data != null && data.data.size() != 0
							&& position != null) {
						int pos = position;
						// type is parsed to an int: 2 opens the promotion goods list, 3 only sends
						// its action name, 4 opens the entry's action in a browser, and other
						// values do nothing.
						int type = new Integer(data.data.get(pos).type);
						switch (type) {
						case 2:
							lib.optTypeSend("ckCsPmt", "");
							String pmtIds;
							// Wraps one id as a JSON-style array: id 17 gives ["17"].
							pmtIds = "[" + "\""
									+ data.data.get(pos).id + "\""
									+ "]";
							Intent intent = new Intent(SearchActivity.this,
									GoodsListActivity.class);
							intent.putExtra("pmtIds", pmtIds);
							intent.putExtra("from", GoodsListActivity.FROM_CX);
							intent.putExtra("pmtName", data.data.get(pos).name);

							startActivity(intent);
							break;
						case 3:
							lib.optTypeSend("ckCsPdt", "");
							break;
						case 4:
							lib.optTypeSend("ckCsWeb", "");
							SysAppUitls.openBrowse(SearchActivity.this,
									data.data.get(pos).action);
							break;
						}
					}
				}
			});

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back shows an exit dialog: OK calls onDestroy and ends the process, while Cancel
			// keeps the screen. Returning true stops the default back handling from closing the
			// activity.
			showAlert(R.string.exit, R.string.exittitel,
					new AleterListener() {

						@Override
						public void onOK() {
							onDestroy();
							System.exit(0);
						}

						@Override
						public void onCancle() {
						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(searchBroadCast);
	}
}
