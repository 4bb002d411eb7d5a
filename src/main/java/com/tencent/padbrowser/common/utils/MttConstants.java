/*
 * Declares an empty class with no constants or methods.
 */
package com.tencent.padbrowser.common.utils;

public class MttConstants {

}
