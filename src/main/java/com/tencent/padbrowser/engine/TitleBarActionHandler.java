package com.tencent.padbrowser.engine;

import android.content.Context;

import com.tencent.padbrowser.ui.TitlebarInsideWebView;

/**
 * The in-page title bar's navigation; the same messages as the toolbar's.
 */
public class TitleBarActionHandler extends ToolBarActionHandler {
	public TitleBarActionHandler(TitlebarInsideWebView bar, Context context) {
		super(bar, context);
	}
}
