/*
 * Declares a listener type with no methods, so implementing it adds no calls.
 */
package com.tencent.padbrowser.engine.setting;

public interface OnSettingChangeListener {
}
