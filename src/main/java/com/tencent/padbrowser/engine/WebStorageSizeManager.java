/*
 * Works out web storage quotas from disk statistics. At construction a total budget is computed
 * once by roundQuota from the DiskInfo's total and free space. A reserve is set to a quarter of
 * that budget or the app cache file's size, whichever is larger. requestQuota grants growth only
 * from space left after used quota and the reserve, and reports through the WebStorage
 * QuotaUpdater.
 */
package com.tencent.padbrowser.engine;

import android.content.Context;
import android.webkit.WebStorage;
import android.os.StatFs;
import java.io.File;

class WebStorageSizeManager {
    private static long unknownSize;
    private final Context context;
    private DiskInfo diskInfo;
    /**
     * This is fixed for the life of the object; later changes in free space do not alter it.
     */
    private final long totalSize;
    private long reservedSize;
    
    static {
        WebStorageSizeManager.unknownSize = -1;
    }
    
    public WebStorageSizeManager(final Context context, final DiskInfo diskInfo, final AppCacheInfo appCacheInfo) {
        this.context = context;
        this.diskInfo = diskInfo;
        this.totalSize = this.computeQuota();
        // Example: a 300 MiB budget reserves 75 MiB unless ApplicationCache.db is larger.
        this.reservedSize = Math.max(this.totalSize / 4L, appCacheInfo.getAppCacheSize());
    }
    
    /**
     * The quota is capped at freeSize/2 and at total divided by 2 shifted left by
     * floor(log10(total in MiB)), then rounded up to whole MiB; results under 1 MiB become 0.
     * Example: 8 GiB total is 8192 MiB, log10 floors to 3 and the divisor is 16, giving 512 MiB.
     * With 600 MiB free the half is 300 MiB, so 300 MiB is returned.
     */
    static long roundQuota(final long totalSize, final long freeSize) {
        if (totalSize <= 0L || freeSize <= 0L || freeSize > totalSize) {
            return 0L;
        }
        final long quota = (long)Math.min(Math.floor(totalSize / (2 << (int)Math.floor(Math.log10(totalSize / 1048576L)))), Math.floor(freeSize / 2L));
        if (quota < 1048576L) {
            return 0L;
        }
        final long roundingExtra = (quota % 1048576L == 0L) ? 0L : 1L;
        return (quota / 1048576L + roundingExtra) * 1048576L;
    }
    
    public long getReservedSize() {
        return this.reservedSize;
    }
    
    /**
     * Example: a 300 MiB budget with 200 MiB used and a 75 MiB reserve gives 25 MiB of headroom,
     * so a database at 5 MiB asking with estimatedSize 0 grows to 6 MiB.
     */
    public void requestQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
        // Headroom is what is left after subtracting totalUsedQuota and the reserve.
        final long headroom = this.totalSize - totalUsedQuota - this.reservedSize;
        long newQuota;
        // With no headroom, currentQuota is passed back unchanged.
        if (headroom <= 0L) {
            // Low-space handling runs only when something is already stored; an empty store with
            // no headroom just keeps currentQuota.
            if (totalUsedQuota > 0L) {
                this.onLowSpace();
            }
            newQuota = currentQuota;
        }
        else {
            // When currentQuota is 0, estimatedSize is granted only if it fits whole; otherwise the
            // quota stays 0.
            if (currentQuota == 0L) {
                if (headroom < estimatedSize) {
                    newQuota = 0L;
                }
                else {
                    newQuota = estimatedSize;
                }
            }
            else {
                long growth = estimatedSize;
                // When estimatedSize is 0, the quota grows by at most 1 MiB. A growth that doesn't fit
                // leaves currentQuota unchanged.
                if (estimatedSize == 0L) {
                    growth = Math.min(1048576L, headroom);
                }
                newQuota = currentQuota;
                if (growth <= headroom) {
                    newQuota = currentQuota + growth;
                }
            }
        }
        quotaUpdater.updateQuota(newQuota);
    }
    
    private long computeQuota() {
        final long freeSize = this.diskInfo.getFreeSpace();
        return roundQuota(this.diskInfo.getTotalSize(), freeSize);
    }
    
    private void onLowSpace() {
        if (this.context == null) {
            return;
        }
    }

    public interface DiskInfo {
        long getFreeSpace();

        long getTotalSize();
    }

    public static class StatFsDiskInfo implements
    		WebStorageSizeManager.DiskInfo {
    	private StatFs stats;

    	public StatFsDiskInfo(String path) {
    		this.stats = new StatFs(path);
    	}

    	public long getFreeSpace() {
    		// Casting to long before multiplying keeps large disks from overflowing int
    		// arithmetic.
    		return (long) this.stats.getAvailableBlocks() * this.stats.getBlockSize();
    	}

    	public long getTotalSize() {
    		return (long) this.stats.getBlockCount() * this.stats.getBlockSize();
    	}
    }

    public static class WebKitAppCacheInfo implements
    		AppCacheInfo {
    	private String cacheDir;

    	public WebKitAppCacheInfo(String cacheDir) {
    		this.cacheDir = cacheDir;
    	}

    	/**
    	 * File.length() returns 0 when ApplicationCache.db does not exist, so the reserve then
    	 * falls back to a quarter of the budget.
    	 */
    	public long getAppCacheSize() {
    		return new File(this.cacheDir + File.separator
    				+ "ApplicationCache.db").length();
    	}
    }

    public interface AppCacheInfo {
        long getAppCacheSize();
    }
}
