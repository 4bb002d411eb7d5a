package com.tencent.padbrowser.db;

/**
 * Holds no members; the column lists live in the BrowserDbUtils$ classes of this package.
 */
public class BrowserDbUtils {
}
