/*
 * Suggests search keywords as the user types and opens the goods list for a picked one. Every text
 * change cancels the running InitialDataLoader and starts a new one with the current text. The
 * loader fetches suggestions through WebApi.keyWords and, on the UI thread, replaces the list
 * adapter. Picking an item starts GoodsListActivity with the word, broadcasts it on the
 * "com.wytl.android.buyer.keyword" action and finishes. The loader field is shared by the text
 * watcher, realseLoader and onDestroy.
 */
package com.draririx.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.draririx.android.R;
import com.draririx.android.adapter.MyAdpter;
import com.draririx.android.lib.ParamBuilder;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;

import java.util.List;

public class WordsSearchActivity extends BaseActivity {

	/**
	 * Hides Activity.RESULT_OK (-1) inside this class, so RESULT_OK here means 1.
	 */
	public static final int RESULT_OK = 0x0001;
	Button cancle = null;
	public ListView listView = null;
	public EditText wordText = null;
	InitialDataLoader loader = null;
	MyAdpter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_select);

		cancle = (Button) findViewById(R.id.cancel);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WordsSearchActivity.this.finish();
			}
		});

		String keyWord = getIntent().getStringExtra("keyword");

		listView = (ListView) findViewById(R.id.listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// The adapter field points at the one built from the latest finished query. The
				// index is therefore looked up in the list the user is seeing.
				String keyWords = (String) adapter.getItem(index);
				Intent intent = new Intent(WordsSearchActivity.this,
						GoodsListActivity.class);
				intent.putExtra("queryName", keyWords);
				WordsSearchActivity.this.startActivity(intent);

				Intent broad = new Intent("com.wytl.android.buyer.keyword");
				broad.putExtra("keyword", keyWords);
				WordsSearchActivity.this.sendBroadcast(broad);
				WordsSearchActivity.this.finish();
			}
		});

		wordText = (EditText) findViewById(R.id.wordtext);

		wordText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Cancelling first keeps a slower, older query from replacing the list after a
				// newer one starts, because a cancelled task never reaches onPostExecute.
				realseLoader();
				loader = new InitialDataLoader();
				loader.execute(s.toString());
				Log.i("change", "onTextChanged CharSequence:  " + s + "start : "
						+ start + " count :" + count + " before : " + before);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("change",
						"beforeTextChanged CharSequence:  " + s + "start : "
								+ start + " count :" + count + " after : "
								+ after);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Set after the watcher is attached, so the keyword passed in by the caller fires
		// onTextChanged and starts the first lookup.
		wordText.setText(keyWord);
	}

	public void realseLoader() {
		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		realseLoader();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the event. All other keys keep the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	private class InitialDataLoader extends
			AsyncTask<String, Integer, List<String>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<String> doInBackground(String... params) {
			// 构建提交到服务器的参数对象
			ParamBuilder param = UrlManage.getKeyWordsParams(params[0]);

			List<String> list = new WebApi().keyWords(param.getParamList(),
					new RequestListener() {

						@Override
						public void onWeiboError(int reqId, String e) {
							// state is BaseActivity's request state: 1 complete, 2 I/O error, 3
							// server error.
							state = 3;
						}

						@Override
						public void onIOException(int reqId, Exception e) {
							state = 2;
						}

						@Override
						public void onComplete(int reqId, String response) {
							state = 1;
						}
					});
			// keyWords must return a list, even an empty one; a null here makes size() throw.
			Log.i("word", list.size() + "");
			return list;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			adapter = new MyAdpter(result, WordsSearchActivity.this);
			listView.setAdapter(adapter);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
