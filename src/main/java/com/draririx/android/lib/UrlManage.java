/*
 * Builds the parameter sets for the app's server calls and holds the service addresses they are
 * meant for. Each static builder creates a fresh ParamBuilder and appends a common device header
 * read from AppInfo at call time: phone, module, deviceId, deviceType, platForm, from and
 * appVersion. It then adds an action name that selects the server operation and any fields the
 * call needs. Some builders also add an optType from OptType. The builders only assemble values
 * and none of them sends a request.
 */
package com.draririx.android.lib;

import android.util.Log;

import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.CheckAddress;
import com.draririx.android.datamodle.CheckPriceValues;
import com.draririx.android.uitl.AppInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UrlManage {

	/**
	 * Every service constant below is built from this root, so changing it moves all of them
	 * together.
	 */
	public static final String URL = "https://api.shopapp.example:5111/drariRix";

	/**
	 * Each constant is URL followed by a fixed service path, so BASE_ORDER, for example, ends in
	 * /mobile/orderService.
	 */
	public static final String BASE_URL = URL + "/mobile/appBaseDataService";
	public static final String BASE_SETING = URL + "/mobile/appSettingService";
	public static final String BASE_ORDER = URL + "/mobile/orderService";
	public static final String BASE_GOODSSEARCH_URL = URL + "/mobile/productSearchService";
	public static final String BASE_INIT_URL = URL + "/mobile/appInitService";
	public static final String BASE_PMT_URL = URL + "/mobile/appPmtZoneService";
	public static final String BASE_GOODS_NAME_URL = URL + "/mobile/appDictionaryService";
	public static final String BASE_PLACE = URL + "/mobile/districtService";
	public static final String BASE_JIANYI = URL + "/mobile/collectService";

	/**
	 * 获取排行榜名称列表参数
	 * 
	 * @return
	 */
	public static ParamBuilder getPHParams() {
		// Sends only the device header, the action and optType ckPerPdt, with no paging or filter
		// value.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtRankNameList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", AppInfo.VERSION);
		param.append("optType", OptType.ckPerPdt);
		return param;
	}

	/**
	 * 商品列表型号搜索
	 * 
	 * @param start
	 * @return
	 */
	public static ParamBuilder getGoodsListParams(String start, String queryName, String orderBy, String pmtIds, String name,
			String barCode, String tagId, String subtagId, String brandIdList, String hasGift, String hasSpecial, String hasFullMinus,
			String hasAll) {
		// queryName goes out under the key name, and the name argument is appended under the same
		// key further down, so the builder receives name twice: first queryName, then name.
		ParamBuilder param = new ParamBuilder();
		param.append("name", queryName);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// start and every filter below pass through unchanged as strings, with no check or default
		// here.
		param.append("start", start);
		param.append("pmtIds", pmtIds);
		param.append("name", name);
		param.append("barCode", barCode);
		param.append("tagId", tagId);
		param.append("subtagId", subtagId);
		param.append("brandIdList", brandIdList);
		// The hasGift, hasSpecial, hasFullMinus and hasAll flags are strings that go out exactly
		// as the caller wrote them.
		param.append("hasGift", hasGift);
		param.append("hasSpecial", hasSpecial);
		param.append("hasFullMinus", hasFullMinus);
		param.append("hasAll", hasAll);
		param.append("appVersion", AppInfo.VERSION);
		param.append("orderBy", orderBy);
		// Uses the same optType, ckPerPdt, as getPHParams even though the action differs.
		param.append("optType", OptType.ckPerPdt);
		return param;
	}

	/**
	 * 某一排行榜商品列表
	 * 
	 * @param start
	 * @param rankingKindId
	 * @return
	 */
	public static ParamBuilder getGoodsListParams(String start, String rankingKindId) {
		// Shares its name with the thirteen-argument search above, and Java chooses this overload
		// when only start and rankingKindId are passed; it sends no optType.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtRankList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", AppInfo.VERSION);

		param.append("start", start);
		// rankingKindId selects which ranking list the action searchPdtRankList returns.
		param.append("rankingKindId", rankingKindId);

		return param;
	}

	/**
	 * 获得商品属性
	 * 
	 * @return
	 */
	public static ParamBuilder getMiddleNameListParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getMomTags");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// The only builder here that sends ckPdtAll.
		param.append("optType", OptType.ckPdtAll);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 获得二级商品属性
	 * 
	 * @param tagId
	 *            /kindId
	 * @return
	 */
	public static ParamBuilder getSmallNameListParams(String tagId, String kindId) {
		// The parameters come in as tagId then kindId, so swapped arguments would go out under the
		// wrong keys without any error.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getMomSubtags");
		param.append("kindId", kindId);
		param.append("tagId", tagId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 获取促销信息
	 * 
	 * @return
	 */
	public static ParamBuilder getCXParams() {
		// Sends only the device header and the action, with no argument.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPmtZones");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 商品价格搜索
	 * 
	 * @param id
	 * @return
	 */
	public static ParamBuilder getPriceRelationsParams(String id) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtPriceRelationsBy101");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// The id argument goes out under the key pdtId.
		param.append("pdtId", id);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 获的公司信息
	 * 
	 * @return
	 */
	public static ParamBuilder getComInfoParams() {
		ParamBuilder param = new ParamBuilder();
		// appVersion comes first here, while most builders append it later, so appending order is
		// not the same across builders.
		param.append("appVersion", AppInfo.VERSION);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getCompanyNew");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		return param;
	}

	/**
	 * 获得促销信息详情
	 * 
	 * @param pdtId
	 * @param siteId
	 * @return
	 */
	public static ParamBuilder getCxInfoParams(String pdtId, String siteId) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtPmtInfo");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// pdtId and siteId are sent as a pair for the searchPdtPmtInfo action.
		param.append("pdtId", pdtId);
		param.append("siteId", siteId);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 验证是否在送达范围内
	 * 
	 * @param check
	 */
	public static ParamBuilder getCheAddress(CheckAddress check) throws JSONException {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "checkArrived");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// check is serialized here and again for the log line below, so a null check fails before
		// anything returns. The method declares JSONException, so a failure while building the
		// request propagates to the caller.
		param.append("reqStad", check.toJsonString());
		param.append("appVersion", AppInfo.VERSION);
		// Logs the same JSON under the tag mes.
		Log.i("mes", check.toJsonString());
		return param;
	}

	/**
	 * 获取最新的地址版本
	 * 
	 * @return
	 */
	public static ParamBuilder getAddrVersion() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		// getAddrVersion and getAddrInfo send the same header and differ only in action,
		// getDistrictVer against getStandard.
		param.append("action", "getDistrictVer");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 获取最新的地址信息
	 * 
	 * @return
	 */
	public static ParamBuilder getAddrInfo() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getStandard");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", AppInfo.VERSION);
		return param;
	}

	/**
	 * 获取最新的价格
	 */
	public static ParamBuilder getCheckPriceParam(HashMap<String, List<Car>> carhash) {
		// Like getComInfoParams, this builder appends appVersion before the other header fields.
		ParamBuilder param = new ParamBuilder();
		param.append("appVersion", AppInfo.VERSION);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtsPrice");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// The map of Car lists is wrapped in CheckPriceValues, and its toString text goes out
		// under pdtIdAndSiteIdList.
		param.append("pdtIdAndSiteIdList", new CheckPriceValues(carhash).toString());
		return param;
	}

	/**
	 * 提交订单
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static ParamBuilder getOrderParams(String value) throws JSONException {
		// The method declares JSONException, so callers must handle it even though value is
		// already a string.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "insertCart");
		param.append("appVersion", AppInfo.VERSION);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("optType", OptType.ckOrder);
		param.append("from", AppInfo.from);
		// value is passed through as an opaque string alongside action insertCart and optType
		// ckOrder.
		param.append("value", value);
		return param;
	}

	/**
	 * 历史记录获取的参数
	 * 
	 * @param start
	 * @return
	 */
	public static ParamBuilder getHistoryParams(int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("appVersion", AppInfo.VERSION);
		param.append("action", "searchOrderList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// start is an int here, while the goods list builders take start as a string.
		param.append("start", start);
		return param;
	}

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 * @return
	 */
	public static ParamBuilder getCancleParams(String orderId) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "cancel");
		param.append("appVersion", AppInfo.VERSION);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// orderId is the only field beyond the header and the action cancel.
		param.append("orderId", orderId);
		return param;
	}

	/**
	 * 获取推荐商品
	 * 
	 * @return
	 */
	public static ParamBuilder getTuiJianParams() {
		// Sends only the header and getRecommendPds, with no argument.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getRecommendPds");
		param.append("appVersion", AppInfo.VERSION);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		return param;
	}

	/**
	 * 提交建议
	 * 
	 * @return
	 */
	public static ParamBuilder getIdeaParams(String name, String contact, String words) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "insertFeedBack");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("appVersion", AppInfo.VERSION);
		param.append("from", AppInfo.from);
		// The caller's words argument goes out under the key info, and name and contact keep their
		// own names.
		param.append("name", name);
		param.append("contact", contact);
		param.append("info", words);
		return param;
	}

	/**
	 * 启动init
	 * 
	 * @return
	 */
	public static ParamBuilder getInitParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "init");
		param.append("appVersion", AppInfo.VERSION);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// appVersion is appended a second time, now as the literal android1.0 after
		// AppInfo.VERSION above, so the builder holds two values under one key.
		param.append("appVersion", "android1.0");
		return param;
	}

	/**
	 * 查询关键词列表
	 * 
	 * @param keyWord
	 * @return
	 */
	public static ParamBuilder getKeyWordsParams(String keyWord) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("appVersion", AppInfo.VERSION);
		param.append("action", "searchKeysWordList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// The keyWord argument goes out under keyName.
		param.append("keyName", keyWord);
		return param;
	}

	/**
	 * 获取商品详情
	 * 
	 * @return
	 */
	public static ParamBuilder getPdtInfo(String id) {
		ParamBuilder param = new ParamBuilder();
		param.append("appVersion", AppInfo.VERSION);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtDetail");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// Same pdtId key as getPriceRelationsParams, but with action searchPdtDetail.
		param.append("pdtId", id);
		return param;
	}

	/**
	 * 根据条形码查询商品信息
	 * 
	 * @param barcode
	 * @return
	 */
	public static ParamBuilder getPdtInfoById(String barcode) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("appVersion", AppInfo.VERSION);
		param.append("action", "searchPdsByCode");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// The scanned barcode goes out under the key code, not barCode as in the goods list
		// search.
		param.append("code", barcode);
		return param;
	}

	/**
	 * 已经购买商品获取当前订单详情的参数
	 * 
	 * @return
	 */
	public static ParamBuilder getOrderDetailParams(String orderId) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchOrderDetail");
		param.append("deviceId", AppInfo.deviceId);
		param.append("appVersion", AppInfo.VERSION);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// orderId is used here with action searchOrderDetail, as it is in getCancleParams with
		// action cancel.
		param.append("orderId", orderId);
		return param;
	}

	/**
	 * 记录用户操作
	 * 
	 * @return
	 */
	public static ParamBuilder getOptParams(String optType, String optContent) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("appVersion", AppInfo.VERSION);
		param.append("action", "addUsrOpt");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// Both the optType and the content come from the caller, for example a constant such as
		// OptType.scanBarcode, so this builder accepts any string.
		param.append("optType", optType);
		param.append("optContent", optContent);
		return param;
	}

	/**
	 * 获取历史地址
	 * 
	 * @return
	 */
	public static ParamBuilder getAddressParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtOrderAddrs");
		param.append("deviceId", AppInfo.deviceId);
		param.append("appVersion", AppInfo.VERSION);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// deviceType comes last here, after from, and the builder takes no argument.
		param.append("deviceType", AppInfo.deviceType);
		return param;
	}
}
