package com.tencent.padbrowser.engine;

import android.os.StatFs;

public class WebStorageSizeManager$StatFsDiskInfo implements
		WebStorageSizeManager$DiskInfo {
	private StatFs stats;

	public WebStorageSizeManager$StatFsDiskInfo(String path) {
		this.stats = new StatFs(path);
	}

	public long getFreeSpace() {
		// Casting to long before multiplying keeps large volumes from overflowing int arithmetic.
		return (long) this.stats.getAvailableBlocks() * this.stats.getBlockSize();
	}

	public long getTotalSize() {
		return (long) this.stats.getBlockCount() * this.stats.getBlockSize();
	}
}
