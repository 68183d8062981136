/*
 * String constants whose values equal their own names, sent as the optType request field. In
 * UrlManage, getPHParams and the filtered goods list builder send ckPerPdt,
 * getMiddleNameListParams sends ckPdtAll and getOrderParams sends ckOrder. getOptParams accepts
 * any optType string from its caller.
 */
package com.draririx.android.lib;

/**
 * Holds only static final strings and is used through its fields, so a new operation type needs
 * only one more constant here.
 */
public class OptType {
	public static final String ckArrivalNotice = "ckArrivalNotice";
	public static final String ckMorePd = "ckMorePd";
	public static final String ckCancelOrder = "ckCancelOrder";
	public static final String ckPayOff = "ckPayOff";
	public static final String ckHisOrder = "ckHisOrder";
	/**
	 * getOrderParams sends this value together with action insertCart.
	 */
	public static final String ckOrder = "ckOrder";
	public static final String ckBrandByClass = "ckBrandByClass";
	public static final String ckBrandByAll = "ckBrandByAll";
	public static final String ckRecommend = "ckRecommend";
	public static final String ckCsPmt = "ckCsPmt";
	public static final String ckCsPdt = "ckCsPdt";
	public static final String ckCsWeb = "ckCsWeb";
	public static final String ckStore = "ckStore";
	public static final String ckOthPdt = "ckOthPdt";
	public static final String ckPdtAll = "ckPdtAll";
	public static final String ckTagClass = "ckTagClass";
	public static final String ckSubtagClass = "ckSubtagClass";
	public static final String ckSearch = "ckSearch";
	/**
	 * getPHParams and the filtered goods list search both send this value, so the server sees the
	 * same optType for both actions.
	 */
	public static final String ckPerPdt = "ckPerPdt";
	public static final String ckPerPmtZone = "ckPerPmtZone";
	public static final String ckPerRPrice = "ckPerRPrice";
	public static final String ckPerPdtRankingList = "ckPerPdtRankingList";
	public static final String ckBrandHotel = "ckBrandHotel";
	public static final String ckKindClass = "ckKindClass";
	public static final String ckPmtZone = "ckPmtZone";
	public static final String ckSift = "ckSift";
	public static final String ckSendWeibo = "ckSendWeibo";
	public static final String ckAllBrands = "ckAllBrands";
	/**
	 * The only constant without the ck prefix, though its value still equals its name.
	 */
	public static final String scanBarcode = "scanBarcode";
}
