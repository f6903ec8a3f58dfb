/*
 * Converts bitmaps: a center-cropped circular copy for avatars, decoding from bytes, and encoding
 * to PNG bytes.
 */
package com.fenvolor.washer.utlis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	/**
	 * 裁成圆形（头像用），bitmap为null时返回null
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The circle's diameter is the shorter side; for example, a 200x300 source gives a 200x200
		// output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, size, size);
		canvas.drawOval(rect, paint);
		// SRC_IN keeps source pixels only where the oval was already drawn, which masks the bitmap
		// to the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centers the crop: for 200x300, left is 0 and top is 50, so source rows 50 to 250 are
		// used.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 由图片文件的字节解出Bitmap，解不出时返回null
	 */
	public static Bitmap loadBitmap(byte[] data) {
		// data must not be null, because data.length is read before decoding.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Bitmap转成PNG字节
	 */
	public static byte[] bitmapTobyte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
