/*
 * Loads a bitmap for an ImageView in three tiers: a shared 8 MB in-memory LRU, then a file per URL
 * under the app cache, then an HTTP download on a pool of five threads. A weak map from each view
 * to its latest URL is written before any lookup. The main-thread callback sets the bitmap only if
 * the view still maps to the same URL, so a recycled list row never shows an image it no longer
 * wants.
 */
package com.fenvolor.washer.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按URL给ImageView显示网络图片：先查内存缓存，再查文件缓存，最后下载；
 * 列表里复用的ImageView只显示它最后一次要求的图片。
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Entries are measured in bytes, so the 8*1024*1024 capacity is a byte budget of 8 MB.
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "shopimages");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, so that a null URL or a cache hit also replaces any download still
		// pending for this view.
		imageViews.put(imageView, url);
		if (url == null) {
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = getBitmap(url);
				if (bm == null) {
					return;
				}
				// Cached from the worker thread; the cache and the pool are static, so all
				// instances share them.
				memoryCache.put(url, bm);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// Files are named by url.hashCode(), so two URLs with equal hash codes share one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A cached file that fails to decode falls through to a fresh download that overwrites
			// it.
			if (bm != null) {
				return bm;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			// After a failed download the partial file is deleted, so it is not decoded on a later
			// call.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
