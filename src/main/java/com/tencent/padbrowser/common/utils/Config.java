/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.padbrowser.common.utils;

public class Config
{
}
