/*
 * Robolectric tests of the browsing screens against the ShopServer backend stub. They cover hot
 * rankings, category to subcategory, promotion zones, and sorting, paging and detail in the goods
 * list. They also cover brand and promotion filters and the network error on every list screen.
 * Robolectric records started intents without launching them, so helpers rebuild each next screen
 * from the captured intent: fromHome goes through the tab shell, open checks the target class, and
 * choose hands results back along the filter chain. rows, rowText and goods read the list views so
 * that assertions see only data rows.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.activity.BrandChooseActivity;
import com.draririx.android.activity.CXActivity;
import com.draririx.android.activity.CXChooesActivity;
import com.draririx.android.activity.ChooseActivity;
import com.draririx.android.activity.GoodsInfoActivity;
import com.draririx.android.activity.GoodsListActivity;
import com.draririx.android.activity.MidleKindActivity;
import com.draririx.android.activity.PHActivity;
import com.draririx.android.activity.SearchActivity;
import com.draririx.android.activity.SmallKindActivity;
import com.draririx.android.datamodle.GoodsInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.ToDoubleFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import shopstub.ShopServer;

/** J7 hot rankings, J8 categories, J9 promotion zones, J10 the goods list, J11 its filters. */
@RunWith(AppHost.class)
public class BrowseTest {

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	/** Taps a home button in the tab shell and returns the screen it opens, loaded. */
	private static <T extends Activity> T fromHome(int button, Class<T> screen) throws Exception {
		DrariRixActivity shell = Robolectric.setupActivity(DrariRixActivity.class);
		SearchActivity home = (SearchActivity) shell.getLocalActivityManager().getCurrentActivity();
		home.findViewById(button).performClick();
		// The home screen is embedded in the shell, so its started intent is recorded on the
		// shell.
		Intent open = shadowOf(shell).getNextStartedActivity();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, open).setup().get();
		AppHost.waitFor(() -> rows(activity) > 0);
		return activity;
	}

	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	private static int rows(Activity a) {
		ListAdapter adapter = list(a).getAdapter();
		// The ListView's adapter counts footer views too: 20 goods plus the load-more footer give
		// 21, and rows returns 20. Before loading, the adapter is null and rows returns 0.
		return adapter == null ? 0 : adapter.getCount() - list(a).getFooterViewsCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String rowText(Activity a, int pos, int id) {
		// Builds a fresh row with no view to reuse, so the text comes straight from the adapter's
		// data.
		return text(list(a).getAdapter().getView(pos, null, list(a)), id);
	}

	private static List<GoodsInfo> goods(Activity a) {
		List<GoodsInfo> out = new ArrayList<GoodsInfo>();
		for (int i = 0; i < rows(a); i++) {
			out.add((GoodsInfo) list(a).getAdapter().getItem(i));
		}
		return out;
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The intent that SmallKindActivity builds for subtag 211 (纸尿裤 / 日用纸尿裤), loaded. */
	private static GoodsListActivity diapers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("from", 3)
				.putExtra("kindid", "2").putExtra("midleid", "21").putExtra("smallid", "211").putExtra("orderBy", "");
		GoodsListActivity goods = open(intent, GoodsListActivity.class);
		// The first page holds 20 goods; the wait returns once it is in.
		AppHost.waitFor(() -> rows(goods) == 20);
		return goods;
	}

	private static View footer(GoodsListActivity goods) {
		// The load-more footer is only reachable through the private field "foot".
		return ReflectionHelpers.getField(goods, "foot");
	}

	@Test
	public void rankingOpensItsGoodsPagedByTwenty() throws Exception {
		PHActivity ranks = fromHome(R.id.hotbutton, PHActivity.class);
		assertEquals("热门推荐", text(ranks.getWindow().getDecorView(), R.id.mes));
		assertEquals(3, rows(ranks));
		assertEquals("纸尿裤热销榜", rowText(ranks, 1, R.id.itemkind));

		// Row 1 is the diaper ranking, which passes rankingKindId "2" to the goods list.
		shadowOf(list(ranks)).performItemClick(1);
		Intent intent = next(ranks);
		assertEquals("2", intent.getStringExtra("rankingKindId"));
		GoodsListActivity goods = open(intent, GoodsListActivity.class);
		AppHost.waitFor(() -> rows(goods) == 20);
		// Rankings hide the filter button and page by 20. There is one footer after the first
		// page; after tapping it there are 24 rows and the footer is removed.
		assertEquals(View.GONE, goods.findViewById(R.id.righritem).getVisibility());
		assertEquals(1, list(goods).getFooterViewsCount());
		footer(goods).performClick();
		AppHost.waitFor(() -> rows(goods) == 24);
		assertEquals(0, list(goods).getFooterViewsCount());
		for (GoodsInfo g : goods(goods)) {
			assertEquals("2", g.kindId);
		}
	}

	@Test
	public void categoryToSubcategoryToItsGoods() throws Exception {
		MidleKindActivity tags = fromHome(R.id.allprobutton, MidleKindActivity.class);
		// Five top categories; row 2 is 纸尿裤, whose subcategory screen carries that title and one
		// row.
		assertEquals(5, rows(tags));
		assertEquals("纸尿裤", rowText(tags, 2, R.id.itemkind));
		shadowOf(list(tags)).performItemClick(2);
		SmallKindActivity subtags = open(next(tags), SmallKindActivity.class);
		AppHost.waitFor(() -> rows(subtags) > 0);
		assertEquals("纸尿裤", text(subtags.getWindow().getDecorView(), R.id.mes));
		assertEquals(1, rows(subtags));
		assertEquals("日用纸尿裤", rowText(subtags, 0, R.id.itemkind));

		shadowOf(list(subtags)).performItemClick(0);
		GoodsListActivity goods = open(next(subtags), GoodsListActivity.class);
		AppHost.waitFor(() -> rows(goods) == 20);
		// Every loaded item belongs to subcategory 211.
		for (GoodsInfo g : goods(goods)) {
			assertEquals("211", g.subtagId);
		}
	}

	@Test
	public void promotionZoneOpensItsGoods() throws Exception {
		CXActivity zones = fromHome(R.id.cuxiaobutton, CXActivity.class);
		assertEquals(2, rows(zones));
		View row = list(zones).getAdapter().getView(0, null, list(zones));
		assertEquals("奶粉节 全场优惠", text(row, R.id.message1));
		assertEquals("奶粉低至九折", text(row, R.id.message2));
		assertEquals("2012-05-01至2012-06-30", text(row, R.id.message3));
		// The zone picture loads separately, so the test waits for a real bitmap.
		AppHost.waitFor(() -> pictureShown(row, R.id.cximage));

		shadowOf(list(zones)).performItemClick(0);
		Intent intent = next(zones);
		// The zone id travels as a JSON array string, here ["501"].
		assertEquals("[\"501\"]", intent.getStringExtra("pmtIds"));
		GoodsListActivity goods = open(intent, GoodsListActivity.class);
		// Zone 501 lists six goods; the list takes the zone name as its title and hides the filter
		// button.
		AppHost.waitFor(() -> rows(goods) == 6);
		assertEquals("奶粉节 全场优惠", text(goods.getWindow().getDecorView(), R.id.mes));
		assertEquals(View.GONE, goods.findViewById(R.id.righritem).getVisibility());
		for (GoodsInfo g : goods(goods)) {
			assertEquals("1", g.kindId);
		}
	}

	private static boolean pictureShown(View row, int id) {
		ImageView picture = (ImageView) row.findViewById(id);
		return picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null;
	}

	/**
	 * Checks adjacent pairs only and allows ties; on failure the message names both pdtIds.
	 */
	private static void assertOrdered(List<GoodsInfo> list, ToDoubleFunction<GoodsInfo> key, boolean descending) {
		for (int i = 1; i < list.size(); i++) {
			double a = key.applyAsDouble(list.get(i - 1));
			double b = key.applyAsDouble(list.get(i));
			assertTrue(list.get(i - 1).pdtId + " before " + list.get(i).pdtId, descending ? a >= b : a <= b);
		}
	}

	@Test
	public void goodsListSortsPagesAndOpensDetail() throws Exception {
		GoodsListActivity goods = diapers();
		View sortShow = goods.findViewById(R.id.sortshow);
		ListView sort = (ListView) goods.findViewById(R.id.sort);
		String[] names = { "人气从高到低", "人气从低到高", "价格从高到低", "价格从低到高" };
		ToDoubleFunction<GoodsInfo> popular = g -> Double.parseDouble(g.pdtScoreNum);
		ToDoubleFunction<GoodsInfo> price = g -> Double.parseDouble(g.price);
		// Background expected on the chosen row: top art for the first, middle art for the two
		// inner ones, bottom art for the last.
		int[] chosenArt = { R.drawable.bg_sort_cell_top_h, R.drawable.bg_sort_cell_mid_h,
				R.drawable.bg_sort_cell_mid_h, R.drawable.bg_sort_cell_bot_h };
		// the header toggles the sort list and its arrow
		goods.findViewById(R.id.mes).performClick();
		// Two header taps open and close the sort list, leaving it hidden with the down arrow.
		goods.findViewById(R.id.mes).performClick();
		assertEquals(View.INVISIBLE, sortShow.getVisibility());
		assertEquals(R.drawable.sort_arrow_down,
				shadowOf(goods.findViewById(R.id.sortarrow).getBackground()).getCreatedFromResId());
		// For each option i, opening the list shows the up arrow. Picking i hides the list, marks
		// row i, puts its name in the header and reloads 20 rows. Rows are ordered by popularity
		// for i below 2 and by price otherwise, descending for even i; i = 3 is price from low to
		// high.
		for (int i = 0; i < 4; i++) {
			goods.findViewById(R.id.mes).performClick();
			assertEquals(View.VISIBLE, sortShow.getVisibility());
			assertEquals(R.drawable.sort_arrow_up,
					shadowOf(goods.findViewById(R.id.sortarrow).getBackground()).getCreatedFromResId());
			ListAdapter before = list(goods).getAdapter();
			shadowOf(sort).performItemClick(i);
			assertEquals(View.INVISIBLE, sortShow.getVisibility());
			assertEquals(chosenArt[i], shadowOf(sort.getAdapter().getView(i, null, sort).getBackground())
					.getCreatedFromResId());
			assertEquals(names[i], text(goods.getWindow().getDecorView(), R.id.mes));
			// A new adapter signals that the reload has arrived.
			AppHost.waitFor(() -> list(goods).getAdapter() != before);
			assertEquals(20, rows(goods));
			assertOrdered(goods(goods), i < 2 ? popular : price, i % 2 == 0);
		}

		// The footer adds the second page under the last sort, price ascending. That gives 22
		// rows, no footer, the whole list still ascending and all 22 ids distinct, so the second
		// page repeats nothing from the first.
		footer(goods).performClick();
		AppHost.waitFor(() -> rows(goods) == 22);
		assertEquals(0, list(goods).getFooterViewsCount());
		List<GoodsInfo> all = goods(goods);
		assertOrdered(all, price, false);
		HashSet<String> ids = new HashSet<String>();
		for (GoodsInfo g : all) {
			ids.add(g.pdtId);
		}
		assertEquals(22, ids.size());

		View row = list(goods).getAdapter().getView(21, null, list(goods));
		assertEquals(all.get(21).pdtName, text(row, R.id.goodname));
		assertEquals("价格：" + all.get(21).price, text(row, R.id.price));
		assertEquals("规格：" + all.get(21).pdtSize, text(row, R.id.guige));
		// half-star steps, the score cut down: 6.7 shows three stars
		int[] stars = { R.drawable.zero_star, R.drawable.half_star, R.drawable.one_star, R.drawable.one_half_star,
				R.drawable.two_star, R.drawable.two_half_star, R.drawable.three_star, R.drawable.three_half_star,
				R.drawable.four_star, R.drawable.four_half_star, R.drawable.five_star };
		ImageView star = (ImageView) row.findViewById(R.id.star);
		// The drawable index is the score truncated to an integer, so a score of 4.2 gives index
		// 4, two_star.
		assertEquals(stars[(int) Double.parseDouble(all.get(21).pdtScore)],
				shadowOf(star.getDrawable()).getCreatedFromResId());
		AppHost.waitFor(() -> pictureShown(row, R.id.head));
		shadowOf(list(goods)).performItemClick(21);
		Intent detail = next(goods);
		assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping row 21 opens the detail screen for that item's pdtId.
		assertEquals(all.get(21).pdtId, detail.getStringExtra("pdtId"));
	}

	@Test
	public void listsShowTheNetworkErrorWhenTheBackendIsDown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String message = app.getString(R.string.netexception);
		List<Class<? extends Activity>> screens = Arrays.asList(PHActivity.class, MidleKindActivity.class,
				SmallKindActivity.class, CXActivity.class, GoodsListActivity.class);
		// With the backend stopped, each list screen opened from a bare intent has to show the
		// netexception dialog, no rows and a visible list.
		ShopServer.get().stop();
		try {
			for (Class<? extends Activity> screen : screens) {
				Activity a = open(new Intent(app, screen), screen);
				AppHost.waitForDialog(message).dismiss();
				assertEquals(screen.getSimpleName(), 0, rows(a));
				assertEquals(View.VISIBLE, list(a).getVisibility());
			}
		} finally {
			// Restarted in finally so later tests find the backend running even when an assertion
			// fails here.
			ShopServer.start();
		}
	}

	/** Hands a result back along the chain as the app does: the chooser to ChooseActivity, that to the list. */
	private static void choose(GoodsListActivity goods, int row, Class<? extends Activity> chooser, int... ticks) {
		// The filter button opens ChooseActivity, whose row opens the chooser; the chooser's right
		// button reads 完成, and each tick is an item click on its list. Finishing the chooser
		// returns its result to ChooseActivity, which finishes in turn and passes its code and
		// intent on to the goods list.
		goods.findViewById(R.id.righritem).performClick();
		Intent toChoose = next(goods);
		ChooseActivity choose = open(toChoose, ChooseActivity.class);
		choose.findViewById(row).performClick();
		Intent toChooser = next(choose);
		Activity picker = open(toChooser, chooser);
		assertEquals("完成", text(picker.getWindow().getDecorView(), R.id.righritem));
		for (int tick : ticks) {
			shadowOf(list(picker)).performItemClick(tick);
		}
		picker.findViewById(R.id.righritem).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(choose).receiveResult(toChooser, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(choose.isFinishing());
		shadowOf(goods).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	@Test
	public void brandAndPromotionFiltersReloadTheList() throws Exception {
		GoodsListActivity goods = diapers();
		assertEquals("筛选", text(goods.getWindow().getDecorView(), R.id.righritem));

		// ticking 柔柔 twice clears it again: only 棉棉 is chosen
		ListAdapter before = list(goods).getAdapter();
		choose(goods, R.id.brandview, BrandChooseActivity.class, 0, 1, 0);
		AppHost.waitFor(() -> list(goods).getAdapter() != before);
		// Only brand 4 remains: ten goods, all on one page, so no footer.
		assertEquals(10, rows(goods));
		assertEquals(0, list(goods).getFooterViewsCount());
		for (GoodsInfo g : goods(goods)) {
			assertEquals("4", g.brandId);
		}

		ListAdapter brands = list(goods).getAdapter();
		// Promotion row 0 on top of the brand filter narrows the list to item 202, whose row shows
		// the specil mark and hides gift and full.
		choose(goods, R.id.zxview, CXChooesActivity.class, 0);
		AppHost.waitFor(() -> list(goods).getAdapter() != brands);
		assertEquals(1, rows(goods));
		assertEquals("202", goods(goods).get(0).pdtId);
		View row = list(goods).getAdapter().getView(0, null, list(goods));
		assertEquals(View.VISIBLE, row.findViewById(R.id.specil).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.gift).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.full).getVisibility());
	}
}
