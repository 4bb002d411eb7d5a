/*
 * Declares a public class in the jsobject package that declares no fields or methods.
 */
package com.tencent.mtt.pad.extension.jsobject;

public class AppMarketJSExtension {
}
