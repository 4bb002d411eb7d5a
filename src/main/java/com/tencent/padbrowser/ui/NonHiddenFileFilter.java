package com.tencent.padbrowser.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Only show visible files and directories.
 *
 */
class NonHiddenFileFilter implements FileFilter 
{
	/**
	 * Checks if the file is not hidden.
	 * @param pathname File path.
	 */
	public boolean accept(File pathname) 
	{
		// Directories are filtered too. On Unix-like systems File.isHidden means the name starts
		// with a dot.
		return !pathname.isHidden();
	}
}
