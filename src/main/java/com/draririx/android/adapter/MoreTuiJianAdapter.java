/*
 * Binds TuiJianData.TuiJian entries to TuijianItemView rows, hiding each row's line and loading
 * its logo in the background. getView reuses rows through a holder in the tag, records the entry
 * id per row in mViewToIdMap, and blanks the image before setImageView checks mBitMapCache. On a
 * miss, one SyncGoodsPicThread per id downloads the logo and caches a 100x100 copy. On the UI
 * thread it then sets that copy on each row whose recorded id matches.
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
import com.draririx.android.datamodle.TuiJianData;
import com.draririx.android.lib.WebApi;
import com.draririx.android.views.TuijianItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MoreTuiJianAdapter extends BaseAdapter {
	ArrayList<TuiJianData.TuiJian> list = null;
	ConcurrentHashMap<String, Bitmap> mBitMapCache = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * Ids whose logo download has started. The list is never cleared, so a download that returned
	 * null is not retried.
	 */
	List<String> loadedImageList = new ArrayList<String>();
	WebApi lib = null;
	public Activity context = null;
	public ConcurrentHashMap<View, String> mViewToIdMap = new ConcurrentHashMap<View, String>(); // 保存从usr到view的映射关系
	public MoreTuiJianAdapter(ArrayList<TuiJianData.TuiJian> list,Activity context) {
		this.context = context;
		lib = new WebApi();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * No item or id is exposed: every position gives null here and 0 below.
	 */
	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		final TuiJianData.TuiJian goods = list.get(index);
		if (view == null) {
			Log.i("img", "view == null " + goods.id);
			TuiJianiewHoder holder = new TuiJianiewHoder();
			view = TuijianItemView.inflate(context,R.layout.tuijian_view);
			holder.goodimg = ((TuijianItemView) view).image; // 根据view创建一个holder
			view.setTag(holder);
		}
		// Overwrites the row's previous id, so a download finishing for the entry this row showed
		// before no longer updates it.
		mViewToIdMap.put(view, goods.id);
		TuiJianiewHoder holder = (TuiJianiewHoder) view.getTag();
		// Cleared on each call, including right after a fresh inflate, so a reused row does not
		// keep the previous entry's logo while the new one loads.
		holder.goodimg.setImageBitmap(null);
		((TuijianItemView) view).setShow(goods,false);
		((TuijianItemView) view).hideLine();
		setImageView(holder, goods);
		return view;
	}

	/**
	 * A cache hit sets the image at once. A miss starts a download only the first time an id is
	 * seen; otherwise the row waits for the running download's callback.
	 */
	private void setImageView(TuiJianiewHoder holder, TuiJianData.TuiJian info) {
		String id = info.id;
		Bitmap img = mBitMapCache.get(id);

		if (img != null) {
			holder.goodimg.setImageBitmap(img);
		} else {
			if (!loadedImageList.contains(id)) {
				new SyncGoodsPicThread(holder, info, lib).start();
				loadedImageList.add(id);
			}

		}

	}

	public class SyncGoodsPicThread extends Thread {

		TuiJianiewHoder hodler = null;
		TuiJianData.TuiJian good = null;
		Bitmap map = null;
		Bitmap res = null;
		WebApi lib = null;

		SyncGoodsPicThread(TuiJianiewHoder holder, TuiJianData.TuiJian good, WebApi lib) {
			this.hodler = holder;
			this.good = good;
			this.lib = lib;
		}

		public void run() {
			map = lib.getBitmap(good.logo);
			if (map != null) {
				// Scaled to 100x100 ignoring aspect ratio, then the full-size original is
				// recycled unless it already was 100x100 and is itself the copy.
				res = Bitmap.createScaledBitmap(map, 100, 100, false);
				if (res != map) {
					map.recycle();
				}
				mBitMapCache.put(good.id, res);
				context.runOnUiThread(new Runnable() {
					public void run() {

						// Matches rows by id in mViewToIdMap rather than using the thread's own
						// holder, whose row may since show another entry.
						for (Map.Entry<View, String> row : mViewToIdMap.entrySet()) {
							if (good.id.equals(row.getValue())) {
								if (row.getKey() != null) {
									TuiJianiewHoder hodler = (TuiJianiewHoder) row.getKey().getTag();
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

	public class TuiJianiewHoder {
		ImageView goodimg = null;
	}
}
