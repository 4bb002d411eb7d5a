/*
 * Wraps a Bitmap as a Cacheable and estimates its memory at four bytes per pixel.
 */
package com.tencent.padbrowser.engine.cache;

import android.graphics.Bitmap;

public class CacheBitmap implements Cacheable {

	private Bitmap bitmap;	
	private boolean recyclable = true;
	
	public CacheBitmap(Bitmap bitmap){
		this(bitmap, true);
	}
	
	public CacheBitmap(Bitmap bitmap, boolean recyclable) {
		this.bitmap = bitmap;
		this.recyclable = recyclable;
	}
	
	@Override
	public int size() {
		int sz = 0;
		if (bitmap != null)
			sz = bitmap.getWidth() * bitmap.getHeight() * 4;
		return sz;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}

}
