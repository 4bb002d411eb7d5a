package com.tencent.padbrowser.engine.wml;

/**
 * Declares no methods, so any implementing class can be passed in.
 */
public interface WmlParser$ProgressListener {
}
