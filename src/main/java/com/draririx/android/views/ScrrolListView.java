/*
 * Vertical list whose rows go into an inner LinearLayout, with a tail row below that acts as a
 * "more" button and shows a progress bar while loading. The overridden addView and removeViews
 * redirect to the inner list, so their indexes count rows only and never the tail. setLoading and
 * setLoadingClose swap the tail text between the loading and more strings. onRecycle casts every
 * row to OrderHistoryView, so only such rows may be added if it is called.
 */
package com.draririx.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draririx.android.R;

import java.util.Iterator;
import java.util.List;

public class ScrrolListView extends LinearLayout {

	LinearLayout listView = null;
	LinearLayout tail = null;
	Context context = null;
	ProgressBar loading = null;
	TextView loadingText = null;

	public ScrrolListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public static ScrrolListView inflate(final Context context,
			final int skinId) {
		return (ScrrolListView) View.inflate(context, skinId, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		listView = (LinearLayout) findViewById(R.id.view);
		tail = (LinearLayout) findViewById(R.id.tail);
		loading = (ProgressBar) findViewById(R.id.head_progressBar);
		loadingText = (TextView) findViewById(R.id.loadingtext);
	}

	public void setShow() {
	}

	@Override
	public void addView(View view) {
		listView.addView(view);
	}

	public void addView(List<View> list) {
		Iterator<View> iterror = list.iterator();
		while (iterror.hasNext()) {
			listView.addView(iterror.next());
		}
	}

	@Override
	public void removeViews(final int start, final int count) {
		listView.removeViews(start, count);
	}

	/**
	 * The tail is only shown or hidden and never removed, so its click listener stays attached.
	 */
	public void addTail() {
		tail.setVisibility(View.VISIBLE);
	}

	public void removeTail() {
		tail.setVisibility(View.GONE);
	}

	public void setTailListener(final OnClickListener listener) {
		tail.setOnClickListener(listener);
	}

	public void setLoading() {
		loadingText.setText(context.getString(R.string.loading));
		loading.setVisibility(View.VISIBLE);
	}

	public void setLoadingClose() {
		loadingText.setText(context.getString(R.string.more));
		loading.setVisibility(View.GONE);
	}
	
	//回收各子视图的资源
	public void onRecycle(){
		// A row of any other type here throws ClassCastException.
		for(int i=0;i<listView.getChildCount();i++){
			OrderHistoryView orderview = (OrderHistoryView) listView.getChildAt(i);
			orderview.recycleBitmap();
		}
	}

}
