/*
 * FileFilter for PictureManager that keeps only regular files when passed to File.listFiles.
 */
package com.tencent.padbrowser.engine;

import java.io.File;
import java.io.FileFilter;

/**
 * Simple file filter
 */
class FileOnlyFilter implements FileFilter {
    final PictureManager manager;
    
    FileOnlyFilter(PictureManager manager) {
        this.manager = manager;
    }

	/**
	 * A path that does not exist also fails isFile() and is rejected.
	 */
	@Override
	public boolean accept(File pathName) {
        // Reject directories
        if (!pathName.isFile()) {
            return false;
        }
        
        return true;
	}
}
