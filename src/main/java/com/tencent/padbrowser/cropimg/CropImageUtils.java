package com.tencent.padbrowser.cropimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CropImageUtils {

	/**
	 * Asks CropImage to cut the picked image to width x height and write it to
	 * the output file; the result comes back to the activity under requestCode.
	 */
	public static void startCropImage(Uri source, File output, int width, int height, int requestCode, Context context) {
		Intent intent = new Intent(context, CropImage.class);
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(output));
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Options that shrink the image by a power of two until its longer side fits the screen's
	 * longer side. The size is read ahead when the stream can be reset; otherwise the image is
	 * decoded at full size.
	 */
	public static BitmapFactory.Options getDecodeOptions(Context context, InputStream stream) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (stream == null || !stream.markSupported())
			return options;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		stream.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(stream, null, bounds);
		try {
			stream.reset();
		} catch (IOException e) {
			return options;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int limit = Math.max(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(bounds.outWidth, bounds.outHeight);
		int sample = 1;
		while (limit > 0 && longSide / sample > limit)
			sample *= 2;
		options.inSampleSize = sample;
		return options;
	}
}
