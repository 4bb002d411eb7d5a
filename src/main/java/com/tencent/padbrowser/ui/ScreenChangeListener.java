/*
 * Callback for changes in screen orientation or mode and for web view resize requests.
 */
package com.tencent.padbrowser.ui;

public interface ScreenChangeListener {
	//通知屏幕状态的变化
	public void onScreenChanged(int orientation,int screenMode);
	//通知是否需要重新设置webview的大小
	public void onScreenReset();
}
