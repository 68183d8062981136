/*
 * Runs the app's launch path under Robolectric on a 360 by 640 dp mdpi screen with native
 * graphics. It calls AppHost.prepare, waits for WelcomeActivity to finish, then builds
 * DrariRixActivity from the intent it started; the shell's current tab is SearchActivity. After
 * letting background loads run, it draws the shell's decor view into a bitmap and writes it to
 * target/start-screen.png.
 */
package com.draririx.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.draririx.android.activity.SearchActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): the shop backend replacement, then the launcher WelcomeActivity, which
 * opens the tab shell; writes a screenshot of it to target/start-screen.png.
 */
@RunWith(AppHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.prepare();
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		AppHost.waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		DrariRixActivity shell = Robolectric.buildActivity(DrariRixActivity.class, next).setup().get();
		SearchActivity home = (SearchActivity) shell.getLocalActivityManager().getCurrentActivity();
		// The sleep lets background loads run; waitFor with a condition that is already true then
		// idles the main looper once, so their posted updates reach the views.
		Thread.sleep(3000);
		AppHost.waitFor(() -> true);
		System.out.println("Reached " + shell.getClass().getSimpleName() + " showing "
				+ home.getClass().getSimpleName());

		View screen = shell.getWindow().getDecorView();
		// mdpi maps one dp to one pixel, so the 360 dp wide screen gives a 360 pixel wide bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
