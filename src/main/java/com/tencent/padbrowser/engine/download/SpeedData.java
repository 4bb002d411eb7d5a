/*
 * Mutable pair that holds a timestamp and a byte count.
 */
package com.tencent.padbrowser.engine.download;

public class SpeedData {
    public long timestamp;
    public long bytes;

    public SpeedData(long timestamp, long bytes) {
        this.timestamp = timestamp;
        this.bytes = bytes;
    }
}
