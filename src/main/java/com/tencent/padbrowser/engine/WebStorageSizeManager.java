package com.tencent.padbrowser.engine;

import android.content.Context;
import android.webkit.WebStorage;
import android.os.StatFs;
import java.io.File;

/**
 * Computes a storage budget from disk sizes once, at construction, and grants quota increases out
 * of it while holding back a reserve.
 */
class WebStorageSizeManager {
    private static long unknownSize;
    private final Context context;
    private DiskInfo diskInfo;
    private final long totalSize;
    private long reservedSize;
    
    static {
        WebStorageSizeManager.unknownSize = -1;
    }
    
    public WebStorageSizeManager(final Context context, final DiskInfo diskInfo, final AppCacheInfo appCacheInfo) {
        this.context = context;
        this.diskInfo = diskInfo;
        this.totalSize = this.computeQuota();
        // The reserve is a quarter of the budget, or the app cache size if that is larger. A 512
        // MiB budget reserves 128 MiB.
        this.reservedSize = Math.max(this.totalSize / 4L, appCacheInfo.getAppCacheSize());
    }
    
    /**
     * Returns 0 when either size is non-positive or free exceeds total. For 8 GiB total and 2 GiB
     * free, 8192 MiB gives log10 floor 3 and divisor 16, so the result is min(512 MiB, 1 GiB) =
     * 512 MiB.
     */
    static long roundQuota(final long n, final long n2) {
        if (n <= 0L || n2 <= 0L || n2 > n) {
            return 0L;
        }
        final long roundQuota = (long)Math.min(Math.floor(n / (2 << (int)Math.floor(Math.log10(n / 1048576L)))), Math.floor(n2 / 2L));
        // Results under 1 MiB give 0. Larger ones round up to a whole MiB.
        if (roundQuota < 1048576L) {
            return 0L;
        }
        final long n3 = (roundQuota % 1048576L == 0L) ? 0L : 1L;
        return (roundQuota / 1048576L + n3) * 1048576L;
    }
    
    public long getReservedSize() {
        return this.reservedSize;
    }
    
    public void requestQuota(final String s, final String s2, final long n, final long n2, final long n3, final WebStorage.QuotaUpdater quotaUpdater) {
        // Headroom is what is left after subtracting n3 and the reserve.
        final long n4 = this.totalSize - n3 - this.reservedSize;
        long n5;
        // With no headroom, n is passed back unchanged.
        if (n4 <= 0L) {
            if (n3 > 0L) {
                this.onLowSpace();
            }
            n5 = n;
        }
        else {
            // When n is 0, n2 is granted only if it fits whole; otherwise the quota stays 0.
            if (n == 0L) {
                if (n4 < n2) {
                    n5 = 0L;
                }
                else {
                    n5 = n2;
                }
            }
            else {
                long min = n2;
                // When n2 is 0, the quota grows by at most 1 MiB. A growth that doesn't fit leaves
                // n unchanged.
                if (n2 == 0L) {
                    min = Math.min(1048576L, n4);
                }
                n5 = n;
                if (min <= n4) {
                    n5 = n + min;
                }
            }
        }
        quotaUpdater.updateQuota(n5);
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

    /**
     * Disk sizes in bytes from which the quota budget is computed.
     */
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
    		// Casting to long before multiplying keeps large volumes from overflowing int arithmetic.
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

    	public long getAppCacheSize() {
    		// File.length() returns 0 for a missing file, so an absent cache adds no reserve.
    		return new File(this.cacheDir + File.separator
    				+ "ApplicationCache.db").length();
    	}
    }

    /**
     * Supplies the app cache size in bytes, which sets a floor for the reserve.
     */
    public interface AppCacheInfo {
        long getAppCacheSize();
    }
}
