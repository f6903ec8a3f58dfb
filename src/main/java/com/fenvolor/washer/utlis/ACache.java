/*
 * Stores bitmaps as PNG files in a named folder under the app cache directory and reads them back
 * by key. get makes a new instance on each call, and instances share state only through the file
 * system.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存：每个缓存名是应用缓存目录下的一个文件夹，每个key一个文件
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// This runs on every get; mkdirs does nothing when the folder already exists.
		cacheDir.mkdirs();
	}

	public static ACache get(Context context, String cacheName) {
		return new ACache(new File(context.getCacheDir(), cacheName));
	}

	public void put(String key, Bitmap value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(key));
			// PNG is lossless, so the quality value 100 has no effect.
			value.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 没有缓存时返回null
	 */
	public Bitmap getAsBitmap(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	private File fileOf(String key) {
		// Keys map to files by hashCode, so keys with equal hash codes overwrite each other.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
