/*
 * Shows the goods stored in CosBuyerDB and uses the right-hand button to switch between a browsing
 * list and an edit list. onCreate starts an AsyncTask, and its onPostExecute builds the browsing
 * adapter and hides the loading view, so initView runs on the UI thread after the task ends. The
 * showedit flag records which list is visible, and each button press flips it. Pressing back asks
 * for confirmation before the process exits.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draririx.android.R;
import com.draririx.android.adapter.GoodsItemAdapter;
import com.draririx.android.adapter.ShouCangItemAdapter;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.GoodsInfo;
import com.draririx.android.datamodle.SmallKind;
import com.draririx.android.listener.AleterListener;

import java.util.ArrayList;
import java.util.List;

public class ShouCangActivity extends BaseActivity {

	Button rightItem = null;
	LinearLayout shoucangView = null;
	LinearLayout editView = null;

	ListView shoucangList = null;
	ListView editList = null;

	GoodsItemAdapter adapter = null;
	ShouCangItemAdapter shouAdapter = null;

	/**
	 * True while the edit list is visible, false while the browsing list is shown.
	 */
	boolean showedit = false;

	LinearLayout loading = null;

	InitialDataLoader loader = null;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang_page);

		rightItem = (Button) findViewById(R.id.righritem);
		shoucangView = (LinearLayout) findViewById(R.id.shoucanglistview);
		editView = (LinearLayout) findViewById(R.id.shoucangeditview);
		shoucangList = (ListView) findViewById(R.id.shoucanglist);
		editList = (ListView) findViewById(R.id.shoucangeditlist);
		loading=(LinearLayout)findViewById(R.id.shoucangloading);
		loader = new InitialDataLoader();
		loader.execute();
	}

	/**
	 * Called from the loader's onPostExecute rather than from onCreate, so the list and button
	 * have no click handlers until loading ends.
	 */
	private void initView() {
		
		adapter = new GoodsItemAdapter(getGoodsList(), ShouCangActivity.this);
		shoucangList.setAdapter(adapter);
		shoucangList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// pos indexes the adapter's current goodsList, which may have been swapped for the
				// edit adapter's list.
				GoodsInfo info = adapter.getItem(pos);
				Intent intent=new Intent(ShouCangActivity.this,GoodsInfoActivity.class);
				intent.putExtra("pdtId", info.pdtId);
				startActivity(intent);
			}

		});

		rightItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaving edit mode, the browsing adapter takes over the list the edit adapter
				// holds now, so the browsing view reflects that list without a new database read.
				if (showedit) {

					adapter.goodsList = shouAdapter.goodsList;
					adapter.notifyDataSetChanged();
					showEdit(false);
				} else {
					// Entering edit mode, any earlier edit adapter is released before a new one is
					// built from a fresh database read.
					if (shouAdapter != null) {
						shouAdapter.onRelease();
					}
					shouAdapter = new ShouCangItemAdapter(getGoodsList(), ShouCangActivity.this);
					editList.setAdapter(shouAdapter);
					showEdit(true);
				}
				showedit = !showedit;
			}
		});

	}

	/**
	 * Walks the cursor the same way as the address loaders: the count check skips an empty cursor
	 * and isLast stops after the final row.
	 */
	private List<GoodsInfo> getGoodsList() {
		List<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
		Cursor cursor = CosBuyerDB.getInstant(this).getGoodInfo();
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			do {
				GoodsInfo info = new GoodsInfo(cursor);
				goodsInfoList.add(info);
				if (cursor.isLast()) {
					break;
				}
				cursor.moveToNext();
			} while (true);
		}
		cursor.close();
		return goodsInfoList;
	}


	/**
	 * @param edit
	 *            true显示编辑视图 false显示正常视图
	 */
	private void showEdit(boolean edit) {
		if (edit) {
			rightItem.setText(R.string.finish);
			shoucangView.setVisibility(View.GONE);
			editView.setVisibility(View.VISIBLE);
		} else {
			rightItem.setText(R.string.bianji);
			shoucangView.setVisibility(View.VISIBLE);
			editView.setVisibility(View.GONE);
		}
	}
	public void showLoadingClose(){
		loading.setVisibility(View.GONE);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here by returning true, so the default finish does not run. OK
			// calls onDestroy and then System.exit(0), while cancel leaves the screen open.
			showAlert(R.string.exit, R.string.exittitel,new AleterListener() {
				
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
	public void onDestroy(){
		super.onDestroy();
		// Cancelling a pending loader makes AsyncTask call onCancelled instead of onPostExecute,
		// so initView does not run after the screen is destroyed.
		if(loader!=null&&!loader.isCancelled())
			loader.cancel(true);
	}
	private class InitialDataLoader extends AsyncTask<String, Integer, List<SmallKind>> {
		@Override
		protected void onPreExecute() {
		}

		/**
		 * No work happens on the background thread. The database read happens later, in initView
		 * on the UI thread.
		 */
		@Override
		protected List<SmallKind> doInBackground(String... params) {
			
			
			return null;
		}

		@Override
		protected void onPostExecute(List<SmallKind> result) {
			initView();
			showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}
	}
}
