/*
 * Abstract single-method callback that hands a GoodsInfo to OnClick.
 */
package com.draririx.android.listener;

import com.draririx.android.datamodle.GoodsInfo;

public abstract class ShouCangListener {
	public abstract void OnClick(GoodsInfo goodsInfo);
}
