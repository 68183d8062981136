/*
 * Wraps the shop's mobile HTTP services. Each public request method builds an endpoint URL, sends
 * it through the shared AsyncWeiboRunner with a fresh CustomListener, then reads the text that
 * listener captured. That text becomes model objects, or is returned as raw text. The PARSE_*
 * codes pick which model constructor parseAsJSONArray or parseAsJSONObject applies, so the
 * caller's declared result type must match the code passed. Parse failures are absorbed: list
 * methods fall back to an empty list, object methods to null, and the version lookup to -2. Two
 * separate helpers post a status through the Weibo client and fetch images through a disk cache.
 */
package com.draririx.android.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.draririx.android.datamodle.CXArea;
import com.draririx.android.datamodle.CheckAddress;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.GoodsDetail;
import com.draririx.android.datamodle.GoodsListModle;
import com.draririx.android.datamodle.InitData;
import com.draririx.android.datamodle.MiddleKind;
import com.draririx.android.datamodle.OrderDetail;
import com.draririx.android.datamodle.OrderHistory;
import com.draririx.android.datamodle.PHModle;
import com.draririx.android.datamodle.Province;
import com.draririx.android.datamodle.SendAddress;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.datamodle.SmallKind;
import com.draririx.android.datamodle.TuiJianData;
import com.draririx.android.datamodle.ZXInfo;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.Command;
import com.draririx.android.uitl.FileUitls;
import com.draririx.android.uitl.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import weibo4android.Status;
import weibo4android.Weibo;
import weibo4android.WeiboException;

/**
 * The per-call CustomListener carries each response, so an instance keeps no per-request state
 * beyond its runner.
 */
public class WebApi {
	/**
	 * Every request passes this same id, so a RequestListener shared across calls cannot tell them
	 * apart by reqid.
	 */
	private static final int REQUEST_ID = 1;

	/**
	 * Built once in the constructor and used by every request method of this instance.
	 */
	private AsyncWeiboRunner runner;

	/**
	 * These codes are only tags for the switch statements in parseAsJSONArray and
	 * parseAsJSONObject. A code matched by neither switch produces no objects.
	 */
	protected static final int PARSE_BIGKIND = 100;

	protected static final int PARSE_SMALLKIND = 101;

	protected static final int PARSE_SHOUCANG = 103;

	protected static final int PARSE_MIDDLEKIND = 104;

	protected static final int PARSE_GOODSLIST = 105;

	protected static final int PARSE_GOODSDETAIL = 106;

	protected static final int PARSE_COMINFO = 107;

	protected static final int PARSE_PRICEDIFF = 108;

	protected static final int PARSE_CXINFO = 109;

	protected static final int PARSE_ADDRESS = 110;

	protected static final int PARSE_ADDRESSVERSION = 111;

	protected static final int PARSE_GOODS = 102;

	protected static final int PARSE_CHECK_PRICE = 113;

	protected static final int PARSE_ORDER_HISTORY = 114;

	protected static final int PARSE_CANCLE = 115;

	protected static final int PARSE_ORDER_DETAIL = 116;

	protected static final int PARSE_INIT_INFO = 117;

	protected static final int PARSE_KEY_WORD = 118;

	protected static final int PARSE_CX = 119;

	protected static final int PARSE_PH = 120;

	protected static final int PARSE_BRAND_KIND = 121;

	protected static final int PARSE_BRAND_ALL = 122;

	protected static final int PARSE_TUIJIAN = 123;

	protected static final int PARSE_PLACE_CHECK = 124;

	protected static final int PARSE_SEND_ADDRESS = 125;

	public WebApi() {
		// The runner wraps whatever HttpClient.getInstance() supplies, so all WebApi instances
		// send requests through that client.
		HttpClient client = HttpClient.getInstance();
		runner = new AsyncWeiboRunner(client);
	}

	/**
	 * 频繁查询
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<PHModle> phList(List<NameValuePair> params,
			RequestListener listener) {
		// The wrapper records the response and also forwards each callback to the caller's
		// listener, which may be null.
		CustomListener mCustomListener = new CustomListener(listener);
		// The outer parseGetUrl call gets null params and returns its input unchanged. The URL is
		// therefore the endpoint plus the URL-encoded query string.
		String url = parseGetUrl(parseGetUrl(

		"https://shop-api.example:5111/drariRix/mobile/productSearchService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		// This is null unless onComplete ran before request returned. In that case
		// parseAsJSONArray hits an exception on null and returns an empty list.
		String response = mCustomListener.getResponse();
		// The log line uses the unencoded form only for readability; the request itself carried
		// the encoded query.
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		return this.<List<PHModle>> parseAsJSONArray(response, PARSE_PH);

	}

	/**
	 * 大类查询
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public GoodsListModle goodsList(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		// No query string is built here; the params travel in the POST body through
		// parsePostParams.
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/productSearchService", null), null);
		runner.request(REQUEST_ID, url, parsePostParams(params),

		AsyncWeiboRunner.POST_METHOD, mCustomListener, false);
		String response = mCustomListener.getResponse();
		// The logged URL shows the params in query form even though the request sent them in the
		// body.
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		// Returns null if the response is not a JSON object, or if GoodsListModle's constructor
		// throws.
		return this.<GoodsListModle> parseAsJSONObject(response, PARSE_GOODS);
	}

	/**
	 * 中类列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<MiddleKind> middleList(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(

		"https://shop-api.example:5111/drariRix/mobile/appDictionaryService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/appDictionaryService", params));
		// Each array element becomes a MiddleKind. Elements that are not JSON objects are skipped.
		return this.<List<MiddleKind>> parseAsJSONArray(response,
				PARSE_MIDDLEKIND);

	}

	/**
	 * 小类列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<SmallKind> smallList(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/appDictionaryService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/appDictionaryService", params));
		// Same endpoint as middleList; only the parse code differs, so the caller's params decide
		// which dictionary comes back.
		return this.<List<SmallKind>> parseAsJSONArray(response,
				PARSE_SMALLKIND);
	}

	/**
	 * 促销商品列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<CXArea> cxList(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(
				parseGetUrl("https://shop-api.example:5111/drariRix/mobile/appPmtZoneService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/appPmtZoneService", params));
		// A response that is a single object rather than an array still yields a one-element list.
		return this.<List<CXArea>> parseAsJSONArray(response, PARSE_CX);
	}

	/**
	 * 商品详细信息
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public GoodsDetail goodsDetails(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/productSearchService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		// Same endpoint as phList and priceDiff; the params choose the operation, and this call
		// expects a JSON object back.
		return this.<GoodsDetail> parseAsJSONObject(response, PARSE_GOODSDETAIL);
	}

	/**
	 * 比价列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<SiteDiff> priceDiff(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/productSearchService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		// PARSE_PRICEDIFF and PARSE_CHECK_PRICE both build SiteDiff, so this method and checkPrice
		// differ only in the params callers send.
		return this.<List<SiteDiff>> parseAsJSONArray(response,
				PARSE_PRICEDIFF);
	}

	/**
	 * 公司列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<ComInfo> comInfo(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/appInitService", params),
				null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/appInitService", params));
		// Uses the same init endpoint as initData, but expects an array of company entries rather
		// than one object.
		return this.<List<ComInfo>> parseAsJSONArray(response, PARSE_COMINFO);

	}

	/**
	 * 促销信息
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public ZXInfo cxInfo(List<NameValuePair> params, RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/productSearchService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		// The PARSE_CXINFO code maps to a ZXInfo object.
		return this.<ZXInfo> parseAsJSONObject(response, PARSE_CXINFO);
	}
	
	
	/**
	 * Queries the district service and turns each array element into a CheckAddress; an empty list
	 * means nothing parseable came back.
	 */
	public List<CheckAddress> checkAddress(List<NameValuePair> params, RequestListener listener){
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/districtService", params),
				null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/districtService", params));
		return this.<List<CheckAddress>> parseAsJSONArray(response,
				PARSE_PLACE_CHECK);
	}

	/**
	 * 地址版本
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public int addrVersion(List<NameValuePair> params, RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/districtService", params),
				null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		// Reads the integer under "ver". If the text fails to parse, is an empty object or array,
		// or lacks the key, the result stays at parseAsJSON's default of -2.
		return this.parseAsJSON(response, "ver");
	}

	/**
	 * 地址列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public List<Province> addrInfo(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/districtService", params),
				null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		// Unlike most request methods, this one does not log the request URL.
		return this.<List<Province>> parseAsJSONArray(response, PARSE_ADDRESS);
	}

	/**
	 * 比价
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */
	public List<SiteDiff> checkPrice(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/productSearchService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		// Returns the same SiteDiff list type as priceDiff; see that method for how the two
		// differ.
		return this.<List<SiteDiff>> parseAsJSONArray(response,
				PARSE_CHECK_PRICE);
	}

	/**
	 * 直接下单
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */
	public String orderNow(List<NameValuePair> params, RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		// Posts the order fields in the body against the bare endpoint URL.
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/orderService", null), null);
		runner.request(REQUEST_ID, url, parsePostParams(params),
				AsyncWeiboRunner.POST_METHOD, mCustomListener, false);
		String response = mCustomListener.getResponse();
		// Logs the endpoint only, since null params add no query string.
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/orderService", null));
		// The raw text is handed back unparsed and may be null if no onComplete arrived.
		return response;
	}

	/**
	 * 历史订单列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */
	public List<OrderHistory> orderHistoryList(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/orderService", params),
				null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/orderService", params));
		return this
				.<List<OrderHistory>> parseAsJSONArray(response, PARSE_ORDER_HISTORY);
	}

	/**
	 * 取消订单
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */
	public boolean cancleOrder(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl("https://shop-api.example:5111/drariRix/mobile/orderService", params),
				null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/orderService", params));
		// Success is judged only by the text prefix. For example, "success" gives true, while
		// null, "" or "fail" gives false.
		return response != null && response.startsWith("su");
	}

	/**
	 * 推荐列表
	 * 
	 * @param params
	 * @param listener
	 * @return
	 */

	public TuiJianData tuiJian(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/appSettingService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/appSettingService", params));
		// Returns null when the body is not a single JSON object.
		return this.<TuiJianData> parseAsJSONObject(response, PARSE_TUIJIAN);
	}

	/**
	 * 发送意见
	 */
	public String sendIdea(List<NameValuePair> params, RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/collectService", null), null);
		// The feedback fields go in the POST body; the log line below still prints them as a query
		// string.
		runner.request(REQUEST_ID, url, parsePostParams(params),
				AsyncWeiboRunner.POST_METHOD, mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/collectService", params));
		// The raw response is returned unparsed, so callers interpret its content.
		return response;
	}
	/**
	 * 初始化信息
	 */
	public InitData initData(List<NameValuePair> params,  RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/appInitService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/appInitService", params));
		// PARSE_INIT_INFO builds one InitData from a JSON object; on failure the result is null.
		return this.<InitData> parseAsJSONObject(response, PARSE_INIT_INFO);
	}
	/**
	 * 热点搜索
	 */
	public List<String> keyWords(List<NameValuePair> params,RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/productSearchService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/productSearchService", params));
		// Each element must be an object with a "keyName" string. Any element without one throws a
		// JSONException inside the parser, gets skipped, and leaves only the valid keywords.
		return this.<List<String>> parseAsJSONArray(response, PARSE_KEY_WORD);
	}

	/**
	 * 订单详情
	 */
	public List<OrderDetail> orderDetail(List<NameValuePair> params, RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(parseGetUrl(
				"https://shop-api.example:5111/drariRix/mobile/orderService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response",
				parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/orderService", params));
		// Uses the order endpoint like orderHistoryList, but each element becomes an OrderDetail.
		return this.<List<OrderDetail>> parseAsJSONArray(response, PARSE_ORDER_DETAIL);
	}
	/**
	 * 操作历史
	 */
	public String optType(List<NameValuePair> params,
			RequestListener listener) {
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(
				parseGetUrl("https://shop-api.example:5111/drariRix/mobile/collectService", params), null);
		// Passes true as the final flag, where every other request method here passes false.
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, true);
		String response = mCustomListener.getResponse();
		Log.i("opt", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/collectService", params));
		// The response is returned as raw text; optTypeSend ignores it.
		return response;
	}
	
	
	/**
	 * 地址
	 */
	public List<SendAddress> getAddress(List<NameValuePair> params, RequestListener listener){
		CustomListener mCustomListener = new CustomListener(listener);
		String url = parseGetUrl(
				parseGetUrl("https://shop-api.example:5111/drariRix/mobile/orderService", params), null);
		runner.request(REQUEST_ID, url, null, AsyncWeiboRunner.GET_METHOD,
				mCustomListener, false);
		String response = mCustomListener.getResponse();
		Log.i("response", parseGetUrlUnEncode("https://shop-api.example:5111/drariRix/mobile/orderService", params));
		// Each element of the order-service reply becomes a SendAddress.
		return this
				.<List<SendAddress>> parseAsJSONArray(response, PARSE_SEND_ADDRESS);
	}

	/**
	 * Builds the operation parameters with UrlManage.getOptParams and sends them through optType
	 * with no listener. Any exception is printed and swallowed, so the caller learns nothing of
	 * failure.
	 */
	public void optTypeSend(String optType, String optContent) {
		try {
			ParamBuilder param = UrlManage
					.getOptParams(optType, optContent);
			optType(param.getParamList(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts msg using the token and secret held by OAuthConstant. It attaches a fixed local image
	 * file when that file exists and is readable. Returns true only when the returned status has
	 * non-blank text, and false on a WeiboException or blank text.
	 */
	public static boolean postMsg(String msg) {
		boolean success = true;
		Weibo weibo = OAuthConstant.getInstance().getWeibo();
		// The token must be set on the shared Weibo object before either update call, or the post
		// goes out without credentials.
		weibo.setToken(OAuthConstant.getInstance().getToken(),
				OAuthConstant.getInstance().getTokenSecret());
		File file = new File("/data/data/com.draririx.android/databases/momyer_cap_img.jpg");
		// Without a readable regular file at that path, the post is sent as text only.
		if (!file.isFile() || !file.canRead()) {
			try {
				Status status = weibo.updateStatus(msg);
				// trimToEmpty turns null into "", so a status with null or whitespace-only text
				// counts as failure.
				if (!"".equals(StringUtils.trimToEmpty(status.getText()))) {
					return success;
				}
			} catch (WeiboException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Status status = weibo.uploadStatus(msg, file);
				if (!"".equals(StringUtils.trimToEmpty(status.getText()))) {
					return success;
				}
			} catch (WeiboException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns a bitmap for url, first looking in a disk cache under /sdcard/cosbuyer and
	 * downloading only on a cache miss. Returns null when the download throws.
	 */
	public Bitmap getBitmap(String url) {
		File filePath = new File("sdcard/cosbuyer/");
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		String filePathName = "/sdcard/cosbuyer/"
				+ url.replace("/", "_")
				.replace(":", "");
		Bitmap bmp = FileUitls.getImageFromDisk(filePathName);
		// Cache miss: download the whole body into memory before decoding.
		if (bmp == null) {
			// 网络获取
			byte[] data = new byte[512];
			ByteArrayOutputStream osImage = new ByteArrayOutputStream();

			try {
				URL myFileUrl = new URL(url);
				URLConnection uConn = myFileUrl.openConnection();
				uConn.setConnectTimeout(Command.CONN_TIME_OUT);
				uConn.setReadTimeout(Command.READ_TIME_OUT);
				uConn.connect();

				InputStream is = uConn.getInputStream();
				try {
					int iImageLen = -1;
					// Reads in 512-byte chunks until read returns -1 at end of stream, copying
					// only the iImageLen bytes actually filled each time.
					while ((iImageLen = is.read(data)) != -1) {
						osImage.write(data, 0, iImageLen);
					}
				} finally {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download skips both decoding and the cache write, so a later call
				// retries the network.
				return null;
			}

			byte[] bitMapData = osImage.toByteArray();
			// decodeByteArray returns null for bytes it cannot decode, and that null is what the
			// caller receives.
			bmp = BitmapFactory
					.decodeByteArray(bitMapData, 0, bitMapData.length);

			// The downloaded bytes are stored under the cache name, so the next call for the same
			// URL reads them from disk.
			FileUitls.writeDisk(bitMapData, filePathName);
		}
		return bmp;
	}

	/**
	 * Appends params to baseUrl as a query string with URL-encoded values. A null or empty list
	 * returns baseUrl unchanged, which is why the request methods can wrap it in a second call
	 * with null.
	 */
	private String parseGetUrl(String baseUrl, List<NameValuePair> params) {
		String result = baseUrl;
		if (params != null && params.size() != 0) {
			int cnt = params.size();
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(result);
			for (int i = 0; i < cnt; i++) {
				NameValuePair nPair = params.get(i);
				// The first pair opens the query with "?" and later pairs join with "&". For [a=1,
				// b=x y], this produces base?a=1&b= followed by the encoded form of "x y".
				if (i == 0) {
					sBuffer.append("?");
				} else {
					sBuffer.append("&");
				}
				// Only values are encoded; names are appended as given.
				sBuffer.append(nPair.getName()).append("=")
						.append(StringUtil.urlEncode(nPair.getValue()));

			}
			result = sBuffer.toString();
		}
		return result;
	}
	
	/**
	 * Same layout as parseGetUrl but with raw values. The request methods use it only to build log
	 * text.
	 */
	private String parseGetUrlUnEncode(String baseUrl, List<NameValuePair> params) {
		String result = baseUrl;
		if (params != null && params.size() != 0) {
			int cnt = params.size();
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(result);
			for (int i = 0; i < cnt; i++) {
				NameValuePair nPair = params.get(i);
				if (i == 0) {
					sBuffer.append("?");
				} else {
					sBuffer.append("&");
				}
				sBuffer.append(nPair.getName()).append("=")
						.append(nPair.getValue());

			}
			result = sBuffer.toString();
		}
		return result;
	}

	/**
	 * Parses response into a Vector holding one object per JSON array element, with type choosing
	 * the constructor, and casts it to the caller's T without any check. It never returns null:
	 * failure to parse gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	private <T> T parseAsJSONArray(String response, int type) {
		List<Object> objects = new Vector<Object>();
		JSONArray jsonArray = null;
		try {
			// a single object is wrapped so it parses as a one-element array
			if (!response.startsWith("[")) {
				StringBuffer buff = new StringBuffer();
				buff.append("[").append(response).append("]");
				response = buff.toString();
			}
			// A null response throws at startsWith, and malformed text throws here. Both are
			// caught, which leaves jsonArray null and the list empty.
			jsonArray = new JSONArray(response);
		} catch (Exception ex) {
		}
		if (jsonArray != null) {
			int objCnt = jsonArray.length();
			for (int i = 0; i < objCnt; ++i) {
				JSONObject jsonObject = null;
				Object object = null;
				try {
					// getJSONObject throws for non-object elements such as strings or numbers. The
					// catch below skips that element and continues with the next.
					jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						// A type code with no case leaves object null, so the element is dropped
						// rather than added.
						switch (type) {
						case PARSE_PH:
							object = new PHModle(jsonObject);
							break;

						case PARSE_SMALLKIND:
							object = new SmallKind(jsonObject);
							break;

						case PARSE_MIDDLEKIND:
							object = new MiddleKind(jsonObject);
							break;

						case PARSE_KEY_WORD:
							// This case adds a String instead of a model object, so keyWords gets
							// a List<String>.
							object = jsonObject.getString("keyName");
							break;

						case PARSE_CX:
							object = new CXArea(jsonObject);
							break;

						case PARSE_COMINFO:
							object = new ComInfo(jsonObject);
							break;

						case PARSE_PRICEDIFF:
							object = new SiteDiff(jsonObject);
							break;

						case PARSE_CHECK_PRICE:
							object = new SiteDiff(jsonObject);
							break;

						case PARSE_ADDRESS:
							object = new Province(jsonObject);
							break;

						case PARSE_ORDER_HISTORY:
							object = new OrderHistory(jsonObject);
							break;

						case PARSE_ORDER_DETAIL:
							object = new OrderDetail(jsonObject);
							break;
							
						case PARSE_PLACE_CHECK:
							object = new CheckAddress(jsonObject);
							break;
							
						case PARSE_SEND_ADDRESS:
							object = new SendAddress(jsonObject);
							break;
						}
						// Only successfully built objects enter the list, so its size can be
						// smaller than the array length.
						if (object != null) {
							Log.i("object", object.toString());
							objects.add(object);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		Log.i("object", "meizhuang response is : " + response);
		Log.i("object", "meizhuang object size is : " + objects.size());
		// The caller's generic type must fit a list of the objects built for that code; a mismatch
		// surfaces later as a ClassCastException at the caller.
		return (T) objects;
	}

	/**
	 * Builds a single model from a JSON object, with type choosing the class. Any exception,
	 * including a null or non-object response, leaves the result null.
	 */
	@SuppressWarnings("unchecked")
	private <T> T parseAsJSONObject(String response, int type) {
		Object result = null;
		try {
				// Unlike parseAsJSONArray, this does no wrapping: an array response throws here
				// and the method returns null.
				JSONObject jsonObject = new JSONObject(response);
				switch (type) {
				case PARSE_GOODS:
					result = new GoodsListModle(jsonObject);
					break;
				case PARSE_GOODSDETAIL:
					result = new GoodsDetail(jsonObject);
					break;
				case PARSE_CXINFO:
					result = new ZXInfo(jsonObject);
					break;
				case PARSE_TUIJIAN:
					result = new TuiJianData(jsonObject);
					break;
				case PARSE_INIT_INFO:
					result = new InitData(jsonObject);
					break;
				}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.i("object", "meizhuang response is : " + response);
		// The unchecked cast means the caller must pass the code whose model matches its declared
		// return type.
		return (T) result;
	}

	/**
	 * Reads one integer field from the first JSON object in response. The value -2 is the sentinel
	 * returned for every failure path.
	 */
	private int parseAsJSON(String response, String key) {
		int value = -2;
		JSONObject jsonObject = null;
		try {
			// Wrapping lets a bare object be read the same way as an array. For example, {"ver":3}
			// becomes [{"ver":3}], element 0 is that object, and the method returns 3.
			if (!response.startsWith("[")) {
				StringBuffer buff = new StringBuffer();
				buff.append("[").append(response).append("]");
				response = buff.toString();
			}
			JSONArray jsonArray = new JSONArray(response);
			// An empty array such as "[]" returns -2 immediately.
			if (jsonArray == null || jsonArray.length() == 0) {
				return value;
			}
			jsonObject = jsonArray.getJSONObject(0);
		} catch (Exception ex) {
		}
		if (jsonObject != null) {
			// An empty object {} has no key to read, so the method returns -2.
			if (jsonObject.length() == 0) {
				return value;
			} else {
				try {
					// If the key is missing or not an int, getInt throws before assigning, so
					// value stays -2.
					value = jsonObject.getInt(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("object", "meizhuang response is : " + value);
				Log.i("object", "meizhuang object size is : " + value);
			}
		}
		return value;
	}

	/**
	 * Converts name/value pairs into the PostParameter array the runner sends as a POST body. It
	 * returns null for a null or empty list.
	 */
	private PostParameter[] parsePostParams(List<NameValuePair> params) {
		PostParameter[] result = null;
		// The array is sized to the full list, so null entries skipped below leave trailing null
		// slots. For example, three pairs with one null give a length-3 array whose last slot is
		// null.
		if (params != null && params.size() > 0) {
			result = new PostParameter[params.size()];
			int cnt = 0;
			for (NameValuePair p : params) {
				if (p != null) {
					result[cnt] = new PostParameter(p.getName(), p.getValue());
					cnt++;
				}
			}
		}
		return result;
	}

	/**
	 * Captures the text from onComplete so a request method can read it after runner.request, and
	 * passes every callback through to an optional outer listener.
	 */
	private class CustomListener implements RequestListener {

		private String response = null;
		private RequestListener listener = null;

		public CustomListener(RequestListener listener) {
			this.listener = listener;
		}

		@Override
		public void onComplete(int reqid, String response) {
			// The response is stored before forwarding, so it is recorded even if the outer
			// listener throws.
			this.response = response;

			// The outer listener is optional; optTypeSend passes null.
			if (null != this.listener) {
				this.listener.onComplete(reqid, response);
			}
		}

		@Override
		public void onIOException(int reqid, Exception exception) {
			// Errors are only forwarded, never stored, so after a failure getResponse stays null
			// and the request methods return their empty or null results.
			if (null != this.listener) {
				this.listener.onIOException(reqid, exception);
			}
		}

		@Override
		public void onWeiboError(int reqid, String error) {
			if (null != this.listener) {
				this.listener.onWeiboError(reqid, error);
			}
		}

		/**
		 * Returns null until onComplete has stored a response.
		 */
		public String getResponse() {
			return this.response;
		}
	}

}
