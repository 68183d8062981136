/*
 * Holds the full details of a single order, parsed field by field from a JSON object into strings.
 * Amounts such as count, price, shipPrice and pmt stay as the server's text, so callers must parse
 * them before any arithmetic. It carries the same order and product fields as OrderHistoryItem
 * except canCancel, and adds the cost parts, shipping contact and address, invoice flag, comment
 * and hotline.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail {

	/* 订单id */
	public String id = "";
	/* 购物车id */
	public String cartId = "";
	/* 母婴店订单号 */
	public String orderId = "";
	/* 订单状态码 */
	public String status = "";
	/* 订单状态 */
	public String statusMsg = "";
	/* 商品id */
	public String pdtId = "";
	/* 商品名称 */
	public String pdtName = "";
	/* 商品图片地址 */
	public String pdtUrl = "";
	/* 订单创建日期 */
	public String createTime = "";
	/* 订单最后更新时间 */
	public String updateTime = "";
	/* 购买数量 */
	public String count = "";
	/* 商品实际价格 */
	public String price = "";
	/* 配送费 */
	public String shipPrice = "";
	/* 减免 */
	public String pmt = "";
	/* 商品快照id */
	public String siteId = "";
	/* 商品快照名称 */
	public String siteName = "";
	/* 订单号 */
	public String orderNo = "";
	/* 用户订单备注内容 */
	public String orderMsg = "";
	/* 收货人姓名 */
	public String shipMan = "";
	/* 手机号 */
	public String shipMobile = "";
	/* 电话 */
	public String shipTel = "";
	/* 邮编 */
	public String shipZip = "";
	/* 区域名称 */
	public String shipDistrict = "";
	/* 地址 */
	public String shipAdrress = "";
	/* 配送时间 */
	public String shipDate = "";
	/* 是否需要发票 */
	public String invoice = "";
	/* 订单提交后，管理员备注信息 */
	public String comment = "";
	/* 订单热线电话 */
	public String hotline = "";

	/**
	 * Every one of the twenty-eight keys is required; the first missing one makes getString throw
	 * JSONException and no OrderDetail is created. Values that arrive as numbers are coerced to
	 * text, e.g. a count of 2 is stored as "2".
	 */
	public OrderDetail(JSONObject object) throws JSONException {
		id = object.getString("id");
		cartId = object.getString("cartId");
		orderId = object.getString("orderId");
		status = object.getString("status");
		statusMsg = object.getString("statusMsg");
		pdtId = object.getString("pdtId");
		pdtName = object.getString("pdtName");
		pdtUrl = object.getString("pdtUrl");
		createTime = object.getString("createTime");
		updateTime = object.getString("updateTime");
		count = object.getString("count");
		price = object.getString("price");
		// shipPrice and pmt are kept apart from price; nothing here combines them, so any total
		// must be computed by the caller.
		shipPrice = object.getString("shipPrice");
		pmt = object.getString("pmt");
		siteId = object.getString("siteId");
		siteName = object.getString("siteName");
		orderNo = object.getString("orderNo");
		orderMsg = object.getString("orderMsg");
		shipMan = object.getString("shipMan");
		shipMobile = object.getString("shipMobile");
		shipTel = object.getString("shipTel");
		shipZip = object.getString("shipZip");
		shipDistrict = object.getString("shipDistrict");
		shipAdrress = object.getString("shipAdrress");
		shipDate = object.getString("shipDate");
		invoice = object.getString("invoice");
		comment = object.getString("comment");
		hotline = object.getString("hotline");
	}
}
