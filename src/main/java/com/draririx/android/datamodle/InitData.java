/*
 * Parses the app start-up response into version and update details, notice, share text, server
 * date and rating link, plus the "pmtZone" images as ImageData. All nine string keys and the array
 * are required; any missing key aborts construction with JSONException.
 */
package com.draririx.android.datamodle;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitData {

	public String isCollectData = ""; // 是否收集数据
	public String appVersion = ""; // 最新版本号
	public String appDownurl = ""; // 最新版下载地址
	public String upGradeDesc = ""; // 最新版本描述
	public String notice = ""; // app公告
	public String searchFrom = ""; // app搜索
	public String shareMsg = ""; // 分享 内容
	public String sysDate = ""; // 服务器
	public String ratingUrl = ""; // 评分 网址
	public List<ImageData> data = new ArrayList<ImageData>();

	public InitData(JSONObject obj) throws JSONException {
		// Logs the whole raw response under the "json" tag before any parsing, so it appears even
		// when a later key is missing.
		Log.i("json", obj.toString());
		isCollectData = obj.getString("isCollectData");
		appVersion = obj.getString("appVersion");
		appDownurl = obj.getString("appDownurl");
		upGradeDesc = obj.getString("upGradeDesc");
		notice = obj.getString("notice");
		searchFrom = obj.getString("searchFrom");
		shareMsg = obj.getString("shareMsg");
		sysDate = obj.getString("sysDate");
		ratingUrl = obj.getString("ratingUrl");

		// Entries are appended in array order; one malformed entry throws and discards the whole
		// object.
		JSONArray imgJson = obj.getJSONArray("pmtZone");
		for (int i = 0; i < imgJson.length(); i++) {
			JSONObject object = imgJson.getJSONObject(i);
			data.add(new ImageData(object));
		}

		Log.i("appVersion", appVersion);
	}

}
