/*
 * Groups the cart items of one site. setShow reads that site's ComInfo from CosBuyerDB, starts
 * loading the site logo, inflates a CarItemView for each Car and wires its quantity edits and
 * deletes. refreshSite then sums the count and price and picks the fare. Each quantity change or
 * delete writes the database, updates the shared list and Car objects, recomputes totals and sends
 * the "com.wytl.android.buyer.carnum" broadcast. The parent passed to setShow is cast to
 * CarActivity when an item is deleted.
 */
package com.draririx.android.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.activity.CarActivity;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.CarDelListener;

import java.util.List;

public class CarItemBottmView extends LinearLayout {
	LinearLayout caritemListView = null;

	ImageView siteLogo = null;

	TextView totalNum = null;

	TextView totalPrice = null;

	TextView totalFare = null;

	Activity parent = null;
	Bitmap res = null;
	List<Car> list = null;
	Context context = null;
	CarDelListener carDelListener = null;
	ComInfo info = null;
	String id = "";

	public CarItemBottmView(Context context) {
		super(context);
	}

	public CarItemBottmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public static CarItemBottmView inflate(Context context, int skinId) {
		return (CarItemBottmView) inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		caritemListView = (LinearLayout) this.findViewById(R.id.caritemlist);
		siteLogo = (ImageView) this.findViewById(R.id.imageView1);
		totalNum = (TextView) this.findViewById(R.id.textView1);
		totalPrice = (TextView) this.findViewById(R.id.textView2);
		totalFare = (TextView) this.findViewById(R.id.textView3);
	}

	public void setShow(String siteLogoUrl, List<Car> list,
			final Activity parent, String id) {
		this.list = list;
		this.parent = parent;
		this.id = id;
		// The cursor's first row fills info, whose least and fare values refreshSite uses.
		Cursor cursor = CosBuyerDB.getInstant(parent).getInfo(id);
		if (cursor != null) {
			cursor.moveToFirst();
			info = new ComInfo(cursor);
			cursor.close();
		}
		new InitialDataLoader().execute(siteLogoUrl);
		for (final Car car : list) {
			CarItemView view = CarItemView.inflate(context,
					R.layout.car_item);
			view.setShow(car);
			view.setEditWatcher(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// 数量为空或小于1时按1计
					int i = 1;
					if (!s.toString().equals(""))
						i = new Integer(s.toString());
					if (i < 1) {
						i = 1;
					}
					ContentValues values = new ContentValues();
					values.put("number", i + "");
					CosBuyerDB.getInstant(context).upDataCar(car.id, car.siteId,
							values);
					car.num = i + "";
					refreshSite();
					Intent intent = new Intent("com.wytl.android.buyer.carnum");
					context.sendBroadcast(intent);
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable editable) {
					// Keeps at most five characters, e.g. "123456" becomes "12345". Clear and
					// append change the text again, so onTextChanged runs for the shortened value.
					if (editable.toString().length() > 5) {
						String str = editable.subSequence(0, 5).toString();
						editable.clear();
						editable.append(str);
					}
				}
			});
			view.setListener(new CarDelListener() {

				public void DownClick(Car car, CarItemView view) {
					// When this is the site's only item, the whole group leaves the activity's
					// list, not just the item row.
					if (caritemListView.getChildCount() == 1)
						((CarActivity) parent).carlistView.removeView(CarItemBottmView.this);
					else
						caritemListView.removeView(view);
					if (((CarActivity) parent).carlistView.getChildCount() == 0)
						((CarActivity) parent).hideList();
					CosBuyerDB.getInstant(context).delCar(car.id, car.siteId);
					// The car is removed from list before refreshSite, so the totals leave the
					// deleted car out.
					list.remove(car);
					refreshSite();
					Intent intent = new Intent("com.wytl.android.buyer.carnum");
					context.sendBroadcast(intent);
					if (carDelListener != null)
						carDelListener.DownClick(car, view);
				}
			});
			caritemListView.addView(view);
		}
		refreshSite();
	}

	public void refreshSite() {
		int number = 0;
		float totalPric = 0.0f;
		// Totals multiply each car's num by its price. For example, 2 × 10.5 plus 1 × 4 gives a
		// count of 3 and a price of 25.0. The fare is "0" only when the total is strictly above
		// least, so with least "￥30" the site's fare is shown.
		double least = priceToFloat(info.least);
		for (Car car : list) {
			int num = new Integer(car.num);
			float price = new Float(car.price);
			number += num;
			totalPric += num * price;
		}
		totalNum.setText(number + "");
		totalPrice.setText(totalPric + "");
		String s = "0";
		if (totalPric > least)
			s = "0";
		else
			s = info.fare;
		totalFare.setText(s);
	}

	/**
	 * Strips one leading "￥" and parses the rest, so "￥30" gives 30.0. Text that does not parse
	 * gives 0.0 after the stack trace is printed.
	 */
	protected float priceToFloat(String price) {
		String re = price;
		if (price.startsWith("￥"))
			re = price.substring(1, price.length());
		float result = 0.0f;
		try {
			result = new Float(re).floatValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("price", result + "");
		return result;
	}

	/**
	 * Fetches the logo with WebApi off the UI thread; onPostExecute then sets it on the UI thread.
	 */
	private class InitialDataLoader extends
			AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			WebApi wa = new WebApi();
			Bitmap bitmap = wa.getBitmap(params[0]);

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			siteLogo.setImageBitmap(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Normalizes each child row's quantity through setNum; every child of caritemListView is cast
	 * to CarItemView.
	 */
	public void setCarNumber() {
		for (int i = 0; i < caritemListView.getChildCount(); i++) {
			CarItemView view = (CarItemView) caritemListView.getChildAt(i);
			view.setNum();
		}
	}
	
	public void setOnCarDelListener(CarDelListener listener){
		carDelListener=listener;
	}
}
