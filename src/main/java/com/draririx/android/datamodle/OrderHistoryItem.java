/*
 * Holds the summary of one past order, built either from explicit values or from a JSON object.
 * The JSON form requires all eleven keys, while the explicit form stores whatever it is given,
 * including null.
 */
package com.draririx.android.datamodle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史订单
 */
public class OrderHistoryItem {

	/* 订单id */
	public String id = "";
	/* 可否取消 */
	public String canCancel = "";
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

	/**
	 * Assigns every argument directly with no checks; the parameter order follows the field order,
	 * so callers pass id first and updateTime last.
	 */
	public OrderHistoryItem(String id, String canCancel, String cartId,
			String orderId, String status, String statusMsg, String pdtId,
			String pdtName, String pdtUrl, String createTime, String updateTime) {
		super();
		this.id = id;
		this.canCancel = canCancel;
		this.cartId = cartId;
		this.orderId = orderId;
		this.status = status;
		this.statusMsg = statusMsg;
		this.pdtId = pdtId;
		this.pdtName = pdtName;
		this.pdtUrl = pdtUrl;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}

	/**
	 * canCancel is kept as the server's string, not a boolean; any missing key throws
	 * JSONException.
	 */
	public OrderHistoryItem(JSONObject object) throws JSONException {
		id = object.getString("id");
		canCancel = object.getString("canCancel");
		cartId = object.getString("cartId");
		orderId = object.getString("orderId");
		status = object.getString("status");
		statusMsg = object.getString("statusMsg");
		pdtId = object.getString("pdtId");
		pdtName = object.getString("pdtName");
		pdtUrl = object.getString("pdtUrl");
		createTime = object.getString("createTime");
		updateTime = object.getString("updateTime");
	}
}
