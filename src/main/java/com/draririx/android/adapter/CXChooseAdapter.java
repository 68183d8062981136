/*
 * Shows a list of strings as ChooseView rows with a multi-select mark. setSelect toggles the
 * string at a position in chooseList and calls notifyDataSetChanged, so getView redraws the rows
 * with the mark shown or hidden by membership. Selection is by value, so two equal strings in the
 * list are marked together.
 */
package com.draririx.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draririx.android.R;
import com.draririx.android.views.ChooseView;

import java.util.ArrayList;
import java.util.List;

public class CXChooseAdapter extends BaseAdapter {
		List<String> list = null;
		List<String> chooseList = new ArrayList<String>();
		Context context = null;
		public CXChooseAdapter(Context context,List<String> list){
			this.list = list;
			this.context = context;
		}
		public void setSelect(int i) {
			String id = list.get(i);
			if(chooseList.contains(id)) {
				chooseList.remove(id); 
			}else {
				chooseList.add(id);
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup parent) {
			
			String item = list.get(pos);
		
			if(view == null) {
			
				view = ChooseView.inflate(context, R.layout.choose_item);
			
				
				
			}
			// Set on every call, because a recycled view still carries the previous row's mark.
			if(chooseList.contains(item)) {
				((ChooseView)view).showChoose();
			}else {
				((ChooseView)view).hideChoose();
			}
				((ChooseView)view).setShow(item);
			
			return view;
	}
		
}
