/*
 * Generic single-method callback that hands a value of type T to DownClick.
 */
package com.draririx.android.listener;

public abstract class OnDownClickListener<T> {
	/** 下拉钮点击监听器  */
	public abstract void DownClick(T t);
}
