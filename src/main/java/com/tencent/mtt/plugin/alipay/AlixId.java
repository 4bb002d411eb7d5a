/*
 * Declares an empty final class with no members.
 */
package com.tencent.mtt.plugin.alipay;

public final class AlixId {
}
