/*
 * Accepts only regular files, so WebImageManager's listing of the image directory skips
 * subdirectories.
 */
package com.tencent.padbrowser.engine.cache;

import java.io.File;
import java.io.FileFilter;

class WebImageFileFilter implements FileFilter{

	final WebImageManager manager;
	
	WebImageFileFilter(WebImageManager manager){
		super();
		this.manager = manager;
	}
	
	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}

}
