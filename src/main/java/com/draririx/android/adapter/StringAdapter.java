/*
 * Feeds a list view one SearchItemView row per string of the given list, in list order, using the
 * position as the item id.
 */
package com.draririx.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draririx.android.R;
import com.draririx.android.views.SearchItemView;

import java.util.List;

/**
 * One line of text per string, in list order.
 */
public class StringAdapter extends BaseAdapter {
	List<String> list = null;
	Context context = null;

	public StringAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// A recycled view is reused as is, so every row passed back here has to be a
		// SearchItemView from the search_item layout.
		if (view == null) {
			view = SearchItemView.inflate(context, R.layout.search_item);
		}
		((SearchItemView) view).setShow(list.get(pos));
		return view;
	}
}
