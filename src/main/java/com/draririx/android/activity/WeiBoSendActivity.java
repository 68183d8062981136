/*
 * Composes and posts a Weibo message. onCreate prefills the text from AppInfo.WeiboMessage and
 * shows a saved picture if it exists. The send button reports the action through
 * WebApi.optTypeSend and starts an InitialDataLoader. That task shows the loading panel, posts the
 * text off the UI thread, then hides the panel and shows a confirm dialog that closes the screen
 * only after a successful post. onDestroy cancels the latest task.
 */
package com.draririx.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draririx.android.R;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.AleterListener;
import com.draririx.android.uitl.AppInfo;

/**
 * 发送到微博
 *
 */
public class WeiBoSendActivity extends BaseActivity {
	private EditText weiboText = null;
	private Button sendButton = null;
	private ImageView image = null;
	private LinearLayout loading = null;
	Bitmap bitmap = null;
	/**
	 * Written by doInBackground and read in onPostExecute. It carries the post result because the
	 * task's own result is always null.
	 */
	boolean sendSuccess = false;

	/**
	 * Holds only the task from the most recent click; each click replaces the reference.
	 */
	InitialDataLoader loader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weibo_page);

		image = (ImageView) findViewById(R.id.image);

		weiboText = (EditText) findViewById(R.id.weiboview);
		sendButton = (Button) findViewById(R.id.sendButton);

		weiboText.setText(AppInfo.WeiboMessage);

		loading = (LinearLayout) findViewById(R.id.loading);

		// The picture that the detail screen saved; if the file is missing, decodeFile returns null
		// and the image view keeps its layout default.
		String imagepath = "/data/data/com.draririx.android/databases/momyer_cap_img.jpg";
		bitmap = BitmapFactory.decodeFile(imagepath);

		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 上报分享操作
				WebApi api = new WebApi();
				api.optTypeSend("ckSendWeibo", "");

				loader = new InitialDataLoader();
				loader.execute();
			}
		});

	}

	protected void showLoadingClose() {
		loading.setVisibility(View.GONE);
	}

	protected void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (loader != null && !loader.isCancelled()) {
			loader.cancel(true);
		}
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			sendSuccess = WebApi.postMsg(weiboText.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			showLoadingClose();

			String err = WeiBoSendActivity.this.getString(R.string.shareerr);
			String sendok = WeiBoSendActivity.this.getString(R.string.shareok);
			String share = WeiBoSendActivity.this.getString(R.string.share);

			if (sendSuccess) {
				showConfirm(sendok, share, new AleterListener() {

					@Override
					public void onOK() {
						WeiBoSendActivity.this.finish();
					}

					@Override
					public void onCancle() {
					}
				});
			} else {
				// On failure both callbacks do nothing, so the screen stays open with its text for
				// another attempt.
				showConfirm(err, share, new AleterListener() {

					@Override
					public void onOK() {
					}

					@Override
					public void onCancle() {
					}
				});
			}
		}

		/**
		 * After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no dialog is
		 * shown for a task stopped by onDestroy.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
