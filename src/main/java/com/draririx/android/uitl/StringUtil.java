package com.draririx.android.uitl;

import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * 在字符串中查找指定字符串
	 * 
	 * @param _content 目标
	 * @param _strStart 开始数据标识例如:<img attr=128>，则“<img"”为开始标识
	 * @param _pos 起始游标
	 * @return 开始标识首字符之后的内容，找不到时为第一个字符之后的内容
	 */
	public static String findString(String _content, String _strStart, int _pos) {
		int index;
		index = _content.indexOf(_strStart, _pos);
		if (index == -1) {
			index = 0;
		}
		return _content.substring(index + 1);
	}
	
	/**
	 * 在字符串中查找指定字符串
	 * @param _content
	 * @param _strStart
	 * @param _strEnd
	 * @return _strStart 与 _strEnd 之间的内容，找不到 _strStart 时为空字符串
	 */
	public static String findString(String _content,String _strStart,String _strEnd){
	
		int start, end;
		start = _content.indexOf(_strStart);
		if (start == -1) {
			return "";
		} else
			start = start + _strStart.length();
		// The search for _strEnd starts one character past the end of _strStart, so a _strEnd
		// right after _strStart is skipped. For example, "a[b]c" with "[" and "]" gives "b". If
		// there is no _strEnd, the rest of the string is returned.
		end = _content.indexOf(_strEnd, start + 1);
		if (end == -1)
			end = _content.length();
		return _content.substring(start, end);
	}
	
	/**
	 * 转换成字符串
	 * 
	 * @param b byte
	 * @return 字符串
	 */
	public static String toHexString(byte b) {
		String bstr = null;
		try {
			// Masking and OR-ing always give eight hex digits "ffffffXX", and substring(6) keeps
			// the two low digits. For example, byte 0x0a gives "ffffff0a", which becomes "0a".
			bstr = Integer.toHexString(b & 0xff | 0xffffff00).substring(6);
		} catch (Exception ee) {
		}
		return bstr;
	}
	
	/**
	 * 统计str包含的字数.英文为0.5个，中文为1个
	 * 
	 * @param str
	 * @return
	 */
	public static int getWordCount(CharSequence str) {
		int len = 0;
		if (str != null) {
			len = str.length();
			int nowt = 0;
			int retlen = 0;
			// Counts per char: code points of 255 or more add 1 each. Smaller ones add 1 for every
			// odd occurrence, so 3 ASCII chars count as 2 (rounded up).
			for (int i = 0; i < len; i++) {
				int cl = Character.codePointAt(str, i);
				if (cl >= 255) // 中文
					retlen++;
				else if (cl >= 0 && cl < 255) // 英文
				{
					nowt++;
					if(nowt==2){
						nowt=0;
					}
					else{
						retlen++;
					}
				}
			}
			return retlen;
		}
		return len;
	}
	
	/**
	 * 
	 * @param sUrl 原字符串
	 * @return 编码后的字符串
	 */
	public static String urlEncode(String sUrl) {
		// null gives "". Chars listed below are percent-escaped, other ASCII passes through, and
		// the rest goes through toUTF8.
		if (sUrl != null) {
			StringBuffer StrUrl = new StringBuffer();
			int strLength = sUrl.length();
			for (int i = 0; i < strLength; i++) {
				char c = sUrl.charAt(i);
				switch (c) // 以下的符号处理非utf-8字符的uri
				{
				case '<':
					StrUrl.append("%3c");
					break;
				case '>':
					StrUrl.append("%3e");
					break;
				case '\'':
					StrUrl.append("%27");
					break;
				case '^':
					StrUrl.append("%5e");
					break;
				case '\\':
					StrUrl.append("%5c");
					break;
				case '[':
					StrUrl.append("%5b");
					break;
				case ']':
					StrUrl.append("%5d");
					break;
				case '#':
					StrUrl.append("%23");
					break;
				case '&':
					StrUrl.append("%26");
					break;
				case '{':
					StrUrl.append("%7b");
					break;
				case '}':
					StrUrl.append("%7d");
					break;
				case '.':
					StrUrl.append("%2E");
					break;
				case '+':
					StrUrl.append("%2b");
					break;
				case '/':
					StrUrl.append("%2F");
					break;
				case '~':
					StrUrl.append("%7e");
					break;
				case '%':
					StrUrl.append("%25");
					break;
				case ' ':
					StrUrl.append("%20");
					break;
				default:
					if (c < 0x80)
						StrUrl.append(sUrl.charAt(i));
					else
						StrUrl.append(toUTF8(c));
				}
			}
			return StrUrl.toString();
		}
		return "";
	}
	
	/**
	 * 字符转换为uri
	 * 
	 * @param ch 字符
	 * @return 转换后的内容
	 */
	public static String toUTF8(char ch) {
		// Writes the char as escaped UTF-8 bytes: 'é' (0xE9) gives %c3%a9 and '中' (0x4E2D) gives
		// %e4%b8%ad. Chars outside the BMP arrive as separate surrogate chars.
		StringBuffer outUTF8 = new StringBuffer();
		// 1字节
		if (ch < 0x80)
			outUTF8.append(ch);
		else if (ch < 0x800) {
			// 2字节
			outUTF8.append("%" + toHexString((byte) (0xc0 | (ch >> 6))));
			outUTF8.append("%" + toHexString((byte) (0x80 | (ch & 0x3f))));
		} else {
			// 3字节
			outUTF8.append("%" + toHexString((byte) (0xe0 | (ch >> 12))));
			outUTF8.append("%" + toHexString((byte) (0x80 | ((ch >> 6) & 0x3f))));
			outUTF8.append("%" + toHexString((byte) (0x80 | (ch & 0x3f))));
		}
		return outUTF8.toString();
	}
	
	
	/**
	 * null 转为空字符串
	 * @param str
	 * @return 返回 空字符串或字符串
	 */
	public static String getNullStr(String str)
	{
		String ret="";
		if(str!=null)
			ret=str;
		return ret;
	}

	/** 表情图片缓存大小. */
	private static final int IMAGE_CACHE_CAPACITY = 100;
	/** 表情图片缓存. */
	private static LinkedHashMap<String, Drawable> imageCache = new LinkedHashMap<String, Drawable>(IMAGE_CACHE_CAPACITY, 0.75f, true);
	/**
	 * 缓存表情图片, 缓存满时删除imageCache中特定范围的数据, 释放内存.
	 */
	static void cachedFace(String faceName,Drawable image) {
	    synchronized (imageCache) {
	        // When full, this drops the oldest entries until 75 remain (100 leaves 25 removed),
	        // then adds the new one, giving 76.
	        if (imageCache.size() >= IMAGE_CACHE_CAPACITY) {
	            Iterator<String> itr = imageCache.keySet().iterator();
	            for (; itr.hasNext() && imageCache.size() > IMAGE_CACHE_CAPACITY * .75f;) {
	                itr.next();
	                itr.remove();
	            }
	        }
	        imageCache.put(faceName, image);
	    }
	}
	private static Pattern facePattern;
	/**
	 * 请求表情资源的正则
	 * @return
	 */
	static Pattern getFacePattern() {
		if (null == facePattern) {
			// Matches a bracketed name with no whitespace, e.g. "[smile]", with the name in group
			// 1; the lazy quantifier stops at the first "]".
			facePattern = Pattern.compile("\\[(\\S+?)\\]");
		}
		return facePattern;
	}
	private static Pattern stringPattern;
	
	/**
	 * 动态网址等正则
	 * @return
	 */
	static Pattern getStringPattern() {
		if (null == stringPattern) {
			String symbol = "[^\\x20-\\x2F]&&[^\\x3A-\\x40]&&[^\\x5B-\\x5E]&&[^\\x60]&&[^\\x7B-\\x7E]";
			String symbolcn = "&&[^\uFF01]&&[^\u201C]&&[^\uFF03]&&[^\uFF04]&&[^\uFF05]&&[^\uFF06]&&[^\u2018]&&[^\uFF08]&&[^\uFF09]&&[^\uFF0A]&&[^\uFF0B]&&[^\uFF0C]&&[^\uFF0D]&&[^\u3002]&&[^\uFF0F]&&[^\uFF1A]&&[^\uFF1B]&&[^\uFF1C]&&[^\uFF1D]&&[^\uFF1E]&&[^\uFF1F]&&[^\u2026\uFFFD?]&&[^\uFFFD?]&&[^\uFF5B]&&[^\uFF5C]&&[^\uFF5D]&&[^\uFF5E]&&[^\uFF3B]&&[^\uFF3D]&&[^\u300A]&&[^\u300B]&&[^\u300C]&&[^\u300D]&&[^\u300E]&&[^\u300F]&&[^\u3016]&&[^\u3017]&&[^\u3010]&&[^\u3011]";
			// http://(...)链接, #(...)# 话题, @(...) 以@开头
			stringPattern = Pattern.compile(
					"http://[[\\S]&&\\p{ASCII}]+|#([^#]+)#|\\@["+symbol+symbolcn+"&&[\\S]]+", Pattern.CASE_INSENSITIVE);
		}
		return stringPattern;
	}
	
}
