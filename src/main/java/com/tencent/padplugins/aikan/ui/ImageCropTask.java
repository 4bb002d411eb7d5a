package com.tencent.padplugins.aikan.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

/**
 * Decodes and crops the asset in the background; the parameters are the view, the asset name and
 * the bounds.
 */
class ImageCropTask extends AsyncTask<Object, Void, Bitmap> {
	private final AikanImageViewTempWithRect view;

	ImageCropTask(AikanImageViewTempWithRect view) {
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return view.loadCroppedBitmap((String) params[1], (Rect) params[2]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}
}
