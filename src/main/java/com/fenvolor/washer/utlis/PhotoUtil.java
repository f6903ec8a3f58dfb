/*
 * Turns bitmap bytes from BitmapUtils.bitmapTobyte into single-line Base64, since NO_WRAP omits
 * all line breaks.
 */
package com.fenvolor.washer.utlis;

import android.graphics.Bitmap;
import android.util.Base64;

public class PhotoUtil {

	/**
	 * 图片转成PNG字节再转成Base64文本，作为表单字段提交
	 */
	public static String BitmapToBytes(Bitmap bitmap) {
		return Base64.encodeToString(BitmapUtils.bitmapTobyte(bitmap), Base64.NO_WRAP);
	}
}
