/*
 * Converts between bitmaps and PNG bytes. The alias methods all forward to toBytes or toBitmap, so
 * every name follows the same null and empty rules.
 */
package com.tencent.padbrowser.common.utils;

import java.io.ByteArrayOutputStream;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	public static Bitmap decodeResource(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality 100 and the bytes keep every pixel.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		return toBytes(bitmap);
	}

	public static byte[] encode(Bitmap bitmap) {
		return toBytes(bitmap);
	}

	public static Bitmap toBitmap(byte[] bytes) {
		// Null or empty input returns null without calling the decoder, and BitmapFactory also
		// returns null for bytes it cannot decode.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap bytesToBitmap(byte[] bytes) {
		return toBitmap(bytes);
	}

	public static Bitmap decode(byte[] bytes) {
		return toBitmap(bytes);
	}
}
