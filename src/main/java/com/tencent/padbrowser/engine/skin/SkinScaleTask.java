/*
 * Runnable that loads a skin's full bitmap, scales it to the given width and height, and writes
 * the scaled copy to the skin's thumbnail path. The full-size bitmap is recycled only after the
 * scaled copy has been saved.
 */
package com.tencent.padbrowser.engine.skin;

import android.graphics.Bitmap;

import java.io.File;

final class SkinScaleTask implements Runnable {
	final Skin skin;
	final int width;
	final int height;

	SkinScaleTask(Skin object, int width, int height) {
		this.skin = object;
		this.width = width;
		this.height = height;
	}

	public void run() {
		Bitmap bitmap = SkinsDataManager.loadSkinBitmap(this.skin);
		File file = SkinsDataManager.createNewFile(this.skin.getThumbnailPath());
		// Passing false turns off filtering while scaling.
		SkinsDataManager.saveBitmapToFile(Bitmap.createScaledBitmap(bitmap, this.width, this.height,
				false), file);
		bitmap.recycle();
	}
}
