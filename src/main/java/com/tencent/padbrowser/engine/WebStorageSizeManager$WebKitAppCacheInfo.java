package com.tencent.padbrowser.engine;

import java.io.File;

public class WebStorageSizeManager$WebKitAppCacheInfo implements
		WebStorageSizeManager$AppCacheInfo {
	private String cacheDir;

	public WebStorageSizeManager$WebKitAppCacheInfo(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public long getAppCacheSize() {
		// File.length() returns 0 for a missing file, so an absent cache adds no reserve.
		return new File(this.cacheDir + File.separator
				+ "ApplicationCache.db").length();
	}
}
