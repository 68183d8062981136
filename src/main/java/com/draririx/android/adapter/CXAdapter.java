/*
 * Binds a list of CXArea items to CXItemView rows and fills each row's picture in the background.
 * getView reuses recycled rows through a holder kept in the view tag, records which item id each
 * row now shows in mViewToIdMap, and then asks setImageView for the picture. On a cache miss, a
 * SyncGoodsPicThread downloads the image through WebApi and stores it in mBitMapCache. Then, on
 * the UI thread, it sets the image on each row whose recorded id matches. onRelease recycles the
 * cached bitmaps.
 */
package com.draririx.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draririx.android.R;
import com.draririx.android.datamodle.CXArea;
import com.draririx.android.lib.WebApi;
import com.draririx.android.views.CXItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CXAdapter extends BaseAdapter {
	public List<CXArea> goodsList = null;
	Activity context = null;
	HashMap<String,CXItemView>hashView = new HashMap<String, CXItemView>();
	/**
	 * Ids whose download has been started. The list is never cleared, so each id is fetched at
	 * most once per adapter, and an id whose download returned null is not tried again.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	/**
	 * Keyed by CXArea id and holding the bitmap exactly as WebApi returned it, with no scaling.
	 */
	ConcurrentHashMap<String,Bitmap> mBitMapCache = new ConcurrentHashMap<String, Bitmap>();
	HashMap<View,CXArea> viewHash = new HashMap<View, CXArea>();
	WebApi lib= null;	
	public ConcurrentHashMap<View, String> mViewToIdMap = new ConcurrentHashMap<View, String>();  //保存从usr到view的映射关系
	public CXAdapter(List<CXArea> modle,Activity context){
		this.goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public CXArea getItem(int pos) {
		return goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int index, View view, ViewGroup parent) {
		final CXArea goods = goodsList.get(index);
		// A new row is inflated only when the list has no recycled view to hand over. The holder
		// goes into the tag so later calls reach the image view directly.
		if(view == null) {
			GoodItemViewHoder holder = new GoodItemViewHoder();
			view = CXItemView.inflate(context, R.layout.cx_item);
			holder.goodimg = ((CXItemView)view).imageView;  //根据view创建一个holder
			view.setTag(holder);
		}else {
			GoodItemViewHoder	holder = (GoodItemViewHoder) view.getTag();
			holder.goodimg.setImageBitmap(null);  //这里为了屏蔽重复使用view时的加载缓慢重新装入显示的问题
		}
		
		mViewToIdMap.put(view, goods.id);  //把这个（usrid ----->view)添加进如对应表
		((CXItemView)view).setShow(goods);
		setImageView((GoodItemViewHoder) view.getTag(),goods);
		viewHash.put(view, goods);
		return view;
	}
	private void  setImageView(GoodItemViewHoder holder,CXArea info) {
		String id = info.id;
		Bitmap img = mBitMapCache.get(id);
		
		// A cached picture is shown at once. On a miss the row stays blank until the download
		// callback finds it through mViewToIdMap.
		if(img != null) {
			holder.goodimg.setImageBitmap(img);
		}else {
			if(!loadedImageList.contains(id)) {
				new SyncGoodsPicThread(holder,info,lib).start();
				loadedImageList.add(id);
			}
			
		}
	}
	public void onRelease() {
		Set<String>set = mBitMapCache.keySet();
		for(String name : set) {
			Bitmap map = mBitMapCache.get(name);
			map.recycle();
		}
	}
	public class SyncGoodsPicThread extends Thread {
		
		GoodItemViewHoder hodler = null;
		CXArea good = null;
		Bitmap map = null;
		WebApi lib = null;
		SyncGoodsPicThread(GoodItemViewHoder holder,CXArea good,WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;
		}
		public void run() {
			 // Runs off the UI thread; the cache is a concurrent map written here and read on the
			 // UI thread.
			 map = lib.getBitmap(good.imgUrl);
			
			 Log.i("map",""+map);
			 if(map != null) {
				 mBitMapCache.put(good.id, map);
				 // The callback ignores the holder it was given and scans mViewToIdMap instead,
				 // because the row that asked may show another item by now. Only rows whose latest
				 // recorded id equals this item's id get the picture.
				 context.runOnUiThread(new Runnable() {
					 public void run() {
						for(Map.Entry<View, String> row :mViewToIdMap.entrySet()) {
							if(good.id.equals(row.getValue())) {
								if(row.getKey()!= null) {
									GoodItemViewHoder hodler  = (GoodItemViewHoder)row.getKey().getTag();
									hodler.goodimg.setImageBitmap(map);
									hodler.goodimg.postInvalidate();
								}
								
							}
						}
					}
				 });
			 }
		}
	}
	public class GoodItemViewHoder {
		ImageView goodimg = null;
	}
}
