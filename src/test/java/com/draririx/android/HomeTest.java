/*
 * Tests of the home tab, start-up sync, app update, usage logging and the network-error dialog,
 * run against the ShopServer stub. setUp sets a fixed device id, which usageOfThisDevice uses to
 * keep only this device's usage lines, with that prefix removed. startHome builds the tab shell
 * and waits for the two home banners; touch sends synthetic gestures to the shell's window for
 * swipes and taps. The update and server-away tests change the stub through a system property or
 * by stopping it, and undo that in finally.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draririx.android.activity.GoodsListActivity;
import com.draririx.android.activity.PHActivity;
import com.draririx.android.activity.SearchActivity;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.views.MyImageWall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/** J3 home banners, J30 start-up sync, J27 update, J29 usage logging, and the shared IO-error path. */
@RunWith(AppHost.class)
public class HomeTest {

	/**
	 * Fixed so usage lines can be matched by the "<DEVICE> " prefix.
	 */
	private static final String DEVICE = "860000000000003";

	private final Application app = RuntimeEnvironment.getApplication();
	private DrariRixActivity shell;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
	}

	/** The tab shell with the home screen loaded (its banners in the flipper). */
	private SearchActivity startHome() throws Exception {
		shell = Robolectric.setupActivity(DrariRixActivity.class);
		SearchActivity home = (SearchActivity) shell.getLocalActivityManager().getCurrentActivity();
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipper);
		// Two children in the flipper mean both banners from the stub have been added.
		AppHost.waitFor(() -> flipper.getChildCount() == 2);
		return home;
	}

	/** A finger going down at the first x, through the others, and up at the last, on the shell's window. */
	private void touch(View view, float... xs) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The gesture runs along the view's vertical middle; xs are offsets from its left edge.
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		View window = shell.getWindow().getDecorView();
		for (int i = 0; i < xs.length; i++) {
			// The first x is the down, the last the up, any between are moves; two equal xs make a
			// tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events share one down time and are 20 ms apart, as a real gesture would be.
			MotionEvent e = MotionEvent.obtain(down, down + 20 * i, action, at[0] + xs[i], y, 0);
			// Sending through the decor view routes the events the way a real touch would travel
			// down the window.
			window.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private List<String> usageOfThisDevice() {
		List<String> mine = new ArrayList<String>();
		for (String u : ShopServer.get().usage()) {
			if (u.startsWith(DEVICE + " ")) {
				// The prefix and its space are removed, so entries read like "ckSearch".
				mine.add(u.substring(DEVICE.length() + 1));
			}
		}
		return mine;
	}

	@Test
	public void bannersOpenZoneGoodsAndBrowser() throws Exception {
		SearchActivity home = startHome();
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.flipper);
		// Both banner walls must reach STATE_OK before any tap, so each tap acts on a loaded
		// banner.
		AppHost.waitFor(() -> ((MyImageWall) flipper.getChildAt(0)).state == MyImageWall.STATE_OK
				&& ((MyImageWall) flipper.getChildAt(1)).state == MyImageWall.STATE_OK);

		// the 3 s auto-turn may have moved on while the pictures loaded: swipe back to the first banner;
		// no looper idling from here on, so it cannot move the pages under the finger
		touch(flipper, 40, 110, 180, 250);
		assertEquals(0, flipper.getDisplayedChild());
		touch(flipper, 100, 100);
		Intent zone = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), zone.getComponent().getClassName());
		// The first banner opens the zone list with its promotion ids as a JSON array, from set to
		// 1, and its name.
		assertEquals("[\"501\"]", zone.getStringExtra("pmtIds"));
		assertEquals(1, zone.getIntExtra("from", 0));
		assertEquals("奶粉节", zone.getStringExtra("pmtName"));

		touch(flipper, 250, 180, 110, 40); // swipe to the next banner
		assertEquals(1, flipper.getDisplayedChild());
		touch(flipper, 100, 100);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.example.com/parenting"), browser.getData());
		// Both banner taps are logged for this device.
		AppHost.waitFor(() -> usageOfThisDevice().containsAll(List.of("ckCsPmt", "ckCsWeb")));
	}

	@Test
	public void startupStoresSitesAndSavedAddressesOnce() throws Exception {
		CosBuyerDB db = CosBuyerDB.getInstant(app);
		ContentValues old = new ContentValues();
		// A site row that the stub does not send; the list below must not contain it after
		// start-up.
		old.put("id", "9");
		old.put("company", "旧商城");
		db.addComInfo(old);

		startHome();
		List<String> sites = new ArrayList<String>();
		try (Cursor c = db.getInfo()) {
			while (c.moveToNext()) {
				sites.add(c.getString(c.getColumnIndex("id")) + c.getString(c.getColumnIndex("company")));
			}
		}
		// Start-up leaves exactly the stub's three sites, in this order.
		assertEquals(List.of("1星星商城", "2月亮母婴", "3太阳宝贝"), sites);
		// The saved value "2" is what lets the next start skip fetching addresses.
		assertEquals("2", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("address", ""));
		try (Cursor c = db.getSendAddress()) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("张三", c.getString(c.getColumnIndex("name")));
		}

		// the next start finds "2" and fetches no addresses again
		SearchActivity again = Robolectric.setupActivity(SearchActivity.class);
		AppHost.waitFor(() -> ((ViewFlipper) again.findViewById(R.id.flipper)).getChildCount() == 2);
		try (Cursor c = db.getSendAddress()) {
			assertEquals(1, c.getCount());
		}
	}

	@Test
	public void newerVersionDownloadsWithProgressThenOffersInstall() throws Exception {
		// The stub reports this version, which the test expects to count as newer; the finally
		// clears it so other tests are unaffected.
		System.setProperty("shop.stub.appVersion", "1.3");
		try {
			shell = Robolectric.setupActivity(DrariRixActivity.class);
			AppHost.waitForDialog("新版本：界面更清爽，修复若干问题。").getButton(DialogInterface.BUTTON_POSITIVE)
					.performClick();
		} finally {
			System.clearProperty("shop.stub.appVersion");
		}
		// task by task, so the progress notification is seen before the finished download takes it away;
		// its text is "0%" or already "下载完成" (the download thread sets it)
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// At most ten main-looper tasks are run, one at a time, stopping at the first notification
		// with id 0.
		for (int i = 0; i < 10 && shadowOf(nm).getNotification(0) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		RemoteViews progress = shadowOf(nm).getNotification(0).contentView;
		assertEquals(R.layout.download, progress.getLayoutId());
		View shown = progress.apply(app, null);
		assertTrue(((TextView) shown.findViewById(R.id.text_download)).getText().toString().matches("0%|下载完成"));

		AlertDialog install = AppHost.waitForDialog(app.getString(R.string.install));
		// the finished download's progress notification stays away (no tick brings it back)
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(0));
		File apk = shell.getFileStreamPath("Update.apk");
		// The saved Update.apk must be as long as the stub's file, so the whole download was
		// written.
		assertEquals(new File("stubs/server/Update.apk").length(), apk.length());
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent may be started asynchronously, so the test waits for it before taking
		// it.
		AppHost.waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
		Intent view = shadowOf(shell).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());
	}

	@Test
	public void searchBoxTapIsLoggedWithThisDevice() throws Exception {
		SearchActivity home = startHome();
		home.findViewById(R.id.searchwords).performClick();
		AppHost.waitFor(() -> usageOfThisDevice().contains("ckSearch"));
	}

	/** The home screen itself shows nothing when the server is away; the rankings it opens do. */
	@Test
	public void serverAwayShowsNetExceptionOnRankings() throws Exception {
		// With the server stopped, the finally restarts it so later tests can reach it again.
		ShopServer.get().stop();
		try {
			shell = Robolectric.setupActivity(DrariRixActivity.class);
			SearchActivity home = (SearchActivity) shell.getLocalActivityManager().getCurrentActivity();
			home.findViewById(R.id.hotbutton).performClick();
			Intent hot = shadowOf(home).getNextStartedActivity();
			assertEquals(PHActivity.class.getName(), hot.getComponent().getClassName());
			Robolectric.buildActivity(PHActivity.class, hot).setup();
			// The rankings screen, not the home screen, shows the netexception dialog.
			AppHost.waitForDialog(app.getString(R.string.netexception));
		} finally {
			ShopServer.start();
		}
	}
}
