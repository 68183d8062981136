/*
 * Tests of the order history tab and the order detail screen against the ShopServer stub. setUp
 * gives each test a new device id and builds the tab shell; order then posts carts through
 * WebApi.orderNow so the server holds real orders for that device. serverOrder, server and created
 * read and change those orders on the server side; created moves an order's creation time to open
 * or close its cancel window. openOrders switches to the orders tab, records it in history and
 * returns the row container. Tests cover newest-first rows, the cancel countdown and its outcomes,
 * 20-row paging with refresh, the detail fields, buy-again, and receiver cleanup.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.android.activity.GoodsInfoActivity;
import com.draririx.android.activity.HistoryActivity;
import com.draririx.android.activity.OrderDetailActivity;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.OrderDetail;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.uitl.AppInfo;
import com.draririx.android.views.OrderHistoryView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopstub.ShopServer;

/** J21 order history (orders tab) and J22 order detail, on orders sent the way OrderActivity sends them. */
@RunWith(AppHost.class)
public class HistoryTest {

	private DrariRixActivity shell;
	/**
	 * Set only by openOrders, so a test must open the orders tab before it uses this field.
	 */
	private HistoryActivity history;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// the server keeps orders per device: each test is a device of its own
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// The server keys orders by device, and nanoTime makes each test's id new, so no test sees
		// another's orders.
		shadowOf(tm).setDeviceId("history-" + System.nanoTime());
		shell = Robolectric.setupActivity(DrariRixActivity.class);
	}

	@Test
	public void ordersTabListsOrdersNewestFirstWithPictureAndCancelCountdown() throws Exception {
		// One cart of two items gives two orders with 104 stored last, so 104 is row 0 and 101 row
		// 1.
		order(car("101", "云朵婴儿奶粉1段", "198.00"), car("104", "禾乐婴儿奶粉1段", "178.00"));
		ViewGroup rows = openOrders();
		assertEquals(2, rows.getChildCount());
		OrderHistoryView newest = row(rows, 0);
		assertEquals("禾乐婴儿奶粉1段", newest.name.getText().toString());
		assertEquals("云朵婴儿奶粉1段", row(rows, 1).name.getText().toString());
		// Creation time is shown as date and time, such as 2000-01-02 03:04:05.
		assertTrue(newest.createTime.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.cancleorder).getVisibility());
		// A new order has a ten-minute cancel window, so the countdown reads 10分0秒 or 9分N秒
		// depending on the time already gone.
		AppHost.waitFor(() -> text(newest.state).matches("还有(10分0|9分\\d+)秒可以取消"));
		String first = text(newest.state);
		// A second, different text proves the countdown keeps ticking rather than showing a fixed
		// value.
		AppHost.waitFor(() -> !text(newest.state).equals(first));
		AppHost.waitFor(() -> picture(newest.image) != null);
		// The stub's picture is 100 pixels wide, so this checks the real image arrived, not a
		// placeholder.
		assertEquals(100, picture(newest.image).getBitmap().getWidth());
	}

	@Test
	public void cancelMarksOrderCancelledAndARefusedCancelSaysSo() throws Exception {
		order(car("101", "云朵婴儿奶粉1段", "198.00"), car("102", "云朵婴儿奶粉1段", "99.00"));
		ViewGroup rows = openOrders();
		// the server's window of the older order closes while the row still counts down
		created("101", Long.parseLong(server("101", "created")) - 600_000);
		OrderHistoryView older = row(rows, 1);
		older.findViewById(R.id.cancleorder).performClick();
		// The refused cancel shows the caclefail dialog and leaves the button visible.
		AppHost.waitForDialog(shell.getString(R.string.caclefail)).dismiss();
		assertEquals(View.VISIBLE, older.findViewById(R.id.cancleorder).getVisibility());

		OrderHistoryView newest = row(rows, 0);
		newest.findViewById(R.id.cancleorder).performClick();
		AppHost.waitForDialog(shell.getString(R.string.caclesuccess));
		// A successful cancel shows the user-cancelled state and hides the button; on the server
		// only 102 is cancelled and 101 stays pending.
		assertEquals("无效订单 ( 用户取消 )", text(newest.state));
		assertEquals(View.GONE, newest.findViewById(R.id.cancleorder).getVisibility());
		assertEquals("cancelled", server("102", "state"));
		assertEquals("pending", server("101", "state"));
		// The cancel is also logged in the server's usage list as "<deviceId> ckCancelOrder".
		AppHost.waitFor(() -> ShopServer.get().usage().contains(AppInfo.deviceId + " ckCancelOrder"));
	}

	@Test
	public void closedWindowShowsStatusAndCountdownEndsInAccepted() throws Exception {
		order(car("101", "云朵婴儿奶粉1段", "198.00"), car("104", "禾乐婴儿奶粉1段", "178.00"));
		// 700,000 ms is 11 min 40 s, past the ten-minute window, so 101 opens already closed.
		created("101", System.currentTimeMillis() - 700_000);
		// 592,000 ms is 9 min 52 s, so 104 opens with about 8 s left and its countdown ends during
		// the wait.
		created("104", System.currentTimeMillis() - 592_000);
		ViewGroup rows = openOrders();
		OrderHistoryView closed = row(rows, 1);
		assertEquals(View.GONE, closed.findViewById(R.id.cancleorder).getVisibility());
		assertEquals("已接受订单", text(closed.state));
		OrderHistoryView closing = row(rows, 0);
		assertEquals(View.VISIBLE, closing.findViewById(R.id.cancleorder).getVisibility());
		AppHost.waitFor(() -> text(closing.state).equals("已接受订单"));
		assertEquals(View.GONE, closing.findViewById(R.id.cancleorder).getVisibility());
	}

	@Test
	public void fullPageShowsTailThatLoadsNextPageAndRefreshStartsOver() throws Exception {
		// 21 orders are one more than the 20-row page, so the tail appears and one click loads the
		// single remaining order.
		Car[] cars = new Car[21];
		for (int i = 0; i < cars.length; i++) {
			cars[i] = car("201", "柔柔纸尿裤 NB码", "79.00");
		}
		order(cars);
		ViewGroup rows = openOrders();
		View tail = history.findViewById(R.id.tail);
		assertEquals(20, rows.getChildCount());
		assertEquals(View.VISIBLE, tail.getVisibility());
		tail.performClick();
		AppHost.waitFor(() -> rows.getChildCount() == 21);
		assertEquals(View.GONE, tail.getVisibility());

		// A 22nd order, newest of all; refresh must go back to the first page, 20 rows headed by
		// it, with the tail shown again.
		order(car("101", "云朵婴儿奶粉1段", "198.00"));
		history.findViewById(R.id.righritem).performClick();
		View loading = history.findViewById(R.id.loadingcar);
		AppHost.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(20, rows.getChildCount());
		assertEquals("云朵婴儿奶粉1段", row(rows, 0).name.getText().toString());
		assertEquals(View.VISIBLE, tail.getVisibility());
	}

	@Test
	public void rowOpensDetailWithOrderAndBuyAgainOpensProduct() throws Exception {
		order(car("101", "云朵婴儿奶粉1段", "198.00"));
		ViewGroup rows = openOrders();
		row(rows, 0).performClick();
		Intent intent = shadowOf(shell).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The order id comes from the server's record, so the intent is compared against what the
		// server actually assigned.
		String orderId = server("101", "orderId");
		assertEquals(orderId, intent.getStringExtra("orderId"));
		AppHost.waitFor(() -> ShopServer.get().usage().contains(AppInfo.deviceId + " ckHisOrder"));

		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		View buy = detail.findViewById(R.id.buyagain);
		// The buy-again button becomes clickable once the detail has loaded, so the fields below
		// are read only after that.
		AppHost.waitFor(() -> buy.isClickable());
		// Each pair is a view id name and its expected text; ids are looked up by name. The order
		// time must match the history row, and allprice is 2 × 198.00 = 396.00.
		String[][] shown = { { "shipman", "张三" }, { "shiptel", "13800000000" },
				{ "shipaddress", "北京市北京市朝阳区望京街1号" }, { "shiptime", text(row(rows, 0).createTime) },
				{ "shipstate", "订单已提交，等待确认" }, { "shiptrance", detail.getString(R.string.nowno) },
				{ "hotline", "400-100-0001" }, { "goodsname", "《云朵婴儿奶粉1段》" }, { "perprice", "198.00" },
				{ "goodsnum", "2" }, { "allprice", "396.00" }, { "shipfare", "10" }, { "gift", "赠婴儿奶瓶一个" },
				{ "specil", "无" }, { "full", "无" } };
		for (String[] field : shown) {
			int id = detail.getResources().getIdentifier(field[0], "id", detail.getPackageName());
			assertEquals(field[0], field[1], text((TextView) detail.findViewById(id)));
		}
		// The shipment number is DR, eight digits, then the order id.
		assertTrue(text((TextView) detail.findViewById(R.id.shipno)).matches("DR\\d{8}" + orderId));
		AppHost.waitFor(() -> picture((ImageView) detail.findViewById(R.id.goodsimage)) != null);

		buy.performClick();
		Intent product = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("pdtId"));
		// adding to the cart from there closes this screen
		detail.sendBroadcast(new Intent("com.wytl.android.buyer.addcar"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void orderDetailNamesTheSite() throws Exception {
		order(car("101", "云朵婴儿奶粉1段", "198.00"));
		// Direct WebApi call: the detail for this order carries siteId 1 and its site name.
		OrderDetail detail = new WebApi().orderDetail(
				UrlManage.getOrderDetailParams(server("101", "orderId")).getParamList(), null).get(0);
		assertEquals("1", detail.siteId);
		assertEquals("星星商城", detail.siteName);
	}

	@Test
	public void detailShowsShortPromotionTextAndClosingLetsGoOfItsReceiver() throws Exception {
		order(car("101", "云朵婴儿奶粉1段", "198.00"));
		// Receiver count before the detail opens; after destroy it must be the same, so the detail
		// unregisters what it registered.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		String orderId = server("101", "orderId");
		ActivityController<OrderDetailActivity> opened = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(shell, OrderDetailActivity.class).putExtra("orderId", orderId)).setup();
		OrderDetailActivity detail = opened.get();
		AppHost.waitFor(() -> detail.findViewById(R.id.buyagain).isClickable());
		// a promotion text of one line, as the server may send it
		OrderDetail one = new WebApi().orderDetail(UrlManage.getOrderDetailParams(orderId).getParamList(), null).get(0);
		// A single-line promotion goes entirely into gift; the "|" joins show specil and full
		// empty, as in "赠婴儿奶瓶一个||".
		one.pmt = "赠婴儿奶瓶一个";
		detail.setShow(one);
		assertEquals("赠婴儿奶瓶一个||", text((TextView) detail.findViewById(R.id.gift)) + "|"
				+ text((TextView) detail.findViewById(R.id.specil)) + "|" + text((TextView) detail.findViewById(R.id.full)));
		opened.destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	/** Two of a product at site 1 (星星商城, fare ￥10). */
	private static Car car(String pdtId, String name, String price) {
		// Quantity "2" and fare ￥10 are what the detail test expects as goodsnum and shipfare.
		return new Car(pdtId, name, price, "1", "星星商城", "2", "", "", "\uffe510");
	}

	/** Sends one cart as OrderActivity does; the server keeps an order per item, the last one newest. */
	private static void order(Car... cars) throws Exception {
		JSONArray list = new JSONArray();
		for (Car car : cars) {
			list.put(car.toJsonObject());
		}
		JSONObject cart = new JSONObject().put("shipMan", "张三").put("shipMobile", "13800000000")
				.put("shipTel", "").put("shipZip", "100000").put("shipDistrict", "北京市北京市朝阳区")
				.put("shipAddress", "望京街1号").put("shipDate", "不限").put("invoice", "").put("orderList", list);
		String reply = new WebApi().orderNow(UrlManage.getOrderParams(cart.toString()).getParamList(), null);
		// The reply is checked only for "su"; a failed order stops the test here.
		assertTrue(reply.contains("su"));
	}

	/** This device's newest order of the product, as the server keeps it (its JSONObject is of the JVM's loader). */
	private static Object serverOrder(String pdtId) throws Exception {
		Object found = null;
		// The loop keeps the last match, which is the newest order of that product for this
		// device.
		for (Object o : (List<?>) ShopServer.get().orders()) {
			// Orders are reparsed from their text because the server's JSONObject comes from
			// another class loader and cannot be cast to this one.
			JSONObject order = new JSONObject(o.toString());
			if (order.getString("deviceId").equals(AppInfo.deviceId) && order.getString("pdtId").equals(pdtId)) {
				found = o;
			}
		}
		return found;
	}

	private static String server(String pdtId, String key) throws Exception {
		return new JSONObject(serverOrder(pdtId).toString()).getString(key);
	}

	/** Moves the order's creation time, which the server's cancel window counts from. */
	private static void created(String pdtId, long millis) throws Exception {
		Object order = serverOrder(pdtId);
		// Reflection calls put(String, long) on the server's own object, so the change happens
		// inside the server's stored order.
		order.getClass().getMethod("put", String.class, long.class).invoke(order, "created", millis);
	}

	private ViewGroup openOrders() throws Exception {
		shell.findViewById(R.id.dingdan).performClick();
		history = (HistoryActivity) shell.getLocalActivityManager().getCurrentActivity();
		View refresh = history.findViewById(R.id.righritem);
		// The refresh button becoming visible marks the end of the tab's first load.
		AppHost.waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		return (ViewGroup) history.findViewById(R.id.view);
	}

	private static OrderHistoryView row(ViewGroup rows, int i) {
		return (OrderHistoryView) rows.getChildAt(i);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static BitmapDrawable picture(ImageView image) {
		// Null unless the view holds a BitmapDrawable with a non-null bitmap.
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
				? (BitmapDrawable) image.getDrawable() : null;
	}
}
