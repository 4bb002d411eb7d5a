package com.tencent.padbrowser.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Only show visible files and directories.
 *
 */
class NonHiddenFileSystemFilter3 implements FileFilter 
{
	
	NonHiddenFileSystemFilter3(FileSystemView v)
	{
		outer = v;
	}
	
	final FileSystemView outer;
	/**
	 * Checks if the file is not hidden.
	 * @param pathname File path.
	 */
	public boolean accept(File pathname) 
	{
		// Hidden directories are dropped as well, so nothing below them is reached through this
		// filter.
		return !pathname.isHidden();
	}
}
