/*
 * Central constants for the client: server endpoints built by appending a service path and an
 * action parameter to one base address, local storage paths, request timeouts read by
 * CommonUtils.getHttpBitmap, and a few process-wide mutable holders. Constants built only from
 * literals are compile-time constants, so Java copies them into the classes that use them, and
 * those classes must be recompiled after a change. BASE_IMG_PATH and PLATFORM are computed at
 * runtime when the class first loads.
 */
package com.draririx.android.uitl;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Command {

	/** 缓存图片名 */
	public static final String CAPIMG_NAME = "momyer_cap_img";
	/**
	 * Every COMMAND_ constant concatenates this prefix, so changing it moves all endpoints at
	 * once.
	 */
	public static final String BASE_URL = "http://www.shop.example:5111/drariRix/mobile/";
	/**
	 * getSDPath falls back to this directory, and saveMyBitmap writes into it; the trailing
	 * separator lets file names be appended directly.
	 */
	public static final String BASE_FILE_PATH = "/data/data/com.draririx.android/databases/";
	/**
	 * Resolved once at class load through getSDPath, which may create a folder on external
	 * storage; if no card is mounted at that moment, the value stays BASE_FILE_PATH for the life
	 * of the process.
	 */
	public static final String BASE_IMG_PATH = CommonUtils.getSDPath();

	/**
	 * Every endpoint below has the form base + service + "?action=" + name, and each differs only
	 * in those two parts.
	 */
	public static final String COMMAND_1 = BASE_URL + "appInitService?action=init";// 大数据初始化

	public static final String COMMAND_2 = BASE_URL + "appInitService?action=insert";// 上传APP信息给服务公司
	public static final String COMMAND_3 = BASE_URL + "appInitService?action=getServerDate";// 获取系统时间信息

	public static final String COMMAND_7 = BASE_URL + "appSettingService?action=getRecommendPds";// 获取公司推荐商品
	public static final String COMMAND_8 = BASE_URL + "appSettingService?action=getRecommendCalls";// 获取推荐词
	public static final String COMMAND_9 = BASE_URL + "appInitService?action=getCompanyNewBy101";// 获取公司推荐新信息
	public static final String COMMAND_10 = BASE_URL + "districtService?action=getDistrictVer";// 获取地区版本信息
	public static final String COMMAND_11 = BASE_URL + "districtService?action=getStandard";// 获取地区最新更新信息
	public static final String COMMAND_15 = BASE_URL + "appDictionaryService?action=getMomKinds";// 获取app配置的商品分类code，名称的Map
	public static final String COMMAND_16 = BASE_URL + "appDictionaryService?action=getMomTags";// 获取tag列表信息
	public static final String COMMAND_17 = BASE_URL + "appDictionaryService?action=getMomSubtags";// 获取标签列表信息
	public static final String COMMAND_18 = BASE_URL + "productSearchService?action=searchPdsByCode";// 通过code获取商品信息
	public static final String COMMAND_19 = BASE_URL + "productSearchService?action=getGiftAndSpecil";// 获取赠品和组合商品信息
	public static final String COMMAND_20 = BASE_URL + "productSearchService?action=searchPdtListBy101";// 获取商品信息
	public static final String COMMAND_21 = BASE_URL + "productSearchService?action=searchPdtDetail";// 商品详细信息
	public static final String COMMAND_22 = BASE_URL + "productSearchService?action=searchPdtPriceRelationsBy101";// 商品价格关系
	public static final String COMMAND_23 = BASE_URL + "productSearchService?action=searchPdtPmtInfo";// 商品的促销情况
	public static final String COMMAND_25 = BASE_URL + "productSearchService?action=searchPdtsPrice";// 获取批量商品的价格和可用库存
	public static final String COMMAND_27 = BASE_URL + "orderService?action=insert";// 新增订单
	public static final String COMMAND_27_2 = BASE_URL + "orderService?action=insertCart";// 提交购物车
	public static final String COMMAND_28 = BASE_URL + "orderService?action=cancel";// 取消订单
	public static final String COMMAND_29 = BASE_URL + "orderService?action=searchOrderList";// 获取订单列表信息
	public static final String COMMAND_30 = BASE_URL + "orderService?action=searchOrderDetail";// 获取订单详情信息
	public static final String COMMAND_31 = BASE_URL + "districtService?action=checkArrived";// 检测是否可达

	public static final String PHONE = "";
	/** 来源于哪个spaceId */
	public static final String FROM = "android_wcj";
	/** 用户行为模块 */
	public static final String MODULE = "";
	/** 用户行为设备 */
	public static final String DEVICE_TYPE = "mobile";
	/** 用户行为平台以及系统版本 */
	public static final String PLATFORM = "android" + Build.VERSION.RELEASE;
	/** 首次读取服务器数据最大数据量 */
	public static final int LIMIT_DATA = 180;
	/** 超时时间 */
	public static final int CONN_TIME_OUT = 10 * 1000 * 2;
	/** 读取超时时间 */
	public static final int READ_TIME_OUT = 10 * 1000 * 6;
	/** 推荐词 */
	public static String RECOMMEND_CALLS = "";
	/** 当前任务执行列表 */
	public static final Map<String, String> DEFAULT_TASK_MAP = new ConcurrentHashMap<String, String>();
	/**
	 * ConcurrentHashMap rejects null keys and null values, so callers must never store null in
	 * this map or in DEFAULT_TASK_MAP.
	 */
	public static final Map<String, String> DEFAULT_CONFIG_MAP = new ConcurrentHashMap<String, String>();
	/**
	 * A plain ArrayList with no synchronization, unlike the two concurrent maps above.
	 */
	public static final List<Integer> checkPosition = new ArrayList<Integer>();
}
