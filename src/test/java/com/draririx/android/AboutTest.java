/*
 * Robolectric tests for the about tab inside the DrariRixActivity tab shell. The tab's rows start
 * dial, feedback and browser intents, and its recommended items load from the ShopServer backend
 * stub and log usage. Feedback is length-checked and posted, and the back key asks before exiting.
 * setUp prepares AppHost, gives the phone a fresh device id, builds the shell and opens the about
 * tab. Each test reads started intents through next and drives the main looper with
 * AppHost.waitFor while background loads finish.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.activity.AboutActivity;
import com.draririx.android.activity.JianYiActivity;
import com.draririx.android.activity.MoreTuiJianActivity;
import com.draririx.android.datamodle.TuiJianData;
import com.draririx.android.uitl.AppInfo;
import com.draririx.android.views.TuijianItemView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/** J23 about tab, J24 feedback, J25 recommended items, J28 exit confirmation. */
@RunWith(AppHost.class)
public class AboutTest {

	private DrariRixActivity shell;
	private AboutActivity about;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// A fresh device id per test keeps usage lines that ShopServer recorded under
		// AppInfo.deviceId in earlier tests from satisfying this test's usage checks.
		shadowOf(tm).setDeviceId("about-" + System.nanoTime());
		shell = Robolectric.setupActivity(DrariRixActivity.class);
		shell.findViewById(R.id.guanyu).performClick();
		// The shell hosts tab screens through its LocalActivityManager, so after the about tab
		// click the current activity is the about screen.
		about = (AboutActivity) shell.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void rowsDialFeedbackAndWeibo() throws Exception {
		about.findViewById(R.id.phone).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		about.findViewById(R.id.mail).performClick();
		assertEquals(JianYiActivity.class.getName(), next().getComponent().getClassName());
		about.findViewById(R.id.weibo).performClick();
		Intent browse = next();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://weibo.com/sampleshop", browse.getDataString());
	}

	@Test
	public void recommendedItemsOpenTheirPageAndMoreListsTheLongerList() throws Exception {
		View more = about.findViewById(R.id.morebutton);
		// The more button stays unclickable until the recommended list has loaded; it is checked
		// again once the items show.
		assertFalse(more.isClickable());
		ViewGroup items = (ViewGroup) about.findViewById(R.id.tuijian1);
		AppHost.waitFor(() -> items.getChildCount() == 2);
		TuijianItemView item = (TuijianItemView) items.getChildAt(0);
		assertEquals("宝宝食谱", item.name.getText().toString());
		assertEquals("每天一道辅食", item.descripe.getText().toString());
		// Logos download separately, so the test waits for a real bitmap before tapping.
		AppHost.waitFor(() -> item.image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) item.image.getDrawable()).getBitmap() != null);
		item.performClick();
		assertEquals("http://www.example.com/recipes", next().getDataString());
		// The tap also reports ckRecommend to the backend stub under this device id.
		AppHost.waitFor(() -> ShopServer.get().usage().contains(AppInfo.deviceId + " ckRecommend"));

		assertTrue(more.isClickable());
		more.performClick();
		Intent intent = next();
		assertEquals(MoreTuiJianActivity.class.getName(), intent.getComponent().getClassName());
		AppHost.waitFor(() -> ShopServer.get().usage().contains(AppInfo.deviceId + " ckMorePd"));
		// Robolectric only records started intents, so each next screen is built from the captured
		// intent.
		MoreTuiJianActivity list = Robolectric.buildActivity(MoreTuiJianActivity.class, intent).setup().get();
		assertEquals(list.getString(R.string.applist), ((TextView) list.findViewById(R.id.mes)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertEquals(3, rows.getAdapter().getCount());
		TuijianItemView last = (TuijianItemView) rows.getAdapter().getView(2, null, rows);
		assertEquals("成长记录", last.name.getText().toString());
		// The last row of the longer list hides its divider.
		assertEquals(View.GONE, last.findViewById(R.id.line).getVisibility());
		last.performClick();
		assertEquals("http://www.example.com/diary", next().getDataString());
	}

	@Test
	public void itemReleasedBeforeItsLogoShowsKeepsNoRecycledLogo() throws Exception {
		TuiJianData data = new TuiJianData(new JSONObject("{'default':[{'id':'1','name':'宝宝食谱','desc':'','url':'',"
				+ "'logo':'https://shop-api.example:5111/drariRix/img/r1.png'}],'more':[]}"));
		TuijianItemView item = TuijianItemView.inflate(about, R.layout.tuijian_view);
		item.setShow(data.defaultData.get(0), true);
		// Polls item.map for up to 750 × 20 ms = 15 s without idling the main looper, so the step
		// that would show the logo stays queued until after onRecycle.
		for (int i = 0; i < 750 && item.map == null; i++) {
			Thread.sleep(20); // downloaded, not yet shown: that waits for the looper
		}
		Thread.sleep(100);
		item.onRecycle();
		shadowOf(Looper.getMainLooper()).idle();
		// Running the queued step after onRecycle has to leave the image with a BitmapDrawable
		// whose bitmap is null.
		assertNull(((BitmapDrawable) item.image.getDrawable()).getBitmap());
	}

	@Test
	public void feedbackIsPostedAndConfirmed() throws Exception {
		about.findViewById(R.id.mail).performClick();
		JianYiActivity jianyi = Robolectric.buildActivity(JianYiActivity.class, next()).setup().get();
		String words = "多上新品吧";
		((EditText) jianyi.findViewById(R.id.words)).setText(words);
		jianyi.findViewById(R.id.send1).performClick();
		// The dialog only matches once its message is sendok, and by then the text has reached the
		// backend stub.
		AlertDialog ok = AppHost.waitForDialog(jianyi.getString(R.string.sendok));
		assertTrue(ShopServer.get().feedback().contains(words));
		ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> jianyi.isFinishing());
	}

	@Test
	public void feedbackShorterThanFiveOrLongerThan249IsRefused() throws Exception {
		JianYiActivity jianyi = Robolectric.buildActivity(JianYiActivity.class,
				new Intent(about, JianYiActivity.class)).setup().get();
		EditText words = (EditText) jianyi.findViewById(R.id.words);
		int sent = ShopServer.get().feedback().size();
		// "四个字呀" has four characters, one short of five, and the repeat has 250, one over 249.
		// Each has to raise the infoerr dialog titled 提示, keep the loading view hidden and post
		// nothing.
		for (String text : new String[] { "四个字呀", "字".repeat(250) }) {
			words.setText(text);
			jianyi.findViewById(R.id.send1).performClick();
			AlertDialog err = AppHost.waitForDialog(jianyi.getString(R.string.infoerr));
			assertEquals("提示", shadowOf(err).getTitle().toString());
			err.dismiss();
		}
		assertEquals(View.GONE, jianyi.findViewById(R.id.loading).getVisibility());
		assertEquals(sent, ShopServer.get().feedback().size());
	}

	@Test
	public void backKeyOnTabAsksToExitAndCancelKeepsTheApp() throws Exception {
		// A key-down alone is enough to bring up the exit dialog.
		shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = AppHost.waitForDialog(shell.getString(R.string.exit));
		assertEquals(shell.getString(R.string.exittitel), shadowOf(exit).getTitle().toString());
		// The negative button keeps the app: the shell does not finish and the about screen stays
		// the current tab.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor(() -> !exit.isShowing());
		assertFalse(shell.isFinishing());
		assertSame(about, shell.getLocalActivityManager().getCurrentActivity());
	}

	/** Back on each tab's screen and on the shell itself only asks: neither the shell nor a tab goes. */
	@Test
	public void backOnEveryTabOnlyAsksToExit() throws Exception {
		// The four tab buttons in turn, then 0, which leaves the shell itself as the target.
		for (int tab : new int[] { R.id.sousuo, R.id.shoucang, R.id.dingdan, R.id.guanyu, 0 }) {
			Activity target = shell;
			if (tab != 0) {
				shell.findViewById(tab).performClick();
				target = shell.getLocalActivityManager().getCurrentActivity();
			}
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Both down and up are sent, so a screen reacting to either event still has to show
			// only the dialog.
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AppHost.waitForDialog(shell.getString(R.string.exit)).dismiss();
			assertFalse(shell.isFinishing());
			assertFalse(target.isFinishing());
		}
	}

	/**
	 * Embedded tab screens start activities through the shell, so their intents are read off the
	 * shell; asserting non-null makes a missing start fail here.
	 */
	private Intent next() {
		Intent intent = shadowOf(shell).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}
}
