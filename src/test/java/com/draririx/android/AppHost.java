package com.draririx.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.draririx.android.databases.CosBuyerDB;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import shopstub.ShopServer;

/**
 * The Android host that the tests and the start share: Robolectric, with the shop backend
 * replacement loaded once for the whole JVM, the tab group allowed to embed its screens, and the
 * manifest's permissions granted as an install of the app's era would.
 */
public class AppHost extends RobolectricTestRunner {

	public AppHost(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// shopstub is left to the normal class loader, so one server and its state outlive each
		// test's sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("shopstub").build();
	}

	/** Call before an activity is built. */
	public static void prepare() throws Exception {
		// Replaces the static flag set with one that reports this sandbox flag off. Other flags
		// keep their defaults.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Grants every permission the manifest requests up front.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// the app's data folder, which the installer makes on a device
		new File("/data/data/" + app.getPackageName() + "/databases").mkdirs();
		ShopServer.start();
		// a new process: the database singleton opens the new application's database
		CosBuyerDB.db = null;
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Allows 15 seconds in all. Each idle runs queued main-thread work, such as AsyncTask
		// results.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A short pause lets background threads progress between idles.
			Thread.sleep(20);
		}
	}

	/** Waits for a dialog with this message to show, and returns it. */
	public static AlertDialog waitForDialog(String message) throws InterruptedException {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Also matching the message means an older dialog still on screen cannot satisfy the
			// wait.
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		// This is the dialog just checked, as long as no other opens in between.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
