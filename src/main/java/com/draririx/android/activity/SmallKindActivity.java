/*
 * Lists the subcategories under one middle category, fetched from the web API off the main thread.
 * onCreate reads the ids and name from the intent, sets the header and starts the loader. The
 * loader fills kindList in the background. onPostExecute then shows the subtag names, or a network
 * error, depending on the state value the request callbacks set. Tapping a row opens
 * GoodsListActivity filtered by that subcategory.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draririx.android.R;
import com.draririx.android.adapter.StringAdapter;
import com.draririx.android.datamodle.SmallKind;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取二级目录的activity
 */
public class SmallKindActivity extends ListActivity {
	/**
	 * Shared by the loader, which fills it on the background thread, and the click handler, which
	 * reads it on the UI thread.
	 */
	final List<SmallKind> kindList = new ArrayList<SmallKind>();
	// 中级目录id
	private String id = "";
	// 大级目录id
	private String kindid = "";
	// 中级目录名
	private String name = "";

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		id = StringUtil.getNullStr(getIntent().getStringExtra("id"));
		kindid = StringUtil.getNullStr(getIntent().getStringExtra("kindid"));
		name = StringUtil.getNullStr(getIntent().getStringExtra("name"));

		setHeadMes(name);
		new InitialDataLoader().execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The row position indexes kindList directly, so the adapter must keep the list's
				// order.
				SmallKind kind = kindList.get(pos);
				Intent intent = new Intent(SmallKindActivity.this, GoodsListActivity.class);
				// FROM_KIND tells GoodsListActivity to filter by the three kind ids passed
				// below.
				intent.putExtra("from", GoodsListActivity.FROM_KIND);
				intent.putExtra("kindid", kind.kind_id);
				intent.putExtra("midleid", kind.tag_id);
				intent.putExtra("smallid", kind.id);
				intent.putExtra("orderBy", "");
				startActivity(intent);
			}

		});
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Maps each SmallKind to its subtag_name in the same order, which keeps row positions aligned
	 * with kindList.
	 */
	private List<String> toStringList(List<SmallKind> list) {
		List<String> strList = new ArrayList<String>();
		for (SmallKind s : list) {
			strList.add(s.subtag_name);
		}
		return strList;
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, List<SmallKind>> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		/**
		 * 加载数据
		 */
		@Override
		protected List<SmallKind> doInBackground(String... params) {
			ParamBuilder param = UrlManage.getSmallNameListParams(id, kindid);
			// The listener records the outcome in state: 1 after onComplete, 2 after an
			// IOException, 3 after onWeiboError. onPostExecute branches on that value.
			kindList.addAll(new WebApi().smallList(param.getParamList(), new RequestListener() {

				@Override
				public void onComplete(int reqId, String response) {
					state = 1;
				}

				@Override
				public void onIOException(int reqId, Exception e) {
					state = 2;
				}

				@Override
				public void onWeiboError(int reqId, String e) {
					state = 3;
				}
			}));
			return kindList;
		}

		/**
		 * 显示数据
		 */
		@Override
		protected void onPostExecute(List<SmallKind> result) {
			// States 2 and 3 show the same network-exception message, and any other value shows
			// nothing. The loading view closes in every case.
			switch (state) {
			case 1:
				StringAdapter adapter = new StringAdapter(toStringList(result), SmallKindActivity.this);
				listView.setAdapter(adapter);
				break;
			case 2:
				String mes = getString(R.string.netexception);
				showConfirm(mes, "", netException);
				break;
			case 3:
				String error = getString(R.string.netexception);
				showConfirm(error, "", netException);
				break;
			}
			showLoadingClose();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
