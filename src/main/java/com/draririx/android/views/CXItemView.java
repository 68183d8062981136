/*
 * One promotion zone row. inflate builds it from a layout whose root is this view, and
 * onFinishInflate then binds the picture and three text views. setShow copies the zone's name,
 * content and time into the text views, while the public picture is left for the caller to fill.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;
import com.draririx.android.datamodle.CXArea;

/**
 * Promotion zone row: picture, name, content and time. Build it through inflate().
 */
public class CXItemView extends LinearLayout {

	public ImageView imageView = null;
	TextView zoneName = null;
	TextView zoneContent = null;
	TextView zoneTime = null;

	public CXItemView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public static CXItemView inflate(Context context, int skinId) {
		return (CXItemView) View.inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.cximage);
		zoneName = (TextView) findViewById(R.id.message1);
		zoneContent = (TextView) findViewById(R.id.message2);
		zoneTime = (TextView) findViewById(R.id.message3);
	}

	/**
	 * Needs onFinishInflate to have run, since the text fields are null before it.
	 */
	public void setShow(CXArea area) {
		zoneName.setText(area.zoneName);
		zoneContent.setText(area.zoneContent);
		zoneTime.setText(area.zoneTime);
	}
}
