/*
 * Accepts only regular files, so QImageManager's listing skips subdirectories when trimming.
 */
package com.tencent.padbrowser.engine.cache;

import java.io.File;
import java.io.FileFilter;

class QImageFileFilter implements FileFilter{

	final QImageManager manager;
	
	QImageFileFilter(QImageManager manager){
		super();
		this.manager = manager;
	}
	
	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}

}
