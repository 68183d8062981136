/*
 * One cart row. setShow starts loading the product image, fills price, quantity and name from a
 * Car, and makes the delete button call the CarDelListener with that car and this view.
 * setEditWatcher attaches the quantity watcher and a focus rule, and setNum normalizes the
 * quantity on request. All of these rely on onFinishInflate having found the children.
 */
package com.draririx.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.Car;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.CarDelListener;

public class CarItemView extends RelativeLayout {
	Context context = null;
	public ImageView image = null;
	public TextView price = null;
	public EditText num = null;
	public TextView name = null;
	Car car = null;
	Bitmap res = null;
	Button button = null;
	CarDelListener listener = null;
	TextWatcher textWatcher = null;

	public CarItemView(Context context) {
		super(context);
	}

	public CarItemView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public static CarItemView inflate(Context context, int skinId) {
		return (CarItemView) inflate(context, skinId, null);
	}

	public void setShow(final Car car) {
		new InitialDataLoader().execute(car.imgurl);
		price.setText(car.price);
		num.setText(car.num);
		name.setText(car.pdtName);
		// The listener field is read at click time, so setListener may come before or after
		// setShow, but it must come before a tap.
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.DownClick(car, CarItemView.this);
			}
		});

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.image = (ImageView) this.findViewById(R.id.caritemimage);
		this.price = (TextView) this.findViewById(R.id.oneprice);
		this.num = (EditText) this.findViewById(R.id.numedit);
		this.name = (TextView) this.findViewById(R.id.goodsnamecar);
		this.button = (Button) this.findViewById(R.id.button1);
	}

	public void setListener(CarDelListener listener) {
		this.listener = listener;
	}

	public void setEditWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
		// addTextChangedListener adds rather than replaces, so each call attaches another watcher.
		if (textWatcher != null)
			num.addTextChangedListener(textWatcher);
		num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// 数量为0或失去焦点时为空则恢复为1
				Log.i("focus", "hasFocus " + hasFocus);
				// Runs on both gaining and losing focus. "0" becomes "1" either way, while an
				// empty field becomes "1" only on losing focus. setText also fires the quantity
				// watcher.
				if (!num.getText().toString().equals("")) {
					int count = new Integer(num.getText().toString());
					if (count == 0)
						num.setText("1");
				}
				if (!hasFocus && num.getText().toString().equals(""))
					num.setText("1");
			}
		});

	}

	/**
	 * Empty text becomes "1" before parsing, so the parse sees a number; "0" is then replaced by
	 * "1" as well.
	 */
	public void setNum() {
		if (num.getText().toString().equals(""))
			num.setText("1");
		int i = new Integer(num.getText().toString()).intValue();
		if (i == 0)
			num.setText("1");
	}

	private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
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
			image.setImageBitmap(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
}
