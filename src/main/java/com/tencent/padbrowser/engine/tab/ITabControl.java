/*
 * Marker interface with no members; TabControl implements it.
 */
package com.tencent.padbrowser.engine.tab;

public interface ITabControl {
}
