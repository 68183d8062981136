/*
 * Robolectric tests of the product detail screen: its product fields, the price comparison list
 * and the tabs that swap the centre view, plus favourites and the weibo share chain. setUp clears
 * static state that would otherwise carry a token or a share text from one test into the next.
 * open() builds the screen from the "pdtId" extra the goods list sends, and loaded() also waits
 * for its fetch to finish. Each test clicks views and then reads either the resulting texts and
 * drawables or the Intent the shadow recorded, building the next activity from that Intent to
 * follow the flow.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.draririx.android.activity.AuthorizationAct;
import com.draririx.android.activity.ConfirmInfoActivity;
import com.draririx.android.activity.GoodsInfoActivity;
import com.draririx.android.activity.MoreGoodsActivity;
import com.draririx.android.activity.ToWeiBoActivity;
import com.draririx.android.activity.WeiBoSendActivity;
import com.draririx.android.databases.CosBuyerDB;
import com.draririx.android.datamodle.ComInfo;
import com.draririx.android.datamodle.GoodsDetail;
import com.draririx.android.datamodle.GoodsInfo;
import com.draririx.android.datamodle.SiteDiff;
import com.draririx.android.lib.OAuthConstant;
import com.draririx.android.uitl.AppInfo;
import com.draririx.android.views.ImageTurnsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import weibo4android.Status;
import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

/** J12 product detail, J15 add to favourites, J26 weibo share. */
@RunWith(AppHost.class)
public class DetailTest {

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// static state lives on from test to test
		ReflectionHelpers.setStaticField(OAuthConstant.class, "instance", null);
		// Both texts start empty, so the share test can wait for the shell to fill the default
		// one.
		AppInfo.WeiboMessageDefault = "";
		AppInfo.WeiboMessage = "";
	}

	/** The detail as the goods list opens it. */
	private static GoodsInfoActivity open(String pdtId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class);
		intent.putExtra("pdtId", pdtId);
		// setup() runs the lifecycle through resume, which starts the fetch; the result may not
		// have arrived on return.
		return Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
	}

	private static GoodsInfoActivity loaded(String pdtId) throws InterruptedException {
		GoodsInfoActivity a = open(pdtId);
		// The loading view going GONE marks that the product and comparison data have arrived.
		AppHost.waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		return a;
	}

	private static View centre(GoodsInfoActivity a) {
		// Runs the main-looper work a tab click posted, so child 0 of the central container is the
		// view now shown.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup) a.findViewById(R.id.central)).getChildAt(0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A row of the list, shown or not (the adapters keep one view per row). */
	private static View row(ListView list, int pos) {
		// A null convertView asks the adapter for the row itself, which also reaches rows that are
		// not laid out, such as position 2.
		return list.getAdapter().getView(pos, null, list);
	}

	private static int background(View v) {
		// The resource id the background drawable was created from, which tells a selected tab
		// image from a normal one.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void detailShowsProductAndPricedRowOpensConfirmInfo() throws Exception {
		GoodsInfoActivity a = loaded("101");
		assertEquals("云朵婴儿奶粉1段", text(a, R.id.headname));
		assertEquals("规格：900g", text(a, R.id.mes1));
		assertEquals("价格：198.00", text(a, R.id.mes2));
		assertEquals("产地：新西兰", text(a, R.id.mes3));
		assertEquals("(126评论)", text(a, R.id.commentnum));
		ImageView star = (ImageView) a.findViewById(R.id.star);
		// The rating is shown as a drawable chosen by the score, here four and a half stars.
		assertEquals(R.drawable.four_half_star, shadowOf(star.getDrawable()).getCreatedFromResId());
		// the sites fetched are kept for later
		assertEquals(3, CosBuyerDB.getInstant(a).getInfo().getCount());

		// price comparison, cheapest first
		ListView diff = (ListView) centre(a);
		View first = diff.getChildAt(0);
		assertEquals("星星商城", text(first, R.id.comname));
		assertEquals("\uffe5198.00", text(first, R.id.priceview));
		// The first row shows the gift marker.
		assertEquals(View.VISIBLE, first.findViewById(R.id.imgzeng).getVisibility());
		// The third row has the highest price, 205.00.
		assertEquals("\uffe5205.00", text(row(diff, 2), R.id.priceview));

		// Clicking the cheapest row, site 1, starts the confirm screen with the extras CartTest
		// builds for it.
		diff.performItemClick(first, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ConfirmInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("siteid"));
		assertEquals("星星商城", ((ComInfo) next.getSerializableExtra("cominfo")).company);
		assertEquals("198.00", ((SiteDiff) next.getSerializableExtra("diff")).price);
		assertEquals("101", ((GoodsDetail) next.getSerializableExtra("detail")).pdtId);
	}

	@Test
	public void tabsSwapTheCentreAndLongCommentsFold() throws Exception {
		GoodsInfoActivity a = loaded("101");
		View pic = a.findViewById(R.id.pic);
		pic.performClick();
		View carousel = centre(a);
		assertTrue(carousel instanceof ImageTurnsView);
		// The carousel shows one position marker per picture, so two markers mean two pictures.
		assertEquals(2, ((ViewGroup) carousel.findViewById(R.id.postion)).getChildCount()); // two pictures
		// The chosen tab takes the pressed background while the comparison tab goes back to
		// normal.
		assertEquals(R.drawable.down_pic_h, background(pic));
		assertEquals(R.drawable.down_bijia_n, background(a.findViewById(R.id.bijia)));

		a.findViewById(R.id.pro).performClick();
		assertEquals("新西兰奶源，含DHA。", text(centre(a), R.id.detail1));

		a.findViewById(R.id.comment).performClick();
		ListView comments = (ListView) centre(a);
		// The first comment is short enough to show whole, so it has no more button.
		assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.commentmore).getVisibility());
		View row = comments.getChildAt(1);
		View more = row.findViewById(R.id.commentmore);
		TextView content = (TextView) row.findViewById(R.id.content);
		assertEquals(93, content.length()); // 90 characters and "..."
		more.performClick();
		// Expanded, the full comment of 124 characters is shown and the button's arrow points up;
		// a second click folds it back to 93.
		assertEquals(124, content.length());
		assertEquals(R.drawable.bg_button_arrow_up, background(more));
		more.performClick();
		assertEquals(93, content.length());
		assertEquals(R.drawable.bg_button_arrow_down, background(more));

		a.findViewById(R.id.bijia).performClick();
		// The comparison tab lists the three sites again.
		assertEquals(3, ((ListView) centre(a)).getCount());
	}

	@Test
	public void siteWithoutPriceShowsNothigAndOpensNothing() throws Exception {
		GoodsInfoActivity a = loaded("104"); // out of stock at site 2
		// The button for more models is hidden for this product.
		assertEquals(View.GONE, a.findViewById(R.id.goodsmore).getVisibility());
		ListView diff = (ListView) centre(a);
		View last = row(diff, 2);
		assertEquals("月亮母婴", text(last, R.id.comname));
		assertEquals("暂无报价", text(last, R.id.priceview));
		// A row with no price starts no activity.
		diff.performItemClick(last, 2, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void storedSitesAreUsedAndOthersLeftOutOfComparison() throws Exception {
		ContentValues site = new ContentValues();
		// With only site 3 stored, the detail uses the stored row instead of the fetched sites and
		// lists just site 3.
		site.put("id", "3");
		site.put("company", "太阳宝贝");
		site.put("logourl", FavouritesTest.picture(100)); // a logo already of the row's 100 pixels
		CosBuyerDB.getInstant(RuntimeEnvironment.getApplication()).addComInfo(site);
		ListView diff = (ListView) centre(loaded("101"));
		assertEquals(1, diff.getCount());
		assertEquals("\uffe5199.00", text(diff.getChildAt(0), R.id.priceview));
		View logo = diff.getChildAt(0).findViewById(R.id.logoimg);
		AppHost.waitFor(() -> FavouritesTest.shown(logo) != null);
		// The logo is displayed from the stored picture and has not been recycled.
		assertFalse(FavouritesTest.shown(logo).isRecycled());
	}

	@Test
	public void closedDetailEndsItsPictureTimer() throws Exception {
		// Threads alive before the screen opens, so only those it starts remain after the
		// subtraction.
		List<Thread> before = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("pdtId", "101");
		ActivityController<GoodsInfoActivity> detail = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup();
		AppHost.waitFor(() -> detail.get().findViewById(R.id.loading).getVisibility() == View.GONE);
		List<Thread> timers = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		// java.util.Timer names its threads "Timer-" plus a number, so this keeps the picture
		// timer alone.
		timers.removeIf(t -> !t.getName().startsWith("Timer"));
		assertEquals(1, timers.size());
		// Destroying the screen must stop the timer; the join waits up to five seconds for its
		// thread to end.
		detail.destroy();
		timers.get(0).join(5000);
		assertFalse(timers.get(0).isAlive());
	}

	@Test
	public void moreModelsOpenThatModelsDetailAndCloseThisOne() throws Exception {
		GoodsInfoActivity a = loaded("101");
		a.findViewById(R.id.goodsmore).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		MoreGoodsActivity more = Robolectric.buildActivity(MoreGoodsActivity.class, next).setup().get();
		ListView list = (ListView) more.findViewById(R.id.list);
		// The more-models list shows product name and size for the other model.
		assertEquals("云朵婴儿奶粉1段 400g", list.getAdapter().getItem(0));

		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a model closes both the list and the detail that opened it, then opens the
		// detail of product 102.
		assertTrue(a.isFinishing() && more.isFinishing());
		next = shadowOf(more).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("pdtId"));
	}

	@Test
	public void unknownProductSaysSoAndCloses() throws Exception {
		GoodsInfoActivity a = open("999");
		// Product 999 is not known to the server, which the screen reports in a dialog.
		AlertDialog dialog = AppHost.waitForDialog("没有扫描到相关的商品！");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's positive button closes the detail.
		assertTrue(a.isFinishing());
	}

	@Test
	public void favouriteIsStoredOnceThenHashshou() throws Exception {
		GoodsInfoActivity a = loaded("101");
		View shoucang = a.findViewById(R.id.righritem);
		shoucang.performClick();
		// The first click stores the product and confirms with a toast; the second finds the
		// stored row and shows a dialog instead.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		shoucang.performClick();
		AppHost.waitForDialog("已经收藏过了");
		assertEquals(1, CosBuyerDB.getInstant(a).getGoodInfo().getCount());
		assertTrue(CosBuyerDB.getInstant(a).hasGoods("101"));
		// the row keeps the product's address, as the favourites list reads it back
		Cursor stored = CosBuyerDB.getInstant(a).getGoodInfo();
		stored.moveToFirst();
		assertEquals("新西兰", new GoodsInfo(stored).pdtAddr);
	}

	@Test
	public void shareAuthorisesThenSendsTheMessageAndPictureOfTheProduct() throws Exception {
		// The share picture is written to this path; deleting it first means isFile later proves
		// this run wrote it.
		File picture = new File("/data/data/com.draririx.android/databases/momyer_cap_img.jpg");
		picture.delete(); // left by an earlier run
		File[] uploaded = new File[1];
		// The subclass records the file handed to uploadStatus and still sends through super, so
		// the real upload path runs.
		ReflectionHelpers.setField(OAuthConstant.getInstance(), "weibo", new Weibo() {
			@Override
			public Status uploadStatus(String text, File image) throws WeiboException {
				uploaded[0] = image;
				return super.uploadStatus(text, image);
			}
		});
		// the home screen in the tab shell fetches the share text
		Robolectric.buildActivity(DrariRixActivity.class).setup();
		// The shell's home screen fills WeiboMessageDefault, which the share screens read.
		AppHost.waitFor(() -> !AppInfo.WeiboMessageDefault.isEmpty());
		GoodsInfoActivity a = loaded("101");
		a.findViewById(R.id.leftitem).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		ToWeiBoActivity to = Robolectric.buildActivity(ToWeiBoActivity.class, next).setup().get();
		to.findViewById(R.id.toWeibo).performClick();

		// no token yet: authorise
		next = shadowOf(to).getNextStartedActivity();
		assertEquals(AuthorizationAct.class.getName(), next.getComponent().getClassName());
		AuthorizationAct auth = Robolectric.buildActivity(AuthorizationAct.class, next).setup().get();
		WebView web = (WebView) auth.findViewById(R.id.authorizationView);
		// Calling onPageStarted with the authorisation URL drives the callback that obtains the
		// token and closes the screen.
		shadowOf(web).getWebViewClient().onPageStarted(web, next.getStringExtra("webViewUrl"), null);
		AppHost.waitFor(auth::isFinishing);
		assertTrue(OAuthConstant.getInstance().getAccessToken() != null);

		next = shadowOf(auth).getNextStartedActivity();
		WeiBoSendActivity send = Robolectric.buildActivity(WeiBoSendActivity.class, next).setup().get();
		// The message is built from the default text and the product name.
		assertEquals("我在比价时发现了云朵婴儿奶粉1段，价格很实惠，推荐给大家！", text(send, R.id.weiboview));
		ImageView image = (ImageView) send.findViewById(R.id.image);
		assertTrue(picture.isFile());
		// The image shows the saved picture instead of the loading placeholder.
		assertNotEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
		send.findViewById(R.id.sendButton).performClick();
		AppHost.waitForDialog("分享成功");
		// The file uploaded is the saved picture of the product.
		assertEquals(picture, uploaded[0]);
	}

	@Test
	public void withTokenShareGoesStraightToSendAndPostsTheEditedText() throws Exception {
		// With a token already set, the share screen skips authorisation and opens the send screen
		// directly.
		OAuthConstant.getInstance().setAccessToken(new AccessToken("t", "s"));
		AppInfo.WeiboMessage = "我在比价时发现了云朵婴儿奶粉1段";
		// Built without extras, the share screen takes its text from AppInfo.WeiboMessage.
		ToWeiBoActivity to = Robolectric.buildActivity(ToWeiBoActivity.class).setup().get();
		to.findViewById(R.id.toWeibo).performClick();
		Intent next = shadowOf(to).getNextStartedActivity();
		assertEquals(WeiBoSendActivity.class.getName(), next.getComponent().getClassName());

		WeiBoSendActivity send = Robolectric.buildActivity(WeiBoSendActivity.class, next).setup().get();
		((EditText) send.findViewById(R.id.weiboview)).setText(" ");
		send.findViewById(R.id.sendButton).performClick();
		// a blank post is refused: the edited text is the one sent
		AppHost.waitForDialog("分享失败");
	}
}
