/*
 * Robolectric tests of placing an order, driving the screens as a user would. setUp puts one line
 * in the cart and starts the tab shell, so the shell's start-up sync fills the local database
 * before any test runs. order() builds OrderActivity from that cart. open() clicks a view and
 * builds whatever screen the click started for a result, and back() hands that screen's result to
 * its caller, so a test walks order → picker → form and back in that order. Results are checked on
 * both the local database and the orders the stub server received, counting only orders whose
 * deviceId matches this device.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draririx.android.activity.HistoryActivity;
import com.draririx.android.activity.OrderActivity;
import com.draririx.android.activity.OrderSuccessActivity;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Bill;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.SendAddress;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.uitl.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shopstub.ShopServer;

/** J19 order placement, J20 order success. */
@RunWith(AppHost.class)
public class OrderTest {

	/**
	 * Four slash-separated levels. chooseArea returns this as the picked area, and the tests
	 * expect it back both in the area text and in the posted shipDistrict.
	 */
	static final String WANGJING = "北京市/北京市/朝阳区/望京";
	Context app;
	CosBuyerDB db;
	DrariRixActivity shell;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		app = RuntimeEnvironment.getApplication();
		db = CosBuyerDB.getInstant(app);
		// Same product id, price, count and shipping text that
		// orderWithTimeAddressBookAndInvoiceIsPosted expects in the posted order ("102 2 88.00
		// 15"); the sixth argument is the count, as the badge sum in StartTest shows.
		db.addCar(new Car("102", "云朵婴儿奶粉1段", "88.00", "2", "月亮母婴", "2", "", "特价", "￥15")
				.toContentValues());
		// the tab shell, once its start-up sync has stored the addresses and the sites
		shell = Robolectric.setupActivity(DrariRixActivity.class);
		// Polls until getInfo() holds three rows, so the synced addresses that chooseSyncedAddress
		// and the address book read are already present.
		AppHost.waitFor(() -> db.getInfo().getCount() == 3);
	}

	/** OrderActivity with the cart, as CarActivity's "buy" starts it. */
	private OrderActivity order() {
		ArrayList<Car> cars = new ArrayList<Car>();
		Cursor c = db.getCars();
		// Copies every cart row into a Car, in database order; the whole list travels as the
		// "cars" extra.
		while (c.moveToNext()) {
			cars.add(new Car(c));
		}
		Intent intent = new Intent(app, OrderActivity.class).putExtra("cars", cars);
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	private <T extends Activity> T open(Activity from, int id) throws Exception {
		return open(from, from.findViewById(id));
	}

	/** Clicks the view, and builds the screen that the click started for a result. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Activity from, View clicked) throws Exception {
		clicked.performClick();
		// Reads the start that the click queued on the caller's shadow and removes it from the
		// queue, so the next open() sees the next start; a click that started nothing leaves null
		// here and the test fails with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		// The target class comes from the intent's component, so callers only say which view to
		// click, not which screen it opens; T is cast unchecked.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private void back(Activity from, Activity done) {
		// A screen that did not call finish() has nothing to return, so this is checked first; the
		// finished screen's own intent tells the caller which request the result answers.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The area picker's answer (ProvinceActivity's result, see CartTest) reaches the address form. */
	private static void chooseArea(Activity form) {
		// Only the click on chooseArea is real: the picker it started is never built, and the form
		// receives the picker's answer directly as a Bundle under "word" with the area under
		// "mes".
		form.findViewById(R.id.chooseArea).performClick();
		Bundle word = new Bundle();
		word.putString("mes", WANGJING);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("word", word));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** This device's orders as the server keeps them (its JSON class is the JVM's, hence the copy). */
	private List<JSONObject> myOrders() throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		// Only orders carrying this device's AppInfo.deviceId are counted, so orders posted by
		// other tests or devices leave the before/after counts unaffected.
		for (Object o : (List<?>) ShopServer.get().orders()) {
			if (new JSONObject(o.toString()).getString("deviceId").equals(AppInfo.deviceId)) {
				mine.add(new JSONObject(o.toString()));
			}
		}
		return mine;
	}

	@Test
	public void orderWithTimeAddressBookAndInvoiceIsPosted() throws Exception {
		// Taken before the order screen exists, so the later "+ 1" counts just this test's order.
		int before = myOrders().size();
		OrderActivity order = order();
		// With no delivery time chosen, the time row shows the nolimite text.
		assertEquals(app.getString(R.string.nolimite), text(order, R.id.timeview));

		Activity time = open(order, R.id.clicktime);
		time.findViewById(R.id.weekend).performClick();
		back(order, time);
		assertEquals(app.getString(R.string.weekend), text(order, R.id.timeview));

		// the address book holds the synced addresses; a new one is added through its form
		Activity book = open(order, R.id.clickaddress);
		ViewGroup rows = (ViewGroup) book.findViewById(R.id.addresslist);
		int synced = db.getSendAddress().getCount();
		// The book lists exactly one row per stored address, which lets the new address be found
		// at index synced after it is saved.
		assertTrue(synced > 0 && rows.getChildCount() == synced);
		Activity form = open(book, R.id.addressAdd);
		type(form, R.id.setname, "李四");
		type(form, R.id.setstreet, "望京街1号");
		type(form, R.id.settel, "13800000000");
		type(form, R.id.setpost, "100102");
		chooseArea(form);
		// righritem is the form's save action; the test expects it to finish the form.
		form.findViewById(R.id.righritem).performClick();
		back(book, form);
		assertEquals(synced + 1, db.getSendAddress().getCount());
		// The new address is the row after all synced ones; clicking it chooses it and finishes
		// the book.
		rows.getChildAt(synced).performClick();
		back(order, book);
		assertEquals("李四 " + WANGJING, text(order, R.id.choosename) + " " + text(order, R.id.choosearea));

		// an invoice title is added and chosen
		((CheckBox) order.findViewById(R.id.billcheck)).setChecked(true);
		Activity bills = open(order, R.id.clickbill);
		// The invoice list reuses the addressAdd id for its add button.
		Activity bill = open(bills, R.id.addressAdd);
		type(bill, R.id.setbill, "某某公司");
		bill.findViewById(R.id.righritem).performClick();
		back(bills, bill);
		((ViewGroup) bills.findViewById(R.id.addresslist)).getChildAt(0).performClick();
		back(order, bills);
		assertEquals("某某公司", text(order, R.id.bill));

		order.findViewById(R.id.addbutton).performClick();
		// Submission runs off the main thread, so the test waits for the order screen to finish
		// instead of checking at once.
		AppHost.waitFor(order::isFinishing);
		List<JSONObject> mine = myOrders();
		assertEquals(before + 1, mine.size());
		// The newest order of this device is taken as the last one in the server's list.
		JSONObject posted = mine.get(mine.size() - 1);
		assertEquals("李四 13800000000 100102 " + WANGJING + " 望京街1号",
				posted.getString("shipMan") + " " + posted.getString("shipMobile") + " " + posted.getString("shipZip")
						+ " " + posted.getString("shipDistrict") + " " + posted.getString("shipAddress"));
		assertEquals(app.getString(R.string.weekend) + " 某某公司",
				posted.getString("shipDate") + " " + posted.getString("invoice"));
		// Example: the cart line from setUp posts pdtId 102, count 2, price 88.00, and shipPrice
		// 15 from its "￥15" text.
		assertEquals("102 2 88.00 15", posted.getString("pdtId") + " " + posted.getString("count") + " "
				+ posted.getString("price") + " " + posted.getString("shipPrice"));
		// the order's own shipPrice field, not the recipient's name
		assertEquals("0", posted.getString("cartShipPrice"));
	}

	/** The first synced address is the one last chosen. */
	private void chooseSyncedAddress() {
		Cursor c = db.getSendAddress();
		c.moveToFirst();
		// Stores the first synced address's id under "currentid" in the "config" preferences,
		// which OrderActivity reads as the chosen address when it is built.
		saveData("currentid", new SendAddress(c).id);
	}

	@Test
	public void successEmptiesCartAndLeadsToOrderList() throws Exception {
		chooseSyncedAddress();
		// Moves the shell off its home tab, so a return to home after the order can be seen.
		shell.findViewById(R.id.gouwuche).performClick();
		OrderActivity order = order();
		assertEquals("张三", text(order, R.id.choosename));
		order.findViewById(R.id.addbutton).performClick();
		AppHost.waitFor(order::isFinishing);
		// The cart is emptied in the database at once, while the shell's badge catches up later,
		// hence the wait.
		assertEquals(0, db.getCars().getCount());
		AppHost.waitFor(() -> text(shell, R.id.carnum).equals("0"));
		// the shell is back on its home screen
		ViewGroup tab = (ViewGroup) shell.findViewById(R.id.activitytap);
		// searchwords exists only on the home screen, so finding it in the tab container proves
		// the shell switched back.
		assertTrue(tab.getChildAt(0).findViewById(R.id.searchwords) != null);

		// The success screen is started with a plain startActivity, not for a result, so it is
		// read from the other queue.
		Intent next = shadowOf(order).getNextStartedActivity();
		assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
		Activity success = Robolectric.buildActivity(OrderSuccessActivity.class, next).setup().get();
		success.findViewById(R.id.startorder).performClick();
		// Its order-list button should leave the shell's current tab on HistoryActivity.
		AppHost.waitFor(() -> shell.getLocalActivityManager().getCurrentActivity() instanceof HistoryActivity);
		assertTrue(success.isFinishing());
	}

	@Test
	public void repeatedTapsPlaceOneOrder() throws Exception {
		chooseSyncedAddress();
		int before = myOrders().size();
		OrderActivity order = order();
		// Two taps in a row before the first submission has finished.
		order.findViewById(R.id.addbutton).performClick();
		order.findViewById(R.id.addbutton).performClick();
		// orderTask is private, so it is read by reflection; once the task is FINISHED any second
		// order would already have reached the server.
		AppHost.waitFor(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>> getField(order, "orderTask")
				.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(before + 1, myOrders().size());
	}

	@Test
	public void serverGoneAtSubmitKeepsCartAndTells() throws Exception {
		chooseSyncedAddress();
		OrderActivity order = order();
		// the delivery check is answered, then the server is gone before the order is sent
		ReflectionHelpers.setField(order, "lib", new WebApi() {
			@Override
			public String orderNow(List<NameValuePair> params, RequestListener listener) {
				ShopServer.get().stop();
				return super.orderNow(params, listener);
			}
		});
		try {
			order.findViewById(R.id.addbutton).performClick();
			AppHost.waitForDialog(app.getString(R.string.netexception));
		} finally {
			// Restarted in finally so that later tests have a server even when the dialog never
			// shows.
			ShopServer.start();
		}
		// After the network failure the screen stays open and the cart keeps its one line.
		assertFalse(order.isFinishing());
		assertEquals(1, db.getCars().getCount());
	}

	private void saveData(String key, String value) {
		// commit() writes synchronously, so an OrderActivity built on the next line already sees
		// the value.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	@Test
	public void orderInputChecks() throws Exception {
		OrderActivity order = order();
		// With no address chosen the first tap shows isnull; once the invoice box is ticked with
		// no title, the next tap shows billnull.
		order.findViewById(R.id.addbutton).performClick();
		AppHost.waitForDialog(app.getString(R.string.isnull));
		((CheckBox) order.findViewById(R.id.billcheck)).setChecked(true);
		order.findViewById(R.id.addbutton).performClick();
		AppHost.waitForDialog(app.getString(R.string.billnull));

		// an address needs name, street, phone and area; the post code may stay empty
		Activity form = open(open(order, R.id.clickaddress), R.id.addressAdd);
		type(form, R.id.setname, "李四");
		type(form, R.id.setstreet, "望京街1号");
		type(form, R.id.settel, "13800000000");
		form.findViewById(R.id.righritem).performClick();
		// The form was missing only the area here; it shows isnull and stays open.
		AppHost.waitForDialog(app.getString(R.string.isnull));
		assertFalse(form.isFinishing());
		chooseArea(form);
		form.findViewById(R.id.righritem).performClick();
		// The post code was never typed, yet the form saves once the area is set.
		assertTrue(form.isFinishing());

		// an invoice needs its title
		Activity bill = open(open(order, R.id.clickbill), R.id.addressAdd);
		// An empty invoice title is refused the same way.
		bill.findViewById(R.id.righritem).performClick();
		AppHost.waitForDialog(app.getString(R.string.isnull));
		assertFalse(bill.isFinishing());
	}

	@Test
	public void itemNotDeliveredThereStopsTheOrder() throws Exception {
		// An address in a different province; the cart's product is expected not to be deliverable
		// there.
		db.addSendAddress(new SendAddress("9", "王五", "体育西路1号", "广东省/广州市/天河区/体育西路", "", "13900000000")
				.toContentValues());
		saveData("currentid", "9");
		int before = myOrders().size();
		OrderActivity order = order();
		order.findViewById(R.id.addbutton).performClick();
		// The dialog names the product in brackets and its seller, and the order is never posted.
		AppHost.waitForDialog("【云朵婴儿奶粉1段】 月亮母婴 不能配送到该地址");
		assertEquals(before, myOrders().size());
		assertEquals(1, db.getCars().getCount());
	}

	@Test
	public void addressAndInvoiceEditedInPlace() throws Exception {
		// Address 9 and invoice 7 are stored and marked current through the preferences before the
		// screen is built, so it opens with both already filled.
		db.addSendAddress(new SendAddress("9", "王五", "望京街2号", WANGJING, "", "13900000000").toContentValues());
		db.addBill(new Bill("7", "甲公司").toContentValues());
		saveData("currentid", "9");
		saveData("currentbill", "7");
		OrderActivity order = order();
		assertEquals("王五 甲公司", text(order, R.id.choosename) + " " + text(order, R.id.bill));
		// A stored current invoice also ticks the invoice box.
		assertTrue(((CheckBox) order.findViewById(R.id.billcheck)).isChecked());

		Activity book = open(order, R.id.clickaddress);
		ViewGroup rows = (ViewGroup) book.findViewById(R.id.addresslist);
		// Address 9 was added last, so its row is the last one, and its iscurrent mark shows that
		// it is the chosen address.
		View row = rows.getChildAt(rows.getChildCount() - 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iscurrent).getVisibility());
		// button1 on a row opens the edit form for that row, filled with its stored values.
		Activity form = open(book, row.findViewById(R.id.button1));
		assertEquals("望京街2号", text(form, R.id.setstreet));
		type(form, R.id.setname, "王六");
		form.findViewById(R.id.righritem).performClick();
		back(book, form);
		// The same row view is updated in place once the edit returns, and the database row with
		// id 9 is changed too.
		assertEquals("王六", ((TextView) row.findViewById(R.id.nameview)).getText().toString());
		Cursor c = db.getSendAddress("9");
		c.moveToFirst();
		assertEquals("王六", new SendAddress(c).name);

		Activity bills = open(order, R.id.clickbill);
		// Bill 7 is taken to be the first row of the invoice list; its edit works the same way as
		// the address edit.
		View billRow = ((ViewGroup) bills.findViewById(R.id.addresslist)).getChildAt(0);
		Activity bill = open(bills, billRow.findViewById(R.id.button1));
		type(bill, R.id.setbill, "乙公司");
		bill.findViewById(R.id.righritem).performClick();
		back(bills, bill);
		assertEquals("乙公司", ((TextView) billRow.findViewById(R.id.billtext)).getText().toString());
		c = db.getBill("7");
		c.moveToFirst();
		assertEquals("乙公司", new Bill(c).name);
	}
}
