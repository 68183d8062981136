/*
 * Binds GoodsInfo items to GoodsView rows and loads each row's picture in the background. getView
 * reuses rows through a holder in the view tag, records the pdtId each row now shows in
 * mViewToIdMap, blanks the picture and calls setImageView. A cache miss starts one
 * SyncGoodsPicThread per pdtId. The thread downloads imgUrl, keeps a 100x100 copy in mBitMapCache
 * and then, on the UI thread, sets it on each row whose recorded id still matches. onRelease
 * recycles the cached bitmaps.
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
import com.draririx.android.datamodle.GoodsInfo;
import com.draririx.android.lib.WebApi;
import com.draririx.android.views.GoodsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GoodsItemAdapter extends BaseAdapter {
	public List<GoodsInfo> goodsList = null;
	Activity context = null;
	HashMap<String,GoodsView>hashView = new HashMap<String, GoodsView>();
	/**
	 * PdtIds whose download has started. The list is never cleared, so each id is requested at
	 * most once, and one whose download came back null is not retried.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	ConcurrentHashMap<String,Bitmap> mBitMapCache = new ConcurrentHashMap<String, Bitmap>();
	Object lock = new Object();
	WebApi lib= null;	
	public ConcurrentHashMap<View, String> mViewToIdMap = new ConcurrentHashMap<View, String>();  //保存从usr到view的映射关系 记录当前的wiew所对应的目标
	public GoodsItemAdapter(List<GoodsInfo> modle,Activity context){
		this.goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public GoodsInfo getItem(int pos) {
		return goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int index, View view, ViewGroup parent) {
		final GoodsInfo goods = goodsList.get(index);
		if(view == null) {
			Log.i("img","view == null "+goods.pdtId);
			GoodsViewHoder holder = new GoodsViewHoder();
			view = GoodsView.inflate(context, R.layout.goods_item);
			holder.goodimg = ((GoodsView)view).headImageView;  //根据view创建一个holder  新建一个view
			view.setTag(holder);
		}
		Log.i("img","view not null "+goods.pdtId);
		// Overwrites the view's earlier id. Once a row is reused for another item, a late download
		// for the old item no longer reaches it.
		mViewToIdMap.put(view, goods.pdtId);  //把这个（usrid ----->view)添加进如对应表
		
		GoodsViewHoder holder = (GoodsViewHoder) view.getTag();
		// Blanks the image on every call, so a reused row does not show the old item's picture
		// while the new one is looked up or fetched.
		holder.goodimg.setImageBitmap(null); 
		Log.i("goods",""+goods);
		((GoodsView)view).setShow(goods);
		setImageView(holder,goods);
		return view;
	}
	/**
	 * On a hit, the cached copy is set directly. On a miss while a download is already running,
	 * nothing happens here, and the callback fills the row later through mViewToIdMap.
	 */
	private void  setImageView(GoodsViewHoder holder,GoodsInfo info) {
		String id = info.pdtId;
		Bitmap img = mBitMapCache.get(id);
		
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
		
		GoodsViewHoder hodler = null;
		GoodsInfo good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;
		SyncGoodsPicThread(GoodsViewHoder holder,GoodsInfo good,WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;
		}
		public void run() {
			 map = lib.getBitmap(good.imgUrl);
			 if(map != null) {
				 Log.i("map",good.imgUrl+" : "+map);
				// Scaled to 100x100 ignoring aspect ratio; the full-size original is recycled
				// right after to free memory, unless it already was 100x100 and is itself the copy.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if(res != map) {
					map.recycle();
				}
				// The cache keeps only the scaled copy, keyed by pdtId.
				mBitMapCache.put(good.pdtId, res);
				 context.runOnUiThread(new Runnable() {
					public void run() {
							
							// Scans every recorded row rather than using the holder it was given,
							// since that holder's row may now show another item.
							for(Map.Entry<View, String> row :mViewToIdMap.entrySet()) {
								if(good.pdtId.equals(row.getValue())) {
									if(row.getKey()!= null) {
										GoodsViewHoder hodler  = (GoodsViewHoder)row.getKey().getTag();
										hodler.goodimg.setImageBitmap(res);
										hodler.goodimg.postInvalidate();
									}
									
								}
							}
							
					}
				});
			 }
			 
		}
	}
	public class GoodsViewHoder {
		ImageView goodimg = null;
	}
}
