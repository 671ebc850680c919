/*
 * Stores bitmaps as PNG files in one folder on external storage and reads them back, naming each
 * file after its image address; callers share one instance.
 */
package com.teffy.viewpager.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存到SD卡, one file for each image address
 */
public class FileCache {
	private static final FileCache instance = new FileCache();

	public static FileCache getInstance() {
		return instance;
	}

	private File fileFor(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), "shqichepeijian/images");
		// Every character other than letters, digits, underscore, dot or hyphen becomes an
		// underscore: img/a b.png is saved as img_a_b.png.
		return new File(dir, url.replaceAll("[^\\w.-]", "_"));
	}

	/** The bitmap saved for url, or null */
	public Bitmap getBmp(String url) {
		// decodeFile gives null when no file was saved or it cannot be decoded.
		return BitmapFactory.decodeFile(fileFor(url).getPath());
	}

	public void savaBmpData(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = fileFor(url);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
