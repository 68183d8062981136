/*
 * Abstract callback with two no-argument hooks, onOK and onCancle, both of which implementers must
 * supply.
 */
package com.draririx.android.listener;

public abstract class AleterListener {

	public abstract void onOK();
	
	public abstract void onCancle();
	
}
