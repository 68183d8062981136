/*
 * Robolectric tests of the favourites tab as it runs inside the DrariRixActivity tab shell, backed
 * by rows written straight into CosBuyerDB. Each test starts from setUp, which stores two
 * favourites, then reaches the tab through favouritesTab, which clicks the tab and waits for its
 * loading view to hide. The tests check the read-only list and the edit list: row text, the intent
 * a tap starts, the one-open-delete-panel rule, deletion from both the list and the table, star
 * and picture display, and a reused edit row keeping the right picture. Picture tests use local
 * PNG files made by picture and read back through shown.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.activity.GoodsInfoActivity;
import com.draririx.android.activity.ShouCangActivity;
import com.draririx.android.adapter.GoodsItemAdapter;
import com.draririx.android.adapter.ShouCangItemAdapter;
import com.draririx.android.databases.CosBuyerDB;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J16 favourites tab: list, open, edit mode, delete. */
@RunWith(AppHost.class)
public class FavouritesTest {

	/**
	 * Shared database handle, fetched again in each setUp; both the seeding and the assertions on
	 * hasGoods go through it.
	 */
	private CosBuyerDB db;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		db = CosBuyerDB.getInstant(RuntimeEnvironment.getApplication());
		// Stored in this order, and the tests expect 104 at list position 1, so the lists show
		// favourites in the order they were added.
		store("101", "云朵婴儿奶粉1段");
		store("104", "禾乐婴儿奶粉1段");
	}

	/** A favourite as the detail stores it (the columns the lists show). */
	private void store(String id, String name) {
		// Defaults for tests that only need a name: score "7.5" and a picture URL on the shop host
		// built from the id, so 104 gives .../p104.png.
		store(id, name, "7.5", "https://shop-api.example:5111/drariRix/img/p" + id + ".png");
	}

	private void store(String id, String name, String score, String imgUrl) {
		// Only id, pdtName, imgUrl and pdtScore vary; price and pdtScoreNum are fixed because no
		// test asserts them.
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("pdtName", name);
		v.put("imgUrl", imgUrl);
		v.put("price", "178.00");
		v.put("pdtScore", score);
		v.put("pdtScoreNum", "12");
		db.addGoods(v);
	}

	private static ShouCangActivity favouritesTab() throws InterruptedException {
		// setup() takes the shell through create, start and resume, so its tab buttons exist
		// before the click.
		DrariRixActivity shell = Robolectric.buildActivity(DrariRixActivity.class).setup().get();
		shell.findViewById(R.id.shoucang).performClick();
		// The clicked tab's activity is read from the shell's LocalActivityManager, since the tab
		// is not launched as a separate activity.
		ShouCangActivity fav = (ShouCangActivity) shell.getLocalActivityManager().getCurrentActivity();
		// The list is only read once the loading view has gone, so the stored favourites have been
		// loaded into it.
		AppHost.waitFor(() -> fav.findViewById(R.id.shoucangloading).getVisibility() == View.GONE);
		return fav;
	}

	/** The address of a picture this many pixels square. */
	static String picture(int size) throws IOException {
		File png = File.createTempFile("pic", ".png");
		// TYPE_INT_RGB starts all-black; only the pixel size matters to the tests.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toURI().toString();
	}

	/** The bitmap an image view shows, or null. */
	static Bitmap shown(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		// Any drawable that is not a BitmapDrawable counts as no picture shown, so waits on
		// shown(...) != null finish only once a real bitmap is set.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Lets the edit rows' picture downloads finish; what they post waits for the looper. */
	private static void downloaded() throws InterruptedException {
		// Every live thread is scanned and only the adapter's download threads are joined, each
		// for up to 15 seconds; the main looper must still be idled afterwards to run what they
		// posted.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ShouCangItemAdapter.SyncGoodsPicThread) {
				t.join(15000);
			}
		}
	}

	@Test
	public void favouritesTabListsStoredGoodsAndOpensOne() throws Exception {
		ShouCangActivity fav = favouritesTab();
		ListView list = (ListView) fav.findViewById(R.id.shoucanglist);
		// Idling the main looper lets the list lay out its rows; without it getChildAt returns
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		View second = list.getChildAt(1);
		assertEquals("禾乐婴儿奶粉1段", ((TextView) second.findViewById(R.id.goodname)).getText().toString());

		// Clicking position 1 must start GoodsInfoActivity with that row's id (104) as pdtId.
		list.performItemClick(second, 1, 1);
		Intent next = shadowOf(fav).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("pdtId"));
	}

	@Test
	public void editModeOpensOneDeletePanelAndDeletesFromListAndTable() throws Exception {
		ShouCangActivity fav = favouritesTab();
		Button edit = (Button) fav.findViewById(R.id.righritem);
		edit.performClick();
		// Edit mode relabels the right button to 完成 and hides the read-only list's container.
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.GONE, fav.findViewById(R.id.shoucanglistview).getVisibility());
		ListView list = (ListView) fav.findViewById(R.id.shoucangeditlist);
		shadowOf(Looper.getMainLooper()).idle();
		View first = list.getChildAt(0);
		View second = list.getChildAt(1);

		first.findViewById(R.id.del).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.delview1).getVisibility());
		// The open panel is also marked by the del button's background, built from
		// R.drawable.del_show.
		assertEquals(R.drawable.del_show, shadowOf(first.findViewById(R.id.del).getBackground()).getCreatedFromResId());
		// opening another row's panel closes the first one
		second.findViewById(R.id.del).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.delview1).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.delview1).getVisibility());

		second.findViewById(R.id.delshoucang).performClick();
		// Deleting the second row leaves one row and removes 104 from the table, while 101 stays.
		assertEquals(1, list.getCount());
		assertFalse(db.hasGoods("104"));
		assertTrue(db.hasGoods("101"));

		edit.performClick();
		// Leaving edit mode restores the 编辑 label, and the read-only list's adapter has lost the
		// deleted row too.
		assertEquals("编辑", edit.getText().toString());
		assertEquals(1, ((ListView) fav.findViewById(R.id.shoucanglist)).getAdapter().getCount());
	}

	@Test
	public void pictureOf100PixelsAndTopScoreShowInBothLists() throws Exception {
		// A third favourite with score "10" and a 100-pixel local picture, so it sits at position
		// 2.
		store("105", "禾乐成长奶粉3段", "10", picture(100));
		ShouCangActivity fav = favouritesTab();
		ListView list = (ListView) fav.findViewById(R.id.shoucanglist);
		// getView is called directly because a third row may not be laid out; the picture arrives
		// asynchronously, hence the wait.
		View image = list.getAdapter().getView(2, null, list).findViewById(R.id.head); // the third row
		AppHost.waitFor(() -> shown(image) != null);
		// A recycled bitmap could not be drawn, so the shown picture must still be live.
		assertFalse(shown(image).isRecycled());

		fav.findViewById(R.id.righritem).performClick();
		ListView edit = (ListView) fav.findViewById(R.id.shoucangeditlist);
		View row = edit.getAdapter().getView(2, null, edit);
		ImageView star = (ImageView) row.findViewById(R.id.star);
		// Score "10" is shown with the five_star drawable in the edit row.
		assertEquals(R.drawable.five_star, shadowOf(star.getDrawable()).getCreatedFromResId());
		AppHost.waitFor(() -> shown(row.findViewById(R.id.img)) != null);
		assertFalse(shown(row.findViewById(R.id.img)).isRecycled());
	}

	@Test
	public void editRowReusedForAnotherItemKeepsThatItemsPicture() throws Exception {
		ShouCangActivity fav = favouritesTab();
		GoodsItemAdapter goods = (GoodsItemAdapter) ((ListView) fav.findViewById(R.id.shoucanglist)).getAdapter();
		// an edit adapter whose row views are reused the way a scrolled list reuses them
		ShouCangItemAdapter edit = new ShouCangItemAdapter(goods.goodsList, fav);
		View first = edit.getView(0, null, null);
		downloaded();
		shadowOf(Looper.getMainLooper()).idle();
		// Trace: item 0 gets a new row (first) with its picture; item 1 gets a new row whose
		// download is joined; that row is then handed back as the convertView for item 0.
		View row = edit.getView(1, null, null);
		downloaded();
		edit.getView(0, row, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shown(first.findViewById(R.id.img)));
		// After idling, the reused row must show item 0's bitmap, the very instance in first, not
		// item 1's late download.
		assertSame(shown(first.findViewById(R.id.img)), shown(row.findViewById(R.id.img)));
	}
}
