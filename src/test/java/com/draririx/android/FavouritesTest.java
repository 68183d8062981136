package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.activity.GoodsInfoActivity;
import com.draririx.android.activity.ShouCangActivity;
import com.draririx.android.databases.CosBuyerDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J16 favourites tab: list, open, edit mode, delete. */
@RunWith(AppHost.class)
public class FavouritesTest {

	private CosBuyerDB db;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		db = CosBuyerDB.getInstant(RuntimeEnvironment.getApplication());
		store("101", "云朵婴儿奶粉1段");
		store("104", "禾乐婴儿奶粉1段");
	}

	/** A favourite as the detail stores it (the columns the lists show). */
	private void store(String id, String name) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("pdtName", name);
		v.put("imgUrl", "https://shop-api.example:5111/drariRix/img/p" + id + ".png");
		v.put("price", "178.00");
		v.put("pdtScore", "7.5");
		v.put("pdtScoreNum", "12");
		db.addGoods(v);
	}

	private static ShouCangActivity favouritesTab() throws InterruptedException {
		DrariRixActivity shell = Robolectric.buildActivity(DrariRixActivity.class).setup().get();
		shell.findViewById(R.id.shoucang).performClick();
		ShouCangActivity fav = (ShouCangActivity) shell.getLocalActivityManager().getCurrentActivity();
		AppHost.waitFor(() -> fav.findViewById(R.id.shoucangloading).getVisibility() == View.GONE);
		return fav;
	}

	@Test
	public void favouritesTabListsStoredGoodsAndOpensOne() throws Exception {
		ShouCangActivity fav = favouritesTab();
		ListView list = (ListView) fav.findViewById(R.id.shoucanglist);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		View second = list.getChildAt(1);
		assertEquals("禾乐婴儿奶粉1段", ((TextView) second.findViewById(R.id.goodname)).getText().toString());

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
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.GONE, fav.findViewById(R.id.shoucanglistview).getVisibility());
		ListView list = (ListView) fav.findViewById(R.id.shoucangeditlist);
		shadowOf(Looper.getMainLooper()).idle();
		View first = list.getChildAt(0);
		View second = list.getChildAt(1);

		first.findViewById(R.id.del).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.delview1).getVisibility());
		assertEquals(R.drawable.del_show, shadowOf(first.findViewById(R.id.del).getBackground()).getCreatedFromResId());
		// opening another row's panel closes the first one
		second.findViewById(R.id.del).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.delview1).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.delview1).getVisibility());

		second.findViewById(R.id.delshoucang).performClick();
		assertEquals(1, list.getCount());
		assertFalse(db.getExitGoods("104"));
		assertTrue(db.getExitGoods("101"));

		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		assertEquals(1, ((ListView) fav.findViewById(R.id.shoucanglist)).getAdapter().getCount());
	}
}
