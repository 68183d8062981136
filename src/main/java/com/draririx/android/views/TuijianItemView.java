/*
 * Recommendation row with a name, a description, an optionally downloaded logo and a divider line
 * that can be hidden. One WebApi created in the constructor serves both the logo download and the
 * click report. The download writes the shared map field in the background, and onPostExecute
 * shows it unless onRecycle has recycled it meanwhile. Tapping opens data.url through SysAppUitls
 * and reports a "ckRecommend" action.
 */
package com.draririx.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.TuiJianData;
import com.draririx.android.lib.WebApi;
import com.draririx.android.uitl.SysAppUitls;

public class TuijianItemView extends LinearLayout {
	public ImageView image = null;
	public TextView name = null;
	public TextView descripe = null;
	View line = null;
	public Bitmap map = null;
	Context context = null;
	WebApi lib = null;

	public TuijianItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.lib = new WebApi();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		image = (ImageView) findViewById(R.id.image);
		name = (TextView) findViewById(R.id.name);
		descripe = (TextView) findViewById(R.id.descripe);
		line = findViewById(R.id.line);
	}

	public static TuijianItemView inflate(final Context context,
			final int skinId) {
		return (TuijianItemView) View.inflate(context, skinId, null);
	}

	// 图片显示相关
	public void setShow(final TuiJianData.TuiJian data, boolean loadLogo) {
		// loadLogo controls whether the logo is downloaded, so callers can skip image loading.
		if (loadLogo) {
			new InitialDataLoader().execute(data.logo);
		}
		name.setText(data.name);
		descripe.setText(data.desc);
		// Each call replaces the click listener, so a reused row opens the URL of its latest data.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SysAppUitls.openBrowse(context, data.url);
				lib.optTypeSend("ckRecommend", "");
			}
		});

	}

	public void hideLine() {

		line.setVisibility(View.GONE);
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		};

		@Override
		protected String doInBackground(String... params) {
			// The bitmap is handed over through map, not through the result; the empty string
			// returned is never read.
			map = lib.getBitmap(params[0]);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// A logo that onRecycle freed meanwhile is not shown.
			if (map == null || !map.isRecycled()) {
				// A null map clears the image.
				image.setImageBitmap(map);
			}
		
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	public void onRecycle() {
		// The image is cleared before recycling, so the ImageView never draws a recycled bitmap.
		image.setImageBitmap(null);
		if (map != null) {
			map.recycle();
		}
	}

}
