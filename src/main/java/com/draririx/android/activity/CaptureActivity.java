/*
 * Scans barcodes from the camera preview. onResume opens the camera and asks for a single preview
 * frame, surfaceCreated attaches the preview to the surface, and each delivered frame is decoded
 * by a DecodeTask off the UI thread. A failed decode asks the camera for one more frame, so only
 * one decode runs at a time. A success broadcasts ACTION_BARCODE with the text in the "barcode"
 * extra and closes the screen; onPause releases the camera and clears the field, which stops the
 * cycle.
 */
package com.draririx.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.draririx.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 *@描述：条码扫描：逐帧识别相机预览，识别出条码后广播给首页并关闭
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String ACTION_BARCODE = "com.wytl.android.buyer.barcode";
	private Camera camera = null;
	private SurfaceHolder holder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// One-shot: the callback fires for the next frame only and has to be set again for each
		// further frame.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			// Uses the camera opened in onResume; an IOException here leaves the preview unstarted
			// and is only printed.
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		new DecodeTask(size.width, size.height).execute(data);
	}

	private class DecodeTask extends AsyncTask<byte[], Integer, String> {
		private final int width;
		private final int height;

		DecodeTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected String doInBackground(byte[]... data) {
			// Reads the luminance plane over the full frame without mirroring; for example, a 640
			// by 480 preview yields 307200 luminance bytes.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data[0], width, height, 0, 0, width, height, false);
			try {
				return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (ReaderException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String code) {
			if (code != null) {
				sendBroadcast(new Intent(ACTION_BARCODE).putExtra("barcode", code));
				finish();
			} else if (camera != null) {
				camera.setOneShotPreviewCallback(CaptureActivity.this);
			}
		}
	}
}
