/*
 * One slideshow page that shows a loading layout until its bitmap arrives. setData stores the URL,
 * and loadImage starts a download task only while state is STATE_STAY. onPostExecute puts the
 * result in the image view and hides the loading layout. onRealese cancels a pending task and
 * recycles the stored bitmap.
 */
package com.draririx.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draririx.android.R;
import com.draririx.android.lib.WebApi;

public class MyImageWall extends FrameLayout {
	
	/**
	 * state moves from STAY to LOADING to OK. A failed load stays at LOADING, so loadImage never
	 * retries it.
	 */
	public final static int STATE_STAY = 0;
	public final static int STATE_LOADING = 1;
    public final static int STATE_OK = 2;
    
	public int state = STATE_STAY;
	
	ImageView image = null;
	LinearLayout loading = null;
	
	Bitmap map = null;
	
	InitialDataLoader loader = null;
	
	String data = null;

	public MyImageWall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public static MyImageWall inflate(Context context,int skinId)
	{
		return (MyImageWall)inflate(context, skinId, null);
	}
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = (ImageView) findViewById(R.id.image);
		loading = (LinearLayout) findViewById(R.id.loading);
	}
	
	public void setData(String url)
	{
		data = url;
	}
	
	public void loadImage()
	{
		// onPreExecute runs inside execute on the calling thread and sets STATE_LOADING, so a
		// second call right after this one does not start another task.
		if(state == STATE_STAY)
		{
			loader = new InitialDataLoader();
			loader.execute(data);
		}
	}
	
	public void setImageShow()
	{
		image.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
	}
	
	public void onRealese()
	{
		if(loader!=null&&!loader.isCancelled())
		{
			// cancel(true) may interrupt a download that is already running.
			loader.cancel(true);
		}
		// Detached before recycling so the view never draws a recycled bitmap.
		image.setImageBitmap(null);
		if(map!=null)
		{
			map.recycle();
		}
	}
	
	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap>{

		protected void onPreExecute() {
			state = STATE_LOADING;
		}

		protected Bitmap doInBackground(String... params) {
			WebApi webApi = new WebApi();
			// Assigned on the worker thread; a load cancelled midway recycles it in onCancelled.
			map = webApi.getBitmap(params[0]);
			return map;
		}

		protected void onPostExecute(Bitmap result) {
			if(result != null)
			{
				state = STATE_OK;
			}
			// A null result still hides the loading layout, which leaves the page empty.
			image.setImageBitmap(result);
			setImageShow();
		}
		
		protected void onCancelled() {
			super.onCancelled();
			if(map!=null)
			{
				map.recycle();
			}
		}
		
	}
	
}
