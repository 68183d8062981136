/*
 * Draws a row of page dots, one ImageView per page, with the pos_h drawable on the current page
 * and pos_n on the rest. initViews builds the dots and setCurrent moves the highlight.
 */
package com.draririx.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draririx.android.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePostionViews extends LinearLayout {

	int number = 1;

	int current = 0;

	List<ImageView> list = new ArrayList<ImageView>();

	Context context = null;

	Drawable image_n = null;

	Drawable image_current = null;

	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	public ImagePostionViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Margins are in pixels, which puts 10 between neighbouring dots.
		params.setMargins(5, 0, 5, 0);
		image_current = context.getResources().getDrawable(R.drawable.pos_h);
		image_n = context.getResources().getDrawable(R.drawable.pos_n);
	}

	public void initViews(int number) {
		this.number = number;
		// Dots are appended, so a second call adds to the existing list rather than replacing it.
		for (int i = 0; i < number; i++) {
			ImageView image = new ImageView(context);
			image.setImageDrawable(image_n);
			this.addView(image, params);
			list.add(image);
		}
		setCurrent(0);
	}

	/**
	 * The old dot is reset before the new one is lit; current must be within 0 to list size minus
	 * 1. With no dots, only the index is stored.
	 */
	public void setCurrent(int current) {
		if (list.size() > 0) {
			list.get(this.current).setImageDrawable(image_n);
			list.get(current).setImageDrawable(image_current);
		}
		this.current = current;
	}
}
