/*
 * Empty interface; MttPluginEngine implements it but gains no methods.
 */
package com.tencent.mtt.pad.extension;

public interface IPluginCallback {
}
