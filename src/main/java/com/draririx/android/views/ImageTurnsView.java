/*
 * A slideshow built from a MyViewFlipper of image pages and an ImagePostionViews row of dots.
 * initView gives both the URL list and registers a listener, so every page change moves the dot
 * and loads that page's image. With auto_turns, a Timer ticks every 3 seconds on its own thread
 * and posts an empty message to MyHandler, which turns the page on the thread that created the
 * handler. onRealse stops both the timer and the pages.
 */
package com.draririx.android.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.draririx.android.R;
import com.draririx.android.listener.OnDownClickListener;
import com.draririx.android.listener.OnFilpperListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImageTurnsView extends RelativeLayout {
	MyViewFlipper flipper = null;
	ImagePostionViews postionView = null;
	Context context = null;
	Activity activity = null;
	View space = null;
	Timer timer = new Timer();
	MyHandler handler = null;

	public ImageTurnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		flipper = (MyViewFlipper) findViewById(R.id.flipper);
		postionView = (ImagePostionViews) findViewById(R.id.postion);
		space = findViewById(R.id.space);
		// Created here, on the thread that inflates the view, so handleMessage, and with it
		// moveNext, runs there rather than on the Timer thread.
		handler = new MyHandler();
	}

	public static ImageTurnsView inflate(Context context, int skinId) {
		return (ImageTurnsView) inflate(context, skinId, null);
	}

	public void initView(List<String> list, boolean auto_turns) {
		flipper.initView(list, auto_turns);
		postionView.initViews(list.size());
		flipper.setOnFilpperListener(new OnFilpperListener() {

			public void onFilpperChange(int n) {
				postionView.setCurrent(n);
				flipper.loadImageIndex(n);// 负责每张图片的加载
			}
		});
		if (auto_turns) {
			TimerTask task = new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(0);
				}
			};
			// The first turn comes after 3000 ms and then one every 3000 ms. A cancelled Timer
			// cannot schedule again, so calling initView with auto_turns after onRealse throws
			// IllegalStateException.
			timer.schedule(task, 3000, 3000);
		}
	}

	public void setPostionBackGround(int id) {
		postionView.setBackgroundResource(id);
	}

	public void setPostionMar() {
		space.setVisibility(View.VISIBLE);
	}

	public void OnFlipperClickListener(OnDownClickListener<Integer> listener) {
		flipper.setOnFilpperClick(listener);
	}

	/**
	 * Frees the page bitmaps and stops the auto-turn timer and its thread.
	 */
	public void onRealse() {
		timer.cancel();
		flipper.onRealse();
	}

	public class FilpperChange implements Runnable {

		public void run() {
			flipper.moveNext();
		}

	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			flipper.moveNext();
		}

	}

}
