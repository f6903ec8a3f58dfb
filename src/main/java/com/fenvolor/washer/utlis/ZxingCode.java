/*
 * Encodes the content as a CODE_128 barcode with ZXing and paints the bit matrix into an ARGB
 * bitmap, black for set modules and white otherwise. The bitmap size is taken from the returned
 * matrix, not from the requested 600 by 200. Content that cannot be encoded raises
 * WriterException.
 */
package com.fenvolor.washer.utlis;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class ZxingCode {

	private static final int ONE_D_WIDTH = 600;
	private static final int ONE_D_HEIGHT = 200;

	/**
	 * 生成一维条形码（CODE_128）
	 */
	public static Bitmap CreateOneDCode(String content) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, ONE_D_WIDTH, ONE_D_HEIGHT);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index, matching the stride of width passed to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
