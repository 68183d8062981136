/*
 * Image cache file helpers: creates a folder under the external storage root, decodes a bitmap
 * from a path (null when the file is missing), and writes bytes to a path.
 */
package com.draririx.android.uitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存文件：SD 卡上的目录、读、写
 */
public class FileUitls {

	public static void createDirs(String dir) {
		new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
	}

	public static Bitmap getImageFromDisk(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static void writeDisk(byte[] data, String path) {
		// Null or empty data writes nothing, so no empty file appears; otherwise the file is
		// overwritten and IO errors are only printed.
		if (data == null || data.length == 0) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
