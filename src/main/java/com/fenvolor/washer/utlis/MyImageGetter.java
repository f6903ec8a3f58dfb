/*
 * Implements Html.ImageGetter so that img tags in Html.fromHtml text show network images.
 * getDrawable immediately returns an empty UrlDrawable with fixed bounds, so the text lays out
 * with reserved space, and starts one thread per image to download and decode the bitmap. The
 * result is posted to the TextView's UI thread, placed inside the placeholder and the view is
 * invalidated. Every image is drawn at the same width and height whatever its own size, and a
 * failed download leaves the space blank.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 显示Html里的<img>：先返回一个给定大小的空白图，后台下载图片后画进去并刷新TextView
 */
public class MyImageGetter implements Html.ImageGetter {

	private final Context context;
	private final TextView textView;
	private final int width;
	private final int height;

	public MyImageGetter(Context context, TextView textView, int width, int height) {
		this.context = context;
		this.textView = textView;
		this.width = width;
		this.height = height;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final UrlDrawable urlDrawable = new UrlDrawable();
		// The span reserves space from these bounds; the downloaded bitmap is later scaled into
		// the same bounds, so the text layout never has to change.
		urlDrawable.setBounds(0, 0, width, height);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(source);
				if (bitmap == null) {
					return;
				}
				// Drawables and views are touched on the UI thread only, so the result is posted
				// to the TextView.
				textView.post(new Runnable() {
					@Override
					public void run() {
						Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
						drawable.setBounds(0, 0, width, height);
						urlDrawable.drawable = drawable;
						// Only a redraw is needed because the size did not change.
						textView.invalidate();
					}
				});
			}
		}.start();
		return urlDrawable;
	}

	private static Bitmap download(String source) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(source).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which the caller treats the
			// same as a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// The connection is disconnected on both the success and the failure path.
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载完成前什么都不画
	 */
	private static class UrlDrawable extends Drawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
