/*
 * Interface with three callbacks, each tagged with a methodIndex: a response string on completion,
 * an Exception on I/O failure, or an error type string.
 */
package com.draririx.android.listener;

/**
 * 请求接口的监听器。
 */
public interface RequestListener {
	public void onComplete(int methodIndex, String response);

	public void onIOException(int methodIndex, Exception e);

	public void onWeiboError(int methodIndex, String errorType);
}
