package com.tencent.padbrowser.engine;

/**
 * Disk sizes in bytes from which the quota budget is computed.
 */
public interface WebStorageSizeManager$DiskInfo {
    long getFreeSpace();
    
    long getTotalSize();
}
