package com.tencent.padbrowser.engine.cache;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.boot.Shutter;

import java.io.File;

/**
 * PageManager removes all the pages that are stored in the
 * cache when it is loaded.
 * 
 */
public class PageManager implements Loader, Shutter {
	
	private static File pageDir = FileUtils.getPagesDir();
	
	/**
	 * Clears the in-memory page cache first, then deletes every file in the pages directory.
	 */
	public void clearPages() {
		// L1 Cache
		Cache cache = CacheFactory.getCache("page");
		cache.clear();
		// L2 Cache
		if (pageDir != null && pageDir.isDirectory() ) {
			try {
				// Failures are printed and swallowed so that startup continues.
				FileUtils.cleanDirectory(pageDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void load() {
		clearPages();
	}

}
