/*
 * Declares an empty public class with no members.
 */
package com.tencent.mtt.pad.extension;

public class QbUrlUtility {
}
