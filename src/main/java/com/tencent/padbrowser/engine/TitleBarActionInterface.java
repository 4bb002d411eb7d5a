package com.tencent.padbrowser.engine;

/**
 * An address bar whose buttons drive a ToolBarActionHandler.
 */
public interface TitleBarActionInterface {
}
