/*
 * Raw Comparator that orders File objects by byte length, smallest first, through compareFileSize,
 * after compare casts both arguments to File.
 */
package com.tencent.padbrowser.engine;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class FileSizeComparator implements Comparator {
    final PictureManager manager;
    private Collator collator;

	/**
	 * Arguments that are not File objects throw ClassCastException.
	 */
	public int compare(Object object1, Object object2) {
		return this.compareFileSize((File)object1, (File)object2);
	}
    
    public FileSizeComparator(PictureManager manager) {
        this.manager = manager;
        
        collator = Collator.getInstance();
    }

    /**
     * Lengths are compared explicitly instead of subtracted, so a long difference is never cut to
     * int. For example, 10 against 4096 gives -1 and equal sizes give 0; missing files count as
     * length 0.
     */
    public int compareFileSize(File file1, File file2) {
        
        long length1 = file1.length(), length2 = file2.length();
        
        if (length1 < length2) {
            return -1;
        }
        else if (length1 > length2) {
            return 1;
        }
        else {
            return 0;
        }
    }

}
