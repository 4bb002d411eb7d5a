/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.padplugins.aikan.engine;

public class FileUtils {
}
