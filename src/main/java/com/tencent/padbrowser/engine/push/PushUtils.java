/*
 * Declares an empty public utility class with no members.
 */
package com.tencent.padbrowser.engine.push;

public class PushUtils {
}
