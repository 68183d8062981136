/*
 * Opens the system browser for a URL, or the dialer prefilled with a number; for example,
 * "4000000000" becomes tel:4000000000.
 */
package com.draririx.android.uitl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统程序：浏览器、拨号
 */
public class SysAppUitls {

	public static void openBrowse(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openCall(Context context, String number) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	private static void start(Context context, Intent intent) {
		// NEW_TASK lets these start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
