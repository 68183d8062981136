/*
 * A bare activity that shows the test layout and writes one info log line when created.
 */
package com.draririx.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.draririx.android.R;

public class TestActivity extends Activity {
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.test);
		Log.i("oncreate", "TestActivity onDestroy");
	};
}
