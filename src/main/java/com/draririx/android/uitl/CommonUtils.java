/*
 * Static helpers shared across the app: a connectivity check, date arithmetic and formatting built
 * on SimpleDateFormat and Calendar, string cleanup, numeric parsing and formatting, toast-based
 * input checks, and bitmap capture, download and storage. No state is shared beyond constants.
 * formatData builds on getInterval, the validate methods report through showInfo, and getSDPath
 * and saveMyBitmap take their fallback or target folder from Command.BASE_FILE_PATH. The date
 * methods use the default time zone and locale, and each call creates its own formatter.
 */
package com.draririx.android.uitl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/** 包名 */
	public static final String PACKAGENAME = "com.draririx.android";
	private static final String TAG = CommonUtils.class.getSimpleName();

	/**
	 * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED; a missing
	 * service or a null array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean flag = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 获取时间差 before to now
	 * 
	 * @param beginStr
	 *            之前的时间
	 * @param unit
	 *            转化单位如（秒，分钟，小时，天）
	 * @return 间隔时间
	 */
	static long getInterval(String beginStr, int unit) {
		// Stays 0 when parsing fails or when unit is outside 0 to 3; the gap is taken as an
		// absolute value, so a time 90 minutes ahead and one 90 minutes back both give 90 for unit
		// 1.
		long result = 0;
		try {
			// The input must match this pattern exactly and is read in the default time zone; any
			// other shape throws ParseException, which the catch below swallows.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date beginDate = df.parse(beginStr);
			Date endDate = new Date();
			long millisecond = endDate.getTime() - beginDate.getTime();// 毫秒
			// Unit 0 gives seconds, 1 minutes, 2 hours and 3 days, each by long division that
			// drops the remainder; for example 5,400,000 ms with unit 2 gives 1 hour.
			switch (unit) {
			case 0:
				result = Math.abs(millisecond / 1000);
				break;
			case 1:
				result = Math.abs(millisecond / (60 * 1000));
				break;
			case 2:
				result = Math.abs(millisecond / (60 * 60 * 1000));
				break;
			case 3:
				result = Math.abs((long) (millisecond / (24 * 60 * 60 * 1000) + 0.5));
				break;
			default:

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取数组里面的中文
	 * 
	 * @param array
	 *            数组
	 * @return 数组汉字
	 */
	public static String[] getChByArry(String[] array) {
		// A null or empty array returns null rather than an empty array; otherwise each element
		// passes through getCh.
		String[] temp = null;
		if (array != null && array.length > 0) {
			temp = new String[array.length];
			int len = array.length;
			for (int i = 0; i < len; i++) {
				temp[i] = getCh(array[i]);
			}
		}
		return temp;
	}

	/**
	 * 获取字符串中的中文汉字
	 * 
	 * @param text
	 *            获取汉字的字符串
	 * @return 汉字字符
	 */
	public static String getCh(String text) {
		// Null or blank text yields an empty string.
		String result = "";
		if (text != null && !"".equals(text.trim())) {
			StringBuffer sb = new StringBuffer();
			// Each character is tested on its own against the range U+4E00 to U+9FA5, and commas
			// are kept as well, so "ab中,文1" yields "中,文".
			String regex = "[\u4e00-\u9fa5]+";
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				if (Pattern.matches(regex, String.valueOf(c)) || ",".equals(String.valueOf(c))) {
					sb.append(c);
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * String replaceAll
	 * 
	 * @param str
	 *            源字符串
	 * @param oldStr
	 *            要替换的字段
	 * @param newStr
	 *            目标字段
	 * @return 替换之后的字符串
	 */
	public static String replaceAll(String str, String oldStr, String newStr) {
		// The match is literal, not a regex; for example "a-b-c" with "-" to "+" copies "a", then
		// "+b", then "+c", giving "a+b+c".
		int oldStrLength = oldStr.length();
		StringBuffer dest = new StringBuffer();
		boolean flag = true;
		int index = str.indexOf(oldStr);
		int beforeIndex;
		if (index == -1) {
			flag = false;
			dest.append(str);
		} else {
			dest.append(str.substring(0, index));
		}
		while (flag) {
			dest.append(newStr);
			beforeIndex = index;
			// The search resumes just past the replaced occurrence, so matches never overlap:
			// "aaa" with "aa" to "b" gives "ba".
			index = str.indexOf(oldStr, index + oldStrLength);
			if (index == -1) {
				flag = false;
				dest.append(str.substring(beforeIndex + oldStrLength));
			} else {
				dest.append(str.substring(beforeIndex + oldStrLength, index));
			}
		}
		return dest.toString();
	}

	/**
	 * 获取要显示的时间格式如 **分钟前 **小时前 **天前，超过31天则原样返回
	 * 
	 * @param beginStr
	 *            传入的时间
	 * @return 时间相隔字符串
	 */
	public static String formatData(String beginStr) {
		// An unparseable string makes getInterval return 0, so such input prints as 0 minutes ago.
		StringBuffer sb = new StringBuffer();
		long m = getInterval(beginStr, 1);
		// The minute count picks the unit: 90 minutes falls in the hour branch, and getInterval
		// with unit 2 then prints 1 hour; 31 days or more returns the input unchanged.
		if (m < 60) {
			sb.append(m);
			sb.append("分钟之前");
		} else if (m < 60 * 24 && m >= 60) {
			// getInterval is called again here, which parses the string and reads the clock a
			// second time.
			sb.append(getInterval(beginStr, 2));
			sb.append("小时之前");
		} else if (m >= 60 * 24 && m < 60 * 24 * 31) {
			sb.append(getInterval(beginStr, 3));
			sb.append("天之前");
		} else {
			sb.append(beginStr);
		}
		return sb.toString();
	}

	/**
	 * 获取当前时间
	 * 
	 * @param format
	 *            转化格式
	 * @return 当前时间
	 */
	public static String getNow(String format) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(calendar.getTime());
	}

	/**
	 * 通过传入的byte[]创建图片文件
	 * 
	 * @param datas
	 *            图片数据
	 * @param fileName
	 *            保存文件的名字
	 * @return File
	 */
	public static File createFile(byte[] datas, String fileName) {
		File file = null;
		try {
			// Writes to the root of external storage and replaces any file with the same name
			// there.
			file = new File(Environment.getExternalStorageDirectory(), fileName);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(datas);
				fileOutputStream.flush();
			} finally {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 分隔 60分钟格式 如 1000 ==》 10:00
	 * 
	 * @param value
	 *            数值
	 * @return 分隔符的 10:00 格式
	 */
	public static String splitLength(String value) {
		// The value needs at least four characters, for example "0930" becomes "09:30"; shorter
		// input throws StringIndexOutOfBoundsException.
		String str = value.subSequence(0, 2) + ":";
		str += value.substring(2, 4);
		return str;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            提示信息
	 */
	public static void showInfo(Context context, String info) {
		// Toast.makeText needs a thread with a Looper, so call this from the UI thread.
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 获取String数据
	 * 
	 * @param value
	 *            数值字符串
	 * @return
	 */
	public static String getStr(String value) {
		// Maps both null and the literal text "null" to an empty string; any other value is
		// returned as is.
		if (value == null) {
			value = "";
		} else if (value.equals("null")) {
			value = "";
		}
		return value;
	}

	/**
	 * 判断是否为空
	 */
	public static void validateEmpty(Context context, String value, String errinfo) {
		// Only shows the message and returns nothing, so a caller that must stop on empty input
		// has to test the value itself.
		if (value == null || value.equals("")) {
			showInfo(context, errinfo);
		}
	}

	/**
	 * 通过正则表达式进行验证
	 * 
	 * @param context
	 *            上下文对象
	 * @param inputTxt
	 *            要验证的数值
	 * @param errinfo
	 *            验证不通过时提示的信息
	 * @param regx
	 *            验证的正则表达式
	 */
	public static void validateRegx(Context context, String inputTxt, String errinfo, String regx) {
		// matches() requires the whole input to match, so a regx of "\\d+" rejects "12a".
		Pattern p = Pattern.compile(regx);
		Matcher m = p.matcher(inputTxt);
		if (!m.matches()) {
			showInfo(context, errinfo);
		}
	}

	/**
	 * 按指定的格式得到当前系统日期
	 * 
	 * @param format
	 *            指定的格式
	 * @return 当前系统日期
	 */
	public static String getDay(String format) {
		DateFormat df = new SimpleDateFormat(format);
		Date date = new Date();
		return df.format(date);
	}

	/**
	 * 得到本周的第一天
	 * 
	 * @param format
	 *            指定的格式
	 * @return 本周的第一天
	 */
	public static String getStartDayOfWeek(String format) {
		DateFormat df = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		Calendar cpcalendar = (Calendar) calendar.clone();
		// Moves to the Sunday of the current week as the default locale's Calendar defines the
		// week; the time of day is kept.
		cpcalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return df.format(new Date(cpcalendar.getTimeInMillis()));
	}

	/**
	 * 得到本周的最后一天
	 * 
	 * @param format
	 *            指定的格式
	 * @return 本周的最后一天
	 */
	public static String getEndDayOfWeek(String format) {
		DateFormat df = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		Calendar cpcalendar = (Calendar) calendar.clone();
		// Same as above, but for Saturday of the current week.
		cpcalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		return df.format(new Date(cpcalendar.getTimeInMillis()));
	}

	/**
	 * 得到本月的第一天
	 * 
	 * @param format
	 *            指定的格式
	 * @return 本月的第一天
	 */
	public static String getStartDayOfMonth(String format) {
		DateFormat df = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		Calendar cpcalendar = (Calendar) calendar.clone();
		// Only the day changes to 1; month, year and time of day stay as they are.
		cpcalendar.set(Calendar.DAY_OF_MONTH, 1);
		return df.format(new Date(cpcalendar.getTimeInMillis()));
	}

	/**
	 * 得到本月的最后一天
	 * 
	 * @param format
	 *            指定的格式
	 * @return 本月的最后一天
	 */
	public static String getEndDayOfMonth(String format) {
		DateFormat df = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		Calendar cpcalendar = (Calendar) calendar.clone();
		// Setting day 1 before adding a month keeps Calendar from clamping, for example January 31
		// plus one month would land on February 28; in April the steps go April 1, then May 1,
		// then April 30.
		cpcalendar.set(Calendar.DAY_OF_MONTH, 1);
		cpcalendar.add(Calendar.MONTH, 1);
		cpcalendar.add(Calendar.DATE, -1);
		return df.format(new Date(cpcalendar.getTimeInMillis()));
	}

	public static int parseInt(String value) {
		int result = 0;
		if (value != null && !value.equals("")) {

			// Only null and "" map to 0; non-numeric text, including spaces, throws
			// NumberFormatException.
			result = Integer.parseInt(value);

		}
		return result;

	}

	public static float parseFloat(String value) {
		float result = 0;
		if (value != null && !"".equals(value)) {
			// Same contract as parseInt: null and "" give 0, and other unparseable text throws
			// NumberFormatException.
			result = Float.parseFloat(value);
		}
		return result;
	}

	/**
	 * 格式化浮点类，保留两位小数点
	 * 
	 * @param f
	 *            浮点数
	 * @return
	 */
	public static String formatFloat(float f) {
		// Minimum and maximum of two decimals, without grouping, in the default locale; for
		// example 1234.5f formats as "1234.50" and 3f as "3.00".
		NumberFormat nf = DecimalFormat.getInstance();
		// 保留两位小数
		nf.setMaximumFractionDigits(2);
		// 如果只想输出实际小数位数，可以不设置
		nf.setMinimumFractionDigits(2);
		nf.setGroupingUsed(false);
		return nf.format(f);
	}

	/** 替换出现的 &特殊字符 */
	public static String htmlEncode(String content) {
		// 如果包含特殊字符
		if (content != null && content != "" && content.contains("&")) {
			// Turns four entities back into characters, for example "a &lt; b" becomes "a < b";
			// other entities and strings without "&" come back unchanged.
			content = content.replace("&amp;", "&");
			content = content.replace("&lt;", "<");
			content = content.replace("&gt;", ">");
			content = content.replace("&quot;", "\"");
		}
		return content;
	}

	public static Bitmap getViewBitmap(View view) {
		if (view == null)
			return null;
		// Clearing focus and the pressed state makes the capture show the view in its normal
		// state.
		view.clearFocus();
		view.setPressed(false);
		// The cache flag and background color are saved here and restored after the copy.
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// A cache drawn over a non-transparent background is dropped, so the rebuild below draws
		// over transparency.
		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			Log.e("getViewBitmap", "failed getViewBitmap(" + view + ")", new RuntimeException());
			return null;
		}

		// The cache is copied because it is destroyed and recycled below; the returned bitmap does
		// not depend on the cache.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}

		return bitmap;
	}

	public static void saveMyBitmap(String saveFileName, Bitmap bitmap) throws IOException {
		// The file goes into the app's database folder with ".jpg" appended, and an existing file
		// of that name is deleted first.
		File f = new File(Command.BASE_FILE_PATH + saveFileName + ".jpg");
		if (f.exists()) {
			f.delete();
		}
		f.createNewFile();
		try {
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			try {
				// Compresses as JPEG at quality 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				Log.i("weibo", "bitmap save success !");
			} catch (IOException e) {
				e.printStackTrace();
				fOut.close();
			}
		} finally {
			// The bitmap is recycled whether or not the save worked, so the caller must not draw
			// it after this call.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed address leaves myFileUrl null, and the method returns null.
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			// Connect and read use Command's 20 s and 60 s timeouts; any IOException yields null,
			// and decodeStream also returns null for data it cannot decode.
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setConnectTimeout(Command.CONN_TIME_OUT);
			conn.setReadTimeout(Command.READ_TIME_OUT);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String getSDPath() {
		File sdDir = null;
		// The returned path always ends with a separator; without mounted media it falls back to
		// Command.BASE_FILE_PATH.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录,/sdcard
			File sdIMG = new File(sdDir.toString() + File.separator + "com.draririx.android.img");
			if (!sdIMG.exists()) {
				// mkdir creates only the last folder level, directly under the external storage
				// root.
				sdIMG.mkdir();
			}
			return sdIMG.toString() + File.separator;
		} else {
			return Command.BASE_FILE_PATH;
		}

	}

	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			// Stays -1 when the package manager cannot find PACKAGENAME.
			verCode = context.getPackageManager().getPackageInfo(PACKAGENAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	public static String getVerName(Context context) {
		String verName = "";
		try {
			// Stays an empty string when the package is not found.
			verName = context.getPackageManager().getPackageInfo(PACKAGENAME, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

}
