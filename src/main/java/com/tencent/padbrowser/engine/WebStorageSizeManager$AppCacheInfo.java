package com.tencent.padbrowser.engine;

/**
 * Supplies the app cache size in bytes, which sets a floor for the reserve.
 */
public interface WebStorageSizeManager$AppCacheInfo {
    long getAppCacheSize();
}
