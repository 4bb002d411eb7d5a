/*
 * Declares an empty interface with no methods to implement.
 */
package com.tencent.padplugins.aikan.engine;

public interface DataObserver {
}
