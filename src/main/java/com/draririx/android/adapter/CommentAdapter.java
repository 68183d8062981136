/*
 * Shows the content of each Comments entry in a CommentViews row, building one view per position
 * and keeping it.
 */
package com.draririx.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draririx.android.R;
import com.draririx.android.datamodle.Comments;
import com.draririx.android.views.CommentViews;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	List<Comments> list = null;
	Context context = null;
	HashMap<String,View> hash = new HashMap<String, View>();
	public CommentAdapter(Context context,List<Comments> list){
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

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// The recycled view passed in is ignored, and hash keys views by position as text.
		// Position 2 therefore always gets the view stored under "2", which is filled once, when
		// it is first requested.
		String inx = pos+"";
		if(hash.containsKey(inx)){
			view =  hash.get(inx);
		}else {
			CommentViews item = CommentViews.inflate(context, R.layout.comment_item);
			item.showView(list.get(pos).content);
			hash.put(inx, item);
			view =  hash.get(inx);
		}
		return view;
	}

}
