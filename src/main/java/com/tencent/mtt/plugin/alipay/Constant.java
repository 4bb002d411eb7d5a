/*
 * Declares an empty public class with no members.
 */
package com.tencent.mtt.plugin.alipay;

public class Constant {
}
