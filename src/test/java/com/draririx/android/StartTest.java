/*
 * Robolectric tests of app start and of the tab shell. The splash screen should hand over to
 * DrariRixActivity after its delay, and pressing back during that delay should stop the handover.
 * The shell swaps one child screen at a time into its activitytap container, keeps the search and
 * orders screens alive between visits, updates each tab's icon, and shows the cart badge as the
 * total count of all cart lines. Each test starts from AppHost.prepare.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririx.android.activity.SearchActivity;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.Car;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1 start and J2 tab shell. */
@RunWith(AppHost.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	@Test
	public void welcomeLeadsToTabShellWithSearchInside() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// The splash finishes itself after a delay, so the test polls instead of checking at once.
		AppHost.waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(DrariRixActivity.class.getName(), next.getComponent().getClassName());

		// The shell is built from the splash's own intent and opens with SearchActivity as its
		// current screen.
		DrariRixActivity shell = Robolectric.buildActivity(DrariRixActivity.class, next).setup().get();
		assertTrue(shell.getLocalActivityManager().getCurrentActivity() instanceof SearchActivity);
	}

	@Test
	public void backOnTheSplashOpensNothingLater() throws Exception {
		// only created: the full set-up runs the looper, and on a slow machine the 2 s message came
		// during it; back as the back key does it
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		welcome.onBackPressed();
		assertTrue(welcome.isFinishing());
		// Sleeps past the 2 s delay, then runs every message now due on the main looper; a
		// handover left pending would show up here as a started activity.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/** The search and orders tabs keep their screens: back on them, the same live screen runs. */
	@Test
	public void searchAndOrdersTabsComeBackToTheirLiveScreens() throws Exception {
		DrariRixActivity shell = Robolectric.setupActivity(DrariRixActivity.class);
		LocalActivityManager screens = shell.getLocalActivityManager();
		Activity home = screens.getCurrentActivity();
		shell.findViewById(R.id.dingdan).performClick();
		// The orders screen is remembered so that its identity can be compared after other tabs
		// have been shown.
		Activity orders = screens.getCurrentActivity();
		shell.findViewById(R.id.shoucang).performClick();
		shell.findViewById(R.id.sousuo).performClick();
		// Identical objects, not new ones, and neither has been destroyed by the tab switches.
		assertSame(home, screens.getCurrentActivity());
		assertFalse(home.isDestroyed());
		shell.findViewById(R.id.dingdan).performClick();
		assertSame(orders, screens.getCurrentActivity());
		assertFalse(orders.isDestroyed());
	}

	@Test
	public void tabsSwapScreensAndIconsAndBadgeCountsCart() throws Exception {
		CosBuyerDB db = CosBuyerDB.getInstant(RuntimeEnvironment.getApplication());
		db.addCar(new Car("101", "奶粉", "10.00", "1", "A", "2", "", "", "￥10").toContentValues());
		db.addCar(new Car("102", "尿裤", "20.00", "1", "A", "3", "", "", "￥10").toContentValues());
		DrariRixActivity shell = Robolectric.setupActivity(DrariRixActivity.class);
		// The badge sums the counts of the cart lines (2 + 3 = 5), not the number of lines (2).
		assertEquals("5", ((TextView) shell.findViewById(R.id.carnum)).getText().toString());

		// Each row holds a tab's button, its icon view and the drawable the icon should show once
		// the tab is chosen; search comes last, so the shell ends on home.
		int[][] tabs = {
				{ R.id.shoucang, R.id.favoritesimage, R.drawable.favorites_h },
				{ R.id.dingdan, R.id.orderimage, R.drawable.order_h },
				{ R.id.gouwuche, R.id.carimage, R.drawable.car_h },
				{ R.id.guanyu, R.id.aboutimage, R.drawable.about_h },
				{ R.id.sousuo, R.id.searchimage, R.drawable.sp_on } };
		// a view that only that tab's screen has
		int[] screens = { R.id.shoucanglist, R.id.list, R.id.buy, R.id.morebutton, R.id.searchwords };
		ViewGroup container = (ViewGroup) shell.findViewById(R.id.activitytap);
		for (int i = 0; i < tabs.length; i++) {
			shell.findViewById(tabs[i][0]).performClick();
			// Exactly one screen is shown at a time, whichever tab was chosen.
			assertEquals(1, container.getChildCount());
			assertNotNull(container.getChildAt(0).findViewById(screens[i]));
			View icon = shell.findViewById(tabs[i][1]);
			// The shadow records which resource the icon's background drawable was created from.
			assertEquals(tabs[i][2], shadowOf(icon.getBackground()).getCreatedFromResId());
		}
	}
}
