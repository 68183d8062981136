/*
 * Shows one order-history row with product name, creation time, status and a product image loaded
 * in the background, plus a countdown for a 600-second cancel window while the order can still be
 * cancelled. setShow relies on the child views found in onFinishInflate, so the view must be
 * inflated from a layout first. A Timer task posts an empty message each second to a Handler. The
 * handler updates the shared remainTime and the status text until the count reaches zero, then
 * stops the timer and hides the cancel button. recycleBitmap stops the timer and frees the scaled
 * image.
 */
package com.draririx.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.OrderHistoryItem;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.OnDownClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class OrderHistoryView extends RelativeLayout {
	public ImageView image = null;
	public TextView name = null;
	public TextView createTime = null;
	public TextView state = null;
	public int time = 0;
	OrderHistoryItem item = null;
	Button cancleButton = null;
	/**
	 * Seconds left in the cancel window; setShow sets it and the handler lowers it by one per
	 * tick.
	 */
	int remainTime = 0;
	Timer timer = null;
	Activity activity = null;
	Context context = null;
	TimeHander handler = null;
	public Bitmap map = null;

	public OrderHistoryView(Context context) {
		super(context);
		this.context = context;
	}

	public OrderHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		image = (ImageView) findViewById(R.id.historyimage1);
		name = (TextView) findViewById(R.id.historyname);
		createTime = (TextView) findViewById(R.id.createtime);
		state = (TextView) findViewById(R.id.historystate);
		cancleButton = (Button) findViewById(R.id.cancleorder);
	}

	public static OrderHistoryView inflate(final Context context,
			final int skinId) {
		return (OrderHistoryView) View.inflate(context, skinId, null);
	}

	// 显示订单信息，并在可取消时启动倒计时
	public void setShow(String curentTime, OrderHistoryItem item) {
		this.item = item;
		name.setText(item.pdtName);
		createTime.setText(item.createTime);
		state.setText(item.status);

		Date date = getDate(item.createTime);
		long createTime = date.getTime();

		Date currentDate = getDate(curentTime);
		long currentTime = currentDate.getTime();

		// Elapsed whole seconds come from the two parsed times, e.g. created 12:00:00 and now
		// 12:03:20 give 200 s elapsed and 400 s left; after ten minutes the value is zero or
		// negative.
		this.remainTime = 600 - (int) ((currentTime - createTime) / 1000);
		new InitialDataLoader().execute(item.pdtUrl);
		
		// The countdown needs both a positive remainder and a canCancel string containing "y";
		// otherwise the button is hidden and statusMsg replaces status.
		if (this.remainTime > 0 && item.canCancel.contains("y")) {
			cancleButton.setVisibility(View.VISIBLE);
			// The handler is created here, so its messages are handled on the thread that called
			// setShow.
			handler = new TimeHander();
			timer = new Timer();

			RemindTask task = new RemindTask(handler);
			// With no initial delay the first tick shows the full remainder at once, and further
			// ticks follow every 1000 ms.
			timer.schedule(task, 0, 1000);
		} else {
			cancleButton.setVisibility(View.GONE);
			state.setText(item.statusMsg);
		}

	}

	/**
	 * Expects "year-month-day hour:minute:second" with a single space between the two parts. A
	 * missing part throws ArrayIndexOutOfBoundsException and a non-number throws
	 * NumberFormatException. Fields not set here, such as milliseconds, keep the values from
	 * Calendar.getInstance().
	 */
	public Date getDate(String date) {
		String[] dateArray = date.split(" ");
		String[] yearArray = dateArray[0].split("-");
		String[] timeArray = dateArray[1].split(":");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, new Integer(yearArray[0]));
		// Calendar 的月份从 0 开始
		cal.set(Calendar.MONTH, new Integer(yearArray[1]) - 1);
		cal.set(Calendar.DATE, new Integer(yearArray[2]));
		cal.set(Calendar.HOUR_OF_DAY, new Integer(timeArray[0]));
		cal.set(Calendar.MINUTE, new Integer(timeArray[1]));
		cal.set(Calendar.SECOND, new Integer(timeArray[2]));
		return cal.getTime();

	}

	/**
	 * Splits seconds into minutes and seconds, e.g. 125 gives "还有2分5秒可以取消".
	 */
	String getRemainTime(int time) {
		int minites = time / 60;
		int second = time % 60;
		return "还有" + minites + "分" + second + "秒可以取消";
	}

	// 每秒触发一次倒计时
	class RemindTask extends TimerTask {
		TimeHander hander = null;

		RemindTask(TimeHander hander) {
			this.hander = hander;
		}

		public void run() {
			hander.sendEmptyMessage(0);
		}
	}

	class TimeHander extends Handler {
		public TimeHander() {

		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text shows the value before it is lowered, so a start of 400 displays 400 down
			// to 1, and the following tick ends the countdown.
			if (remainTime > 0) {
				state.setText(getRemainTime(remainTime));
				remainTime--;
			} else {
				timer.cancel();
				state.setText("已接受订单");
				cancleButton.setVisibility(View.GONE);
			}
		}
	}

	public void setCancelOk() {
		cancleButton.setVisibility(View.GONE);
		// Cancelling the timer keeps later ticks from overwriting the cancelled status text.
		timer.cancel();
		state.setText("无效订单 ( 用户取消 )");
	}

	// 事件注册
	public void setCancleListner(final OnDownClickListener<OrderHistoryItem> listener) {
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the item from the latest setShow call, which is null if setShow has not
				// run yet.
				listener.DownClick(item);
			}
		});
	}

	public void setOnClickListner(final OnDownClickListener<OrderHistoryItem> listener) {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.DownClick(item);
			}
		});
	}
	
	
	private class InitialDataLoader extends
	AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
		};

		@Override
		protected Bitmap doInBackground(String... params) {
			WebApi lib = new WebApi();
			Bitmap bitmap = lib.getBitmap(params[0]);
			if(bitmap!=null){
			// The image is scaled to 100 by 100 without filtering, and the full-size download is
			// recycled at once. Only the scaled copy is kept in map, so recycleBitmap can free it.
			map = Bitmap.createScaledBitmap(bitmap, 100,100, false);
			bitmap.recycle();
			}
			return map;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				image.setImageBitmap(result);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	//控件中图片的释放
	public void recycleBitmap(){
		if(timer!=null){timer.cancel();}
		// The image is cleared before recycling, so the ImageView never draws a recycled bitmap.
		image.setImageBitmap(null);
		if(map!=null){
			map.recycle();
		}
	}

}
