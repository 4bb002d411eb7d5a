package com.tencent.padbrowser.ui;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class FileNameComparator implements Comparator {
	
	public FileNameComparator(FileSystemView v)
	{
		owner = v;
		collator = Collator.getInstance();
	}
	
	final FileSystemView owner;
	
	/**
	 * Both arguments are cast to File, so any other type throws ClassCastException.
	 */
	public int compare(Object obj1, Object obj2) 
	{
		return compareFiles((File)obj1, (File)obj2);
	}

	private Collator collator;

	/**
	 * Compares filenames only. Directories go before files; names are compared with the default Collator.
	 */
	public int compareFiles(File o1, File o2) 
	{
		boolean d1 = o1.isDirectory();
		boolean d2 = o2.isDirectory();

		// For example, a directory "z" sorts before a file "a". Two directories, or two files,
		// compare by name.
		return (d1 && !d2) ? -1 : ((!d1 && d2) ? 1 : collator.compare(o1.getName(), o2.getName()));
	}
}
