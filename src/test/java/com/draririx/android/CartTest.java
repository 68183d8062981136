/*
 * Robolectric tests that drive the confirm-info, area-picker and cart screens against the stub
 * shop server and check what reaches the cart table, the shared preferences and the tab shell's
 * badge. setUp obtains the application and database before each test. shell() starts the tab
 * activity and waits until its start-up sync has stored the three sites. confirm() reads a site
 * row from the database, so a test calls shell() before it. Asynchronous work is awaited with
 * AppHost.waitFor and AppHost.waitForDialog rather than fixed pauses.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.activity.AddressActivity;
import com.draririx.android.activity.AreaActivity;
import com.draririx.android.activity.CarActivity;
import com.draririx.android.activity.CityActivity;
import com.draririx.android.activity.ConfirmInfoActivity;
import com.draririx.android.activity.OrderActivity;
import com.draririx.android.activity.ProvinceActivity;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Car;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.GoodsDetail;
import com.draririx.android.datamodle.Province;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.lib.UrlManage;
import com.draririx.android.lib.WebApi;
import com.draririx.android.listener.RequestListener;
import com.draririx.android.views.CarItemView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import shopstub.ShopServer;

/** J13 confirm info and add to cart, J14 area pickers, J17 cart, J18 price re-check. */
@RunWith(AppHost.class)
public class CartTest {

	/**
	 * The path in the slash-joined form that "saveaddress" holds and that the itemkind view shows
	 * once an address is chosen.
	 */
	static final String WANGJING = "北京市/北京市/朝阳区/望京";
	Context app;
	CosBuyerDB db;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		app = RuntimeEnvironment.getApplication();
		// Rows written through this handle are the ones the screens read, which the cart tests
		// rely on when they seed rows before opening the shell.
		db = CosBuyerDB.getInstant(app);
	}

	/** The tab shell, once its start-up sync has stored the sites. */
	private DrariRixActivity shell() throws Exception {
		DrariRixActivity shell = Robolectric.setupActivity(DrariRixActivity.class);
		// The site table holds three rows once the sync is done; confirmIntent and the comparison
		// tests read those rows, so returning earlier would leave the cursor empty.
		AppHost.waitFor(() -> db.getInfo().getCount() == 3);
		return shell;
	}

	/** The Intent GoodsInfoActivity's comparison row builds, from the backend's answers and the site table. */
	private Intent confirmIntent(String pdtId, String siteId) {
		WebApi api = new WebApi();
		// Both backend calls run on the test thread with no listener, giving the same detail and
		// price list the comparison screen shows.
		GoodsDetail detail = api.goodsDetails(UrlManage.getPdtInfo(pdtId).getParamList(), null);
		SiteDiff diff = null;
		// Keeps the last diff whose siteId matches; if none matches, diff stays null and the
		// Intent carries a null "diff" extra.
		for (SiteDiff d : api.priceDiff(UrlManage.getPriceRelationsParams(pdtId).getParamList(), null)) {
			if (d.siteId.equals(siteId)) {
				diff = d;
			}
		}
		Cursor c = db.getInfo(siteId);
		// The result is not checked, so a site missing from the table leaves the cursor before its
		// first row when ComInfo reads it.
		c.moveToFirst();
		return new Intent(app, ConfirmInfoActivity.class).putExtra("siteid", siteId)
				.putExtra("cominfo", new ComInfo(c)).putExtra("diff", diff).putExtra("detail", detail);
	}

	private ConfirmInfoActivity confirm(String pdtId, String siteId) throws Exception {
		// setup() takes the activity through create, start and resume, which starts its background
		// check.
		ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class, confirmIntent(pdtId, siteId))
				.setup().get();
		// The loading view going GONE marks the end of that check, so the texts asserted next are
		// final.
		AppHost.waitFor(() -> confirm.findViewById(R.id.loading).getVisibility() == View.GONE);
		return confirm;
	}

	private SharedPreferences config() {
		return app.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private void saveAddress(String address) {
		// commit() finishes the write before it returns, so the ConfirmInfoActivity built next
		// reads this address.
		config().edit().putString("saveaddress", address).commit();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Car car(String pdtId, String siteId) {
		Cursor c = db.getCar(pdtId, siteId);
		// Returns null when the product has no cart row at this site; the tests use this to show
		// that nothing was added.
		return c.moveToFirst() ? new Car(c) : null;
	}

	@Test
	public void confirmInfoAddsToCartAndShellShowsCart() throws Exception {
		// The shell is started first so its cart tab exists to be refreshed after the add.
		DrariRixActivity shell = shell();
		saveAddress(WANGJING);
		ConfirmInfoActivity confirm = confirm("102", "2");
		assertEquals("云朵婴儿奶粉1段 满199包邮 月亮母婴，只送北京和上海。", text(confirm, R.id.shangpinname) + " "
				+ text(confirm, R.id.mes2) + " " + text(confirm, R.id.comdetailview));
		// Site 2's price for product 102 comes from its SiteDiff, with the fare from its site row
		// beside it.
		assertEquals("88.00", text(confirm, R.id.priceview));
		assertEquals("￥15", text(confirm, R.id.fareprice));
		assertEquals("特价信息:\n原价：96.00，特价：88.00", text(confirm, R.id.zxinfoview));
		assertEquals(WANGJING, text(confirm, R.id.itemkind));

		confirm.findViewById(R.id.addbutton).performClick();
		// The add button finishes the screen only after the row is stored, so waiting for
		// isFinishing orders the cart read after the write.
		AppHost.waitFor(confirm::isFinishing);
		Car car = car("102", "2");
		assertEquals("88.00 1 ￥15", car.price + " " + car.num + " " + car.fare);
		// After the add, the shell's current local activity is the cart, which reloads its list
		// from the table.
		CarActivity cart = (CarActivity) shell.getLocalActivityManager().getCurrentActivity();
		// One site block is expected, since only site 2 has a row.
		AppHost.waitFor(() -> cart.carlistView.getChildCount() == 1);
		// The shell's badge counts the items in the cart: one here.
		assertEquals("1", text(shell, R.id.carnum));
	}

	@Test
	public void confirmInfoRules() throws Exception {
		shell();
		// free fare above the site's least, no promotion; a second add raises the number
		saveAddress(WANGJING);
		// Site 3 with product 101 is the case with no fare and no promotion, so zxinfoview shows
		// the nozx string.
		ConfirmInfoActivity first = confirm("101", "3");
		assertEquals("￥0", text(first, R.id.fareprice));
		assertEquals(app.getString(R.string.nozx), text(first, R.id.zxinfoview));
		first.findViewById(R.id.addbutton).performClick();
		AppHost.waitFor(first::isFinishing);
		// A fresh screen for the same pair: the second add raises the stored num from 1 to 2
		// instead of adding a second row.
		ConfirmInfoActivity again = confirm("101", "3");
		again.findViewById(R.id.addbutton).performClick();
		AppHost.waitFor(again::isFinishing);
		assertEquals("2", car("101", "3").num);

		// a site that does not deliver there
		saveAddress("广东省/广州市/天河区/体育西路");
		ConfirmInfoActivity far = confirm("102", "2");
		far.findViewById(R.id.addbutton).performClick();
		AppHost.waitForDialog("月亮母婴 不能配送到该地址");
		// A refused add leaves no cart row behind.
		assertNull(car("102", "2"));

		// no address: the alert offers the picker, or a check without one (stock only; this pair
		// has run out since the comparison was shown)
		saveAddress("");
		// Product 104 at site 2 is the pair with no stock.
		ConfirmInfoActivity none = confirm("104", "2");
		none.findViewById(R.id.addbutton).performClick();
		AlertDialog alert = AppHost.waitForDialog(app.getString(R.string.mesnull));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work the button click posted, so the started activity is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ProvinceActivity.class.getName(),
				shadowOf(none).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// A second add shows the same alert again; its negative button runs the stock-only check
		// without choosing an address.
		none.findViewById(R.id.addbutton).performClick();
		alert = AppHost.waitForDialog(app.getString(R.string.mesnull));
		assertEquals(app.getString(R.string.addyihou), alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The stock check fails, so nothing is stored.
		AppHost.waitForDialog("月亮母婴 暂时无货");
		assertNull(car("104", "2"));
	}

	/** Opens a picker screen from the Intent its caller built, and taps the row with this text. */
	@SuppressWarnings("unchecked")
	private Activity pick(Intent intent, String item) throws Exception {
		// The screen class is taken from the Intent's component, so one helper opens any of the
		// four pickers.
		Activity a = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.addrview);
		// The list becomes visible once its rows are loaded from the table or the server.
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE);
		for (int i = 0; i < list.getCount(); i++) {
			// Clicks each row equal to the text; when no row matches, as with the "" the district
			// tests pass, the screen is only opened and loaded.
			if (list.getItemAtPosition(i).equals(item)) {
				list.performItemClick(null, i, i);
			}
		}
		return a;
	}

	@Test
	public void areaPickersReturnChosenPath() throws Exception {
		shell();
		// shell() came first, so the confirm screen finds site 3's row.
		ConfirmInfoActivity confirm = confirm("101", "3");
		confirm.findViewById(R.id.sendaddress).performClick();
		Intent toProvince = shadowOf(confirm).getNextStartedActivityForResult().intent;
		Activity province = pick(toProvince, "北京市");
		// Loading the province list stores the district version; -2 as the default tells a missing
		// key apart from any stored value.
		assertEquals(3, config().getInt("addrversion", -2));
		Intent toCity = shadowOf(province).getNextStartedActivityForResult().intent;
		Activity city = pick(toCity, "北京市");
		Intent toArea = shadowOf(city).getNextStartedActivityForResult().intent;
		Activity area = pick(toArea, "朝阳区");
		Intent toAddress = shadowOf(area).getNextStartedActivityForResult().intent;
		Activity address = pick(toAddress, "望京");

		// the chosen path goes back up the chain to the caller
		shadowOf(area).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		shadowOf(city).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		shadowOf(province).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		shadowOf(confirm).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(province).getResultIntent());
		// Handing its result on closes the province screen.
		assertTrue(province.isFinishing());
		assertEquals(WANGJING, text(confirm, R.id.itemkind));
		// The chosen path is also saved as the address for later confirm screens.
		assertEquals(WANGJING, config().getString("saveaddress", ""));
	}

	@Test
	public void districtsFetchedOnlyWhenServerVersionIsNewer() throws Exception {
		// One stale district row, so a list read from the table can be told apart from one
		// downloaded afresh.
		ContentValues row = new ContentValues();
		row.put("province", "旧省");
		row.put("city", "旧市");
		row.put("area", "旧区");
		row.put("address", "旧街");
		row.put("shunxu", 0);
		db.addAddr(row);
		Intent intent = new Intent(app, ProvinceActivity.class);
		// The stored version 3 equals what the server reports, so the picker lists the table: one
		// row, "旧省".
		config().edit().putInt("addrversion", 3).commit();
		ListView same = (ListView) pick(intent, "").findViewById(R.id.addrview);
		assertEquals(1, same.getCount());
		assertEquals("旧省", same.getItemAtPosition(0));

		// a failed download keeps the old rows and version, so the next visit fetches them again
		config().edit().putInt("addrversion", 2).commit();
		// The stored version 2 is older than the server's, so a download is attempted and then
		// fails.
		provinceWithDownloadFailing();
		assertEquals(2, config().getInt("addrversion", -2));
		assertEquals(1, db.getProvince().getCount());
		// The next visit downloads again, replaces the stale row with three provinces and stores
		// the new version 3.
		ListView newer = (ListView) pick(intent, "").findViewById(R.id.addrview);
		assertEquals(3, newer.getCount());
		assertEquals("北京市", newer.getItemAtPosition(0));
		assertEquals(3, config().getInt("addrversion", -2));
	}

	/** The server answers the district version, then is gone before the districts are fetched. */
	private void provinceWithDownloadFailing() throws Exception {
		ActivityController<ProvinceActivity> province = Robolectric.buildActivity(ProvinceActivity.class);
		// The executor runs each AsyncTask on the calling thread; the WebApi is swapped into the
		// activity's "lib" field just before the task runs, once the activity has been created.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			ReflectionHelpers.setField(province.get(), "lib", new WebApi() {
				@Override
				public List<Province> addrInfo(List<NameValuePair> params, RequestListener listener) {
					// The version request has already been answered; stopping the server here
					// makes the district download itself fail.
					ShopServer.get().stop();
					return super.addrInfo(params, listener);
				}
			});
			task.run();
		});
		try {
			province.setup();
			// A network failure is reported through the netexception dialog.
			AppHost.waitForDialog(app.getString(R.string.netexception));
		} finally {
			// Restores the default executor and restarts the server so later tests see a working
			// backend.
			ShadowPausedAsyncTask.reset();
			ShopServer.start();
		}
	}

	@Test
	public void pickersOpenOnAnEmptyDistrictTable() throws Exception {
		// The version is set equal to the server's, so no picker downloads and each lists the
		// emptied table.
		db.cleanTable("addresstable");
		config().edit().putInt("addrversion", 3).commit();
		Intent[] pickers = { new Intent(app, ProvinceActivity.class),
				new Intent(app, CityActivity.class).putExtra("province", "北京市"),
				new Intent(app, AreaActivity.class).putExtra("province", "北京市").putExtra("city", "北京市"),
				new Intent(app, AddressActivity.class).putExtra("province", "北京市").putExtra("city", "北京市")
						.putExtra("area", "朝阳区") };
		for (Intent intent : pickers) {
			// Each picker opens on an empty table with a list of zero rows, without failing.
			assertEquals(0, ((ListView) pick(intent, "").findViewById(R.id.addrview)).getCount());
		}
	}

	private void addCar(String pdtId, String name, String price, String siteId, String num) {
		// Site names are looked up by siteId, with index 0 unused; a siteId outside 1..3 throws
		// ArrayIndexOutOfBoundsException.
		String site = new String[] { "", "星星商城", "月亮母婴", "太阳宝贝" }[Integer.parseInt(siteId)];
		db.addCar(new Car(pdtId, name, price, siteId, site, num, "", "", "").toContentValues());
	}

	private CarActivity cartTab(DrariRixActivity shell, int sites) throws Exception {
		// Clicking the cart tab makes CarActivity the shell's current activity.
		shell.findViewById(R.id.gouwuche).performClick();
		CarActivity cart = (CarActivity) shell.getLocalActivityManager().getCurrentActivity();
		// The list has one child per site, so waiting for that count means every block is built.
		AppHost.waitFor(() -> cart.carlistView.getChildCount() == sites);
		return cart;
	}

	/** The cart row of this product. */
	private CarItemView row(CarActivity cart, String name) {
		for (int i = 0; i < cart.carlistView.getChildCount(); i++) {
			// Each child of carlistView is one site's block, and its caritemlist holds one
			// CarItemView per product row.
			ViewGroup rows = (ViewGroup) cart.carlistView.getChildAt(i).findViewById(R.id.caritemlist);
			for (int j = 0; j < rows.getChildCount(); j++) {
				CarItemView row = (CarItemView) rows.getChildAt(j);
				if (row.name.getText().toString().equals(name)) {
					return row;
				}
			}
		}
		// Null when no row has this name, for example after the row has been deleted.
		return null;
	}

	/** A site block's count, total and fare. */
	private static String totals(View block) {
		// Gives e.g. "2 297.0 0": two items, 198.00 + 99.00 in total, no fare.
		return ((TextView) block.findViewById(R.id.textView1)).getText() + " "
				+ ((TextView) block.findViewById(R.id.textView2)).getText() + " "
				+ ((TextView) block.findViewById(R.id.textView3)).getText();
	}

	private static View block(CarItemView row) {
		// The row's parent is the block's caritemlist, whose parent is the block itself.
		return (View) row.getParent().getParent();
	}

	@Test
	public void cartGroupsBySiteEditsAndDeletes() throws Exception {
		// Products 101 and 102 at site 1, and 101 twice at site 3, make two site blocks.
		addCar("101", "奶粉900g", "198.00", "1", "1");
		addCar("102", "奶粉400g", "99.00", "1", "1");
		addCar("101", "奶粉900g@3", "199.00", "3", "2");
		DrariRixActivity shell = shell();
		CarActivity cart = cartTab(shell, 2);
		CarItemView small = row(cart, "奶粉400g");
		assertEquals("2 297.0 0", totals(block(small)));
		// Site 3's block: 199.00 × 2 = 398.0 for two items, no fare.
		assertEquals("2 398.0 0", totals(block(row(cart, "奶粉900g@3"))));

		// Editing the number recalculates the block at once: 198 + 3 × 99 = 495.0 for 4 items, and
		// stores num 3.
		small.num.setText("3");
		assertEquals("4 495.0 0", totals(block(small)));
		assertEquals("3", car("102", "1").num);
		// The badge adds up every site's items: 4 at site 1 plus 2 at site 3 makes 6.
		AppHost.waitFor(() -> text(shell, R.id.carnum).equals("6"));

		// deleting a row: at or under the site's least the fare is due; the last row takes its block
		row(cart, "奶粉900g").findViewById(R.id.button1).performClick();
		// With an empty number the row counts as one item: 99.0, at or under site 1's least, so
		// the ￥10 fare is added.
		small.num.setText("");
		assertEquals("1 99.0 ￥10", totals(block(small)));
		assertNull(car("101", "1"));
		row(cart, "奶粉900g@3").findViewById(R.id.button1).performClick();
		// Site 3's only row was deleted, so its block went with it.
		assertEquals(1, cart.carlistView.getChildCount());
		AppHost.waitFor(() -> text(shell, R.id.carnum).equals("1"));
		small.findViewById(R.id.button1).performClick();
		// Deleting the last row hides the cart view.
		assertEquals(View.INVISIBLE, cart.carview.getVisibility());
		AppHost.waitFor(() -> text(shell, R.id.carnum).equals("0"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyWithUnchangedPricesOpensOrder() throws Exception {
		// 88.00 is site 2's current price for product 102, so the price re-check finds no change.
		addCar("102", "奶粉400g", "88.00", "2", "1");
		DrariRixActivity shell = shell();
		CarActivity cart = cartTab(shell, 1);
		cart.findViewById(R.id.buy).performClick();
		// loadingcar going GONE ends the re-check, after which the order screen has been started
		// from the shell.
		AppHost.waitFor(() -> cart.findViewById(R.id.loadingcar).getVisibility() == View.GONE);
		Intent order = shadowOf(shell).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen receives the cart rows as a serialized list in the "cars" extra.
		assertEquals("102", ((java.util.List<Car>) order.getSerializableExtra("cars")).get(0).id);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyWithChangedPriceUpdatesCartAndTells() throws Exception {
		// Product 101 is stored at 190.00 while site 1 now asks 198.00, so the re-check finds one
		// change.
		addCar("101", "奶粉900g", "190.00", "1", "1");
		addCar("102", "奶粉400g", "99.00", "1", "1");
		DrariRixActivity shell = shell();
		CarActivity cart = cartTab(shell, 1);
		cart.findViewById(R.id.buy).performClick();
		AppHost.waitForDialog("星星商城  奶粉900g" + app.getString(R.string.pricechange) + "198.00"
				+ app.getString(R.string.priceupdata));
		// The stored row takes the new price, and no order is opened.
		assertEquals("198.00", car("101", "1").price);
		assertNull(shadowOf(shell).getNextStartedActivity());

		// buying again at the new price opens the order
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		cart.findViewById(R.id.buy).performClick();
		// peekNextStartedActivity waits without taking the Intent, so the next line can still read
		// it.
		AppHost.waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
		Car first = ((List<Car>) shadowOf(shell).getNextStartedActivity().getSerializableExtra("cars")).get(0);
		// The second buy finds prices unchanged and passes the updated row on.
		assertEquals("101 198.00", first.id + " " + first.price);
	}

	@Test
	public void backKeyInCartAsksAndCancelKeepsTheCart() throws Exception {
		DrariRixActivity shell = shell();
		CarActivity cart = cartTab(shell, 0);
		// A down and an up event together make one back press for the shell.
		shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = AppHost.waitForDialog(app.getString(R.string.exit));
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the exit dialog leaves both the shell and its cart running.
		assertFalse(cart.isFinishing() || shell.isFinishing());
	}
}
