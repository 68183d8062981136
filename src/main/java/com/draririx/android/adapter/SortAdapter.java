/*
 * Supplies a list widget with four fixed sort options, each a Sort that pairs a one-letter id with
 * a display label. getView inflates a row, writes the label, and hands the row to setSelected.
 * setSelected picks a background by the row's position (top, middle or bottom cell) and by whether
 * the row matches currentIndex. Only setCurrent changes currentIndex.
 */
package com.draririx.android.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over four fixed sort options; the row matching currentIndex gets the highlighted
 * background, others the normal one.
 */
public class SortAdapter extends BaseAdapter{

	private Activity context;
	private List<Sort> list = new ArrayList<Sort>();
	/**
	 * Defaults to 0, so the first option is highlighted until setCurrent is called.
	 */
	int currentIndex;

	public class Sort{
		public String id="";
		public String name="";
		public Sort(String id, String name){
			this.id = id;
			this.name = name;
		}
	}

	public SortAdapter(Activity context){
		this.context = context;
		list.add(new Sort("a", "人气从高到低"));
		list.add(new Sort("b", "人气从低到高"));
		list.add(new Sort("c", "价格从高到低"));
		list.add(new Sort("d", "价格从低到高"));
	}

	@Override
	public int getCount(){
		return list.size();
	}

	@Override
	public Sort getItem(int position){
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent){
		// A new row is inflated on every call and convertView is not reused, so each redraw builds
		// the view again.
		LinearLayout view = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.sortitem, null);
		setSelected(index,view);
		TextView textView = (TextView)view.findViewById(R.id.sortname);
		textView.setText(list.get(index).name);
		return view;
	}


	public void setSelected(int index,LinearLayout view){
		// Matching compares ids, not indexes; the four ids are distinct, so this is the same as
		// index == currentIndex.
		String id = list.get(currentIndex).id;
		Log.i("sort", "sort is : "+id);
		String sortId =  list.get(index).id;

		if (sortId.equals(id)){
			// With four options, index 0 gets the top cell, index 3 (list.size()-1) the bottom
			// cell, and indexes 1 and 2 the middle cell.
			if (index == 0){
				view.setBackgroundResource(R.drawable.bg_sort_cell_top_h);
				Log.i("sort", "set background is : ok 0");
			}else if (index == list.size()-1){
				view.setBackgroundResource(R.drawable.bg_sort_cell_bot_h);
				Log.i("sort", "set background is : ok list.size() - 1");
			}else{
				view.setBackgroundResource(R.drawable.bg_sort_cell_mid_h);
				Log.i("sort", "set background is : ok else");
			}
		}else {
			if (index == 0){
				view.setBackgroundResource(R.drawable.bg_sort_cell_top_n);
			}else if (index == list.size()-1){
				view.setBackgroundResource(R.drawable.bg_sort_cell_bot_n);
			}else{
				view.setBackgroundResource(R.drawable.bg_sort_cell_mid_n);
			}
		}

	}

	/**
	 * Only stores the index; rows already drawn keep their old background until getView runs for
	 * them again.
	 */
	public void setCurrent(int index){
		this.currentIndex = index;
	}

}
