/*
 * Orders files by ascending length, so QImageManager can delete from the end of the sorted array,
 * largest first.
 */
package com.tencent.padbrowser.engine.cache;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class QImageSizeComparator implements Comparator {
	
	final QImageManager manager;
	
	private Collator collator;
	
	@Override
	public int compare(Object o1, Object o2) {
		File f1 = (File)o1;
		File f2 = (File)o2;
		return compareSize(f1, f2);
	}
	
	public QImageSizeComparator(QImageManager manager){
		super();
		this.manager = manager;
		collator = Collator.getInstance();
	}
	
	public int compareSize(File f1, File f2) {
		long v1 = f1.length();
		long v2 = f2.length();
		// Compares rather than subtracts, so long lengths cannot overflow an int result.
		return v1 < v2 ? -1 : (v1 > v2 ? 1 : 0);
	}

}
