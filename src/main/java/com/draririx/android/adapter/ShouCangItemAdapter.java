/*
 * Lists GoodsInfo items in ShouCangView rows that have a delete button and a picture loaded in the
 * background. getView reuses rows through a holder in the tag, hides a delete button that is still
 * showing, and binds the item. It then sets two listeners: one removes the item from goodsList and
 * from CosBuyerDB, and the other hides the delete button on other rows. viewHash maps each row to
 * its current item for that second listener. Pictures are downloaded once per pdtId, scaled to
 * 100x100, cached in mBitMapCache, and applied on the UI thread only if the holder still shows
 * that pdtId.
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
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.GoodsInfo;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.ShouCangListener;
import com.draririx.android.listener.ShouCangResetListener;
import com.draririx.android.views.ShouCangView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShouCangItemAdapter extends BaseAdapter {
	public List<GoodsInfo> goodsList = null;
	Activity context = null;
	List<String> loadedImageList = new ArrayList<String>();
	ConcurrentHashMap<String,Bitmap> mBitMapCache = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * Each row's current item, updated by getView. The reset listener walks this map to reach
	 * every row built so far.
	 */
	HashMap<View,GoodsInfo> viewHash = new HashMap<View,GoodsInfo>();
	WebApi lib= null;
	ShouCangListener listener = null;
	public ShouCangItemAdapter(List<GoodsInfo> modle,Activity context){
		this.goodsList = modle;
		this.context = context;
		lib = new WebApi();
	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int pos) {
		return goodsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int index, View view, ViewGroup parent) {
		final GoodsInfo goods = goodsList.get(index);
		if(view == null) {
			GoodItemViewHoder holder = new GoodItemViewHoder();
			view = ShouCangView.inflate(context, R.layout.del_shoucang_item); 
			holder.goodimg = ((ShouCangView)view).goodimg;
			view.setTag(holder);
		}else {
			//检查是否有删除按钮显示着，如果有就取消掉
			if(((ShouCangView)view).showDel) {
				((ShouCangView)view).showDel(false);
			}
			GoodItemViewHoder	holder = (GoodItemViewHoder) view.getTag();
			holder.goodimg.setImageBitmap(null);  //这里为了屏蔽重复使用view时的加载缓慢重新装入显示的问题
		}
		((ShouCangView)view).setShow(goods);
		setImageView((GoodItemViewHoder) view.getTag(),goods);
		((ShouCangView)view).setOnClickListner(new ShouCangListener() {
			public void OnClick(GoodsInfo item) {
				// Matching by pdtId finds the entry in goodsList even if its position has changed
				// since the row was bound.
				for(int i = 0;i < goodsList.size();i ++) {
					 if(goodsList.get(i).pdtId.equals(item.pdtId)) {
						 goodsList.remove(i);
						 ShouCangItemAdapter.this.notifyDataSetChanged();
						 CosBuyerDB.getInstant(context).delShouCang(item.pdtId);
					 }
				}
			}
		});
		((ShouCangView)view).setOnShouCangResetListner(new ShouCangResetListener() {
			@Override
			public void OnClick(GoodsInfo info) {
				// Hides the delete button on each tracked row except rows bound to the touched
				// item's pdtId, so only that item's rows keep theirs.
				Set<View> set = viewHash.keySet();
				for(View v : set) {
					GoodsInfo temp = viewHash.get(v);
					if(temp.pdtId.equals(info.pdtId)) {
						continue;
					}else{
						((ShouCangView)v).showDel(false);
					}
				}
			}
		});
		viewHash.put(view, goods);
		return view;
	}
	private void  setImageView(GoodItemViewHoder holder,GoodsInfo info) {
		String id = info.pdtId;
		// Recorded before the cache check so the download callback can later tell whether this
		// holder's row still shows this item.
		holder.pdtId = id;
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
	public void setOnClickListener(ShouCangListener listener) {
		this.listener = listener;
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
		GoodsInfo good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;
		SyncGoodsPicThread(GoodItemViewHoder holder,GoodsInfo good,WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;
		}
		public void run() {
			 map = lib.getBitmap(good.imgUrl);
			 if(map != null) {
				 Log.i("map",good.imgUrl+" : "+map);
				 // The 100x100 copy ignores the aspect ratio. The downloaded original is recycled
				 // unless createScaledBitmap returned that same object.
				 res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if(res != map) {
					map.recycle();
				}
				mBitMapCache.put(good.pdtId, res);
				 context.runOnUiThread(new Runnable() {
					 public void run() {
						 
								// Only while the holder's row still shows this item; a reused row
								// now showing another one keeps its own picture.
								if(good.pdtId.equals(hodler.pdtId)) {
									hodler.goodimg.setImageBitmap(res);
									hodler.goodimg.postInvalidate();
								}
							 
					}
				 });
			 }
		}
	}
	public class GoodItemViewHoder {
		ImageView goodimg = null;
		String pdtId = null;
	}
}
