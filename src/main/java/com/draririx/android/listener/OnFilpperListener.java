/*
 * Abstract callback that passes an int named current to onFilpperChange.
 */
package com.draririx.android.listener;

public abstract class OnFilpperListener {

	public abstract void onFilpperChange(int current);
}
