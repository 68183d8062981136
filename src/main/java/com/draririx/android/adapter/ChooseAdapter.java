/*
 * Shows BrandsItem rows in ChooseView with a multi-select mark keyed by brandId, while displaying
 * brandName. setSelect toggles the id at a position and refreshes the list. getResult turns the
 * chosen ids into a bracketed, quoted, comma-separated string.
 */
package com.draririx.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draririx.android.R;
import com.draririx.android.datamodle.BrandsItem;
import com.draririx.android.views.ChooseView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends BaseAdapter {
	List<BrandsItem> list = null;
	List<String> chooseList = new ArrayList<String>();
	Context context = null;
	public ChooseAdapter(Context context,List<BrandsItem> list){
		this.list = list;
		this.context = context;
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
	public String getResult() {
		return geChooseResult(chooseList);
				
	}
	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		
		BrandsItem item = list.get(pos);
	
		if(view == null) {
		
			view = ChooseView.inflate(context, R.layout.choose_item);
		
			
			
		}
		// Updated on each call, since a recycled view still shows the mark of the row it held
		// before.
		if(chooseList.contains(item.brandId)) {
			((ChooseView)view).showChoose();
		}else {
			((ChooseView)view).hideChoose();
		}
			((ChooseView)view).setShow(item.brandName);
		
		return view;
}
	public void setSelect(int i) {
		String id = list.get(i).brandId;
		if(chooseList.contains(id)) {
			chooseList.remove(id); 
		}else {
			chooseList.add(id);
		}
		notifyDataSetChanged();
	}
	/**
	 * Ids come out in the order they were selected, each wrapped in double quotes as it is. For
	 * chosen ids "3" and "7" the result is ["3","7"]. An empty selection gives an empty string,
	 * not [].
	 */
	private String geChooseResult(List<String> chooseList) {
		 if(chooseList.size() != 0) {
	    	StringBuilder result = new StringBuilder();
	    	result.append("[");
	    	for(String str : chooseList) {
	    		result.append("\""+str+"\","); 
	    	}
	    	if(result.toString().endsWith(",")) {
	    		result.deleteCharAt(result.length()-1);
	    	}
	    	result.append("]");
	    	return result.toString();
	    }else {
	    	return "";
	    }
	}
}
