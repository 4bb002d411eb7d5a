package com.tencent.padbrowser.engine.cache;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.engine.boot.Loader;

import java.io.File;
import java.util.Arrays;

public class WebImageManager implements Loader {

	private static File imageDir = FileUtils.getImagesDir();

	/**
	 * Same expiry-and-trim pass as QImageManager, over the same images directory.
	 */
	public void trimCache() {
		if (imageDir != null && imageDir.isDirectory()) {
			// Count the size of cached image files and deletes the expired
			// image files.
			long imageSize = 0;
			File[] files = imageDir.listFiles(new WebImageFileFilter(this));
			if (files != null) {
				Arrays.sort(files, new WebImageSizeComparator(this));
			}

			long openTime = System.currentTimeMillis();
			// Removes the expired images which are a week ago.
			if (files != null && files.length > 0) {
				// Seven days is 604,800,000 ms.
				long freshness = openTime - 7 * 24 * 60 * 60 * 1000; // a
																		// week
																		// ago
				for (File file : files) {
					if (freshness > file.lastModified()) {
						file.delete();
					} else {
						imageSize += file.length();
					}
				}
			}

			// 5 MiB x 7 / 10 = 3,670,016 bytes.
			long targetSize = 5 /* MEG */* 1024 /* KB */* 1024 /* B */* 7 / 10 /* Trim to 70% */;
			// 4,980,736 bytes is 4.75 MiB. At least the largest file is deleted, then the next
			// largest, until the total is at or below the target.
			if (imageSize >= 4980736) { // i.e. about 4.75 M
				// Files are sorted by size, so the largest ones are removed first.
				int index = files.length - 1;
				do {
					File file = files[index--];
					if (file != null) {
						final long size = file.length();
						file.delete();
						imageSize -= size;
					}
				} while (imageSize > targetSize && index >= 0);
			}

			long cost = System.currentTimeMillis() - openTime;			
		}

	}

	@Override
	public void load() {
		trimCache();
	}

}
