/*
 * Shows one CompareItemView per SiteDiff, filled with the ComInfo stored under that SiteDiff's
 * siteId. The constructor prunes the given list so positions cover only sites that have an entry
 * in the map. getView builds each site's view once and then reuses it.
 */
package com.draririx.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draririx.android.R;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.datamodle.ZXInfo;
import com.draririx.android.views.CompareItemView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CompareAdapter extends BaseAdapter {
	List<SiteDiff> diffList = null;
	/**
	 * Replaced by the map passed to the constructor.
	 */
	HashMap<String,ComInfo> hash = new HashMap<String, ComInfo>();
	HashMap<String,View> hashView = new HashMap<String, View>();
	ZXInfo cxInfo = null;
	Context context = null;
	public CompareAdapter(Context context,HashMap<String, ComInfo> hash,List<SiteDiff> diffList) {
		super();
		this.context = context;
		this.diffList = diffList;
		this.hash = hash;
		Set<String> set = hash.keySet();
		// drop the sites that have no compare info
		Iterator<SiteDiff> it = this.diffList.iterator();
		while(it.hasNext()) {
			SiteDiff diff = it.next();
			if(set.contains(diff.siteId)) {
				continue;
			}else {
				// Removal goes through the iterator so the loop can keep walking. It changes the
				// caller's list itself.
				it.remove();
			}
		}
		
	}
	@Override
	public int getCount() {
		return diffList.size();
	}

	@Override
	public Object getItem(int pos) {
		return diffList.get(pos).siteId;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		String siteId = diffList.get(pos).siteId;
		// Views are cached by siteId and the recycled view is ignored. A site returns the same
		// view at whatever position it appears, filled when it was first built.
		if(hashView.containsKey(siteId)){
			view = hashView.get(siteId);
		}else {
			CompareItemView item =  CompareItemView.inflate(context, R.layout.compare_item);
			item.setShow(diffList.get(pos),hash.get(siteId));
			hashView.put(siteId, item);
			view = hashView.get(siteId);
		}
		return view;
	}

}
