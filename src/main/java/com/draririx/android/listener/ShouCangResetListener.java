/*
 * Abstract callback with the same GoodsInfo OnClick shape as ShouCangListener, declared as a
 * separate type.
 */
package com.draririx.android.listener;

import com.draririx.android.datamodle.GoodsInfo;

public abstract class ShouCangResetListener {

	public abstract void OnClick(GoodsInfo goodsInfo);
}
