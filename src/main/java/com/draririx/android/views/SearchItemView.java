/*
 * Shows one search category label: the label view is found after inflation, and setShow writes the
 * given text into it.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririx.android.R;

public class SearchItemView extends RelativeLayout {

	TextView textView = null;
	protected Context mContext;

	public SearchItemView(Context context) {
		super(context);
		this.mContext = context;
	}

	public SearchItemView(final Context context, final AttributeSet attr) {
		super(context, attr);
		this.mContext = context;

	}

	public static SearchItemView inflate(final Context context,
			final int skinId) {
		return (SearchItemView) View.inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		textView = (TextView) findViewById(R.id.itemkind);
		super.onFinishInflate();
	}

	/**
	 * Works only on a view inflated from a layout with an itemkind TextView, since textView is
	 * null otherwise.
	 */
	public void setShow(String s) {
		textView.setText(s);
	}

}
