/*
 * Robolectric tests of the three ways into a search from the home screen: typed keywords, voice
 * input and barcode scanning. Each test starts the tab shell and takes its current child,
 * SearchActivity, as home. Starts made by home and its child screens are read from the shell's
 * shadow, then the next screen is built by hand from that intent, so each step is checked before
 * the next one runs. Lists filled from the stub server are awaited with AppHost.waitFor.
 */
package com.draririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.speech.RecognizerIntent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.android.activity.CaptureActivity;
import com.draririx.android.activity.GoodsInfoActivity;
import com.draririx.android.activity.GoodsListActivity;
import com.draririx.android.activity.SearchActivity;
import com.draririx.android.activity.WordsSearchActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** J4 keyword search, J5 voice search, J6 barcode scan: the home screen's ways into a search. */
@RunWith(AppHost.class)
public class SearchEntryTest {

	private DrariRixActivity shell;
	private SearchActivity home;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		shell = Robolectric.setupActivity(DrariRixActivity.class);
		// The shell hosts home through its LocalActivityManager, so home is not built directly.
		home = (SearchActivity) shell.getLocalActivityManager().getCurrentActivity();
	}

	private String homeText() {
		return ((TextView) home.findViewById(R.id.searchwords)).getText().toString();
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Counts data rows only: an adapter of 5 items with 1 footer gives 4, and no adapter yet
		// gives 0.
		return a == null ? 0 : a.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void typedWordListsSuggestionsAndPickOpensGoodsListAndFillsHomeText() throws Exception {
		home.findViewById(R.id.searchwords).performClick();
		// The start is recorded on the shell's shadow, not on home's.
		Intent open = shadowOf(shell).getNextStartedActivity();
		assertEquals(WordsSearchActivity.class.getName(), open.getComponent().getClassName());
		WordsSearchActivity words = Robolectric.buildActivity(WordsSearchActivity.class, open).setup().get();
		// the empty box lists the server's default keywords
		AppHost.waitFor(() -> rows(words.listView) == 4);

		words.wordText.setText("云朵");
		// Typing refreshes the suggestions; the typed word itself is expected as row 0, with
		// product names after it.
		AppHost.waitFor(() -> rows(words.listView) > 1 && "云朵".equals(words.listView.getAdapter().getItem(0)));
		// The row view is built from the adapter directly to read its itemkind text.
		TextView row = (TextView) words.listView.getAdapter().getView(1, null, words.listView).findViewById(R.id.itemkind);
		assertEquals("云朵婴儿奶粉1段", row.getText().toString());

		// Picking row 1 opens the goods list for that name, finishes the keyword screen and later
		// sets the same text in home's search box.
		shadowOf(words.listView).performItemClick(1);
		Intent list = shadowOf(shell).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("云朵婴儿奶粉1段", list.getStringExtra("queryName"));
		assertTrue(words.isFinishing());
		AppHost.waitFor(() -> "云朵婴儿奶粉1段".equals(homeText()));

		// the goods list asks for that name: the 900g and the 400g tin
		GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
		ListView goodsList = (ListView) goods.findViewById(R.id.list);
		// The list holds two products for that name.
		AppHost.waitFor(() -> rows(goodsList) == 2);
	}

	@Test
	public void voiceResultOpensKeywordSearchWithTheFirstMatch() throws Exception {
		home.findViewById(R.id.voice).performClick();
		// The recognizer is started a little later than the click, so the test waits for it to be
		// queued.
		AppHost.waitFor(() -> shadowOf(shell).peekNextStartedActivityForResult() != null);
		IntentForResult recognizer = shadowOf(shell).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
		assertEquals(shell.getString(R.string.voice), recognizer.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("纸尿裤", "指尿裤")));
		shadowOf(shell).receiveResult(recognizer.intent, Activity.RESULT_OK, heard);
		Intent open = shadowOf(shell).getNextStartedActivity();
		assertEquals(WordsSearchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("纸尿裤", open.getStringExtra("keyword"));

		WordsSearchActivity words = Robolectric.buildActivity(WordsSearchActivity.class, open).setup().get();
		// The keyword screen opens with the word already in its box and lists it first.
		assertEquals("纸尿裤", words.wordText.getText().toString());
		AppHost.waitFor(() -> rows(words.listView) > 0 && "纸尿裤".equals(words.listView.getAdapter().getItem(0)));
	}

	/** An NV21 preview frame whose luminance plane holds this EAN-13 code. */
	private static byte[] frame(Camera.Size size, String code) throws Exception {
		// The code is drawn at the preview's own size, so one module of the barcode maps onto
		// whole pixels of the frame.
		BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
		// NV21 is a width*height luminance plane followed by half that many interleaved chroma
		// bytes; for example a 640x480 preview gives 460800 bytes, the first 307200 of them
		// luminance.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so only the luminance written below carries the image.
		Arrays.fill(data, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become black (0) and light ones white (255).
				data[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
			}
		}
		return data;
	}

	@Test
	public void scannedBarcodeOpensThatProduct() throws Exception {
		home.findViewById(R.id.codebutton).performClick();
		Intent scan = shadowOf(shell).getNextStartedActivity();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The camera is a private field of CaptureActivity, read by reflection.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		ShadowCamera preview = shadowOf(camera);
		Camera.Size size = camera.getParameters().getPreviewSize();

		// a frame without a code: the scanner asks for the next frame (the shadow keeps a one-shot
		// callback, so it is dropped here as the camera would drop it)
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		// An even grey frame that holds no barcode.
		Arrays.fill(blank, (byte) 200);
		preview.invokePreviewCallback(blank);
		ReflectionHelpers.setField(preview, "previewCallback", null);
		// The callback was cleared above, so it is set again only when the scanner asks for
		// another frame; until then the screen must stay open.
		AppHost.waitFor(() -> ReflectionHelpers.getField(preview, "previewCallback") == capture);
		assertFalse(capture.isFinishing());

		// A decodable frame finishes the scanner and opens the product detail with the code as
		// "barcode".
		preview.invokePreviewCallback(frame(size, "6901234001013"));
		AppHost.waitFor(capture::isFinishing);
		Intent info = shadowOf(shell).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("6901234001013", info.getStringExtra("barcode"));

		GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, info).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.headname);
		AppHost.waitFor(() -> "云朵婴儿奶粉1段".equals(name.getText().toString()));
		// The detail also shows the product's size line.
		assertEquals("规格：900g", ((TextView) detail.findViewById(R.id.mes1)).getText().toString());
	}

	@Test
	public void unknownBarcodeShowsNotFoundAndOkClosesTheDetail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class)
				.putExtra("barcode", "6909999999994").putExtra("from", 1);
		GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
		AlertDialog dialog = AppHost.waitForDialog("没有扫描到相关的商品！");
		// The positive button of the not-found dialog closes the detail screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(detail::isFinishing);
	}
}
