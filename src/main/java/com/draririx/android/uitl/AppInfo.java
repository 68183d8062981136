package com.draririx.android.uitl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AppInfo {
	public static final String VERSION = "1.2";
	public final static double CURRENT_VERSION = 1.2;
	public static String deviceId = "";
	public static String deviceType = "mobile";
	public static String from = "android_google";
	public static String module = "";
	public static final String platForm = "android" + Build.VERSION.RELEASE;
	public static String phoneNumber = "";
	// 活动内容
	public static String WeiboMessageDefault = "";
	public static String WeiboMessage = "";

	/** 判断app版本是否为最新 */
	public static boolean checkVersion(String lastCode) {
		// Reports true only when the server version parsed from the first three characters exceeds
		// CURRENT_VERSION; for example "1.35" parses as 1.3, which is newer than 1.2.
		boolean flag = false;
		double lastVersion = 0.000;
		// A string shorter than three characters or not numeric is swallowed here, leaving
		// lastVersion at 0, so the method returns false.
		try {
			String vcode = lastCode.substring(0, 3);
			lastVersion = new Double(vcode);
		} catch (Exception ex) {
		}
		if(AppInfo.CURRENT_VERSION<lastVersion){
			flag = true;
		}
		return flag;
	}

	/** 得到唯一设备号 **/
	public static String getDeviceId(Context context) {
		TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonemanage.getDeviceId();
	}

	/** 得到手机号码 **/
	public static String getPhoneNumber(Context context) {
		String number = "";
		TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The line number is read only when the SIM is ready; otherwise an empty string is
		// returned.
		if (telephonemanage.getSimState() == TelephonyManager.SIM_STATE_READY) {
			number = telephonemanage.getLine1Number();
		}
		return number;
	}

	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static void initAppInfo(Context context) {
		AppInfo.deviceId = AppInfo.getDeviceId(context);
		// When there is no device id from the telephony service, the Wi-Fi MAC address is used as
		// the identifier instead.
		if (AppInfo.deviceId == null || AppInfo.deviceId.equals("")) {
			AppInfo.deviceId = getMac(context);
		}
		AppInfo.phoneNumber = AppInfo.getPhoneNumber(context);
		AppInfo.module = Build.MODEL;

	}

}
